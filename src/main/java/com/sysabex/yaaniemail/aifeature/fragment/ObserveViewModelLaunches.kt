/*
 * Starts one coroutine per view model stream in the receiver scope and binds each emission to a
 * view of the bottom sheet: the language label, the language list, the character counter, the
 * translation card, the error card and the progress bar. All of these coroutines share the scope,
 * so they run concurrently and stop together when it is cancelled. The character counter is also
 * driven by the shared AiInputState.queueState.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import android.view.View
import androidx.core.content.ContextCompat
import com.sysabex.yaaniemail.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeViewModelLaunches(
    fragment: AiAssistantBottomSheetDialogFragment
) {
    launch { fragment.getViewModelOf().getLanguageLabelFlow().collect { fragment.binding.languageText.text = it } }
    launch { fragment.getViewModelOf().getLanguagesFlow().collect { fragment.languageAdapter.submitList(it) } }
    launch { collectLanguagesIntoAdapter(fragment, fragment.languageAdapter) }
    launch { fragment.getViewModelOf().getRemoteInputCharCountFlow().collect { fragment.binding.charCounter.text = it } }
    launch {
        fragment.getViewModelOf().getTranslationUiState().collect { state ->
            fragment.binding.translationCard.setUiState(state)
            fragment.binding.errorCard.apply {
                // The error card shows only for an Error state flagged as a network error. Its
                // click listener is set again on every emission and asks the view model to retry.
                visibility = if ((state is TranslationUiState.Error) && state.isNetworkError) View.VISIBLE else View.GONE
                setOnClickListener { fragment.getViewModelOf().retryError() }
            }
        }
    }
    // Keeps this flow collected for as long as the scope lives; the values it emits are ignored.
    launch { fragment.getViewModelOf().getVisibleAiSummaryFlow().collect {} }
    launch {
        AiInputState.queueState.collect { queueState ->
            fragment.binding.charCounter.apply {
                // The counter is hidden only while the state is a QueueAiTask whose red ids lack
                // R.id.charCounter, and a null id set counts as lacking it. Any other state shows
                // the counter. The text is red when the task flags the counter and grey otherwise.
                visibility = if ((queueState is QueueAiTask) &&
                    queueState.foregroundColorRedIds?.contains(R.id.charCounter) != true) View.GONE else View.VISIBLE
                setTextColor(ContextCompat.getColor(context,
                    if ((queueState as? QueueAiTask)?.foregroundColorRedIds?.contains(R.id.charCounter) == true)
                        R.color.red else R.color.grey
                ))
            }
        }
    }
    launch {
        fragment.getViewModelOf().getLoadingFlow().collect {
            fragment.binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}
