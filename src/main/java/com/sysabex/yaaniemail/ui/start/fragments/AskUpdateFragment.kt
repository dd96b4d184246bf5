/*
 * Shows an update prompt whose text and buttons depend on the update action resolved from the
 * configured distribution channel. Once views are bound, applyUpdateAction switches on that
 * action. A forced update hides the secondary text, so opening the store is the only way forward,
 * and logs analytics events for showing and accepting. A recommended update keeps the secondary
 * text as a way to proceed without updating. Back presses finish the host activity rather than
 * leaving the prompt.
 */
package com.sysabex.yaaniemail.ui.start.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import app.viewmodels.AnalyticsViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentAskUpdateBinding
import com.sysabex.yaaniemail.extensions.setClickEnabled
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.utilities.forceupdate.DistributionChannel
import com.sysabex.yaaniemail.utilities.forceupdate.UpdateAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AskUpdateFragment : BaseBindingFragment(LayoutIds.fragment_ask_update) {

    private val configRepository by inject<AppConfigRepository>()
    private val binding: FragmentAskUpdateBinding by viewBinding()
    private val viewModel: AnalyticsViewModel by viewModel()
    /**
     * Read once on first use, then reused for the message text and both click handlers.
     */
    private val distributionChannel by lazy { configRepository.distributionChannel }

    private fun applyUpdateAction(){
        // The empty else branch leaves the layout unchanged for any other action value.
        when (distributionChannel.resolveUpdateAction()) {
            UpdateAction.ForceUpdate -> {
                // Hiding the secondary text removes the proceed option, so the store button is the
                // only way forward.
                binding.secondaryText.setGone()
                // The display name of the distribution type fills the placeholder in the message.
                binding.primaryText.text =
                    getString(StringResources.update_available_message)
                        .format(distributionChannel.distributionType.displayName)
                // Only the forced path enables the button here; the recommended path leaves it as
                // the layout sets it.
                binding.actionButton.setClickEnabled()
                binding.actionButton.setOnClickListenerWith {
                    viewModel.logEvent(AnalyticsEvent.FORCE_UPDATE_ACCEPT)
                    distributionChannel.openStore(requireActivity())
                }
                // Logged every time views are bound with a forced action, not only on the first
                // display.
                viewModel.logEvent(AnalyticsEvent.SHOW_FORCE_UPDATE_POPUP)
            }
            UpdateAction.RecommendUpdate -> {
                binding.primaryText.text =
                    getString(StringResources.update_available_message)
                        .format(distributionChannel.distributionType.displayName)
                binding.secondaryText.setOnClickListenerWith {
                    // The cast requires the host activity to be a BaseActivity, or tapping throws
                    // ClassCastException.
                    distributionChannel.proceedFromUpdate(requireActivity() as BaseActivity)
                }
                binding.actionButton.setOnClickListenerWith {
                    distributionChannel.openStore(requireActivity())
                }
            }
            // DoNothing means this screen should not be shown, so reaching it is treated as a
            // state error.
            UpdateAction.DoNothing -> throw IllegalStateException("${AskUpdateFragment::class.java.simpleName} should't be displayed for DoNothing action")
            else -> {}
        }
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        applyUpdateAction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press closes the whole activity instead of skipping the update screen
        activity?.onBackPressedDispatcher?.addCallback {
            activity?.finish()
        }
    }
}
