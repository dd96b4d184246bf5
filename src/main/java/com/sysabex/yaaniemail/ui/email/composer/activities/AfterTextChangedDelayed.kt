/*
 * Debounced handler for typing in a contact completion field. After the configured delay it marks
 * the field as current and extracts the search term from the text. A non-blank term starts a
 * suggestion lookup and shows the loading indicator. A blank term flags loading as cancelled,
 * empties the suggestion list and cancels the composer job.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import android.text.Editable
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.ui.email.composer.helpers.ComposerHelper
import com.sysabex.yaaniemail.widgets.ContactsCompletionView
import kotlinx.coroutines.delay

// Waits for the debounce delay, then requests suggestions for the typed term or clears them
internal suspend fun Editable?.afterTextChangedDelayed(
    activity: EmailComposerActivity,
    view: ContactsCompletionView
) {
    // If the calling coroutine is cancelled during this wait, delay throws and none of the steps
    // below run.
    delay(
        timeMillis = activity.getAppConfigOf().debounceMillis
    )

    activity.setCurrentField(
        _current = view
    )

    val value = ComposerHelper.getSearchValue(
        input = this.toString(),
        separator = activity.getAppConfigOf().listSeparator
    )

    // Empty input and whitespace-only terms both take the else branch.
    if (!value.isBlank()) {
        activity.requestAutoCompleteFor(
            text = value,
            key = activity.getCurrentField()?.text.toString()
        )
        // The flag is cleared after the request is made, so results for this request are not
        // treated as cancelled.
        activity.setPersonsLoadingCancelled(
            cancelled = false
        )
        val progressBar = activity.getBindingOf().composerContent.progressBar
        progressBar.show()
    } else {
        activity.setPersonsLoadingCancelled(
            cancelled = true
        )
        val personAdapter = activity.getPersonAdapter()
        if (personAdapter != null) {
            personAdapter.submitList(
                emptyList()
            )
        }
        // A null job is skipped; otherwise any running composer work is stopped along with the
        // cleared list.
        activity.getComposerJob()?.cancel()
    }
}
