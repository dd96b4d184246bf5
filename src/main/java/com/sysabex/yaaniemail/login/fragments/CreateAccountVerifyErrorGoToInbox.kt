/*
 * Shows the screen for a failed verification of an email or a phone number. The toolbar title,
 * heading and message are all chosen from navArgs.verifyType, so the three texts always belong to
 * the same type. The toolbar's up button is hidden, which leaves the go-to-inbox action as the
 * only control this fragment wires up. That action only records an analytics event carrying the
 * account's client id.
 */
package com.sysabex.yaaniemail.login.fragments

import events.AnalyticsEvents
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.setOnClick
import com.sysabex.yaaniemail.login.databinding.FragmentCreateAccountVerifyErrorGoToInboxBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import resources.LayoutRes
import resources.StringRes

class CreateAccountVerifyErrorGoToInbox : BaseFragment(LayoutRes.fragment_create_account_verify_error_go_to_inbox) {
    private val binding: FragmentCreateAccountVerifyErrorGoToInboxBinding by viewBinding(CreateMethod.BIND)
    private val navArgs: CreateAccountVerifyErrorArgs by navArgs()


    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)

        setupContent()

        // Runs after setupContent, so the toolbar texts are already set when its up arrow is
        // removed.
        binding.toolbar.upButton.hide()
    }

    private fun setupContent() {
        when (navArgs.verifyType) {
            VerifyType.EMAIL -> setEmailTexts()
            VerifyType.MSISDN -> setMsisdnTexts()
        }

        binding.goInbox.setOnClick { onGoInboxClick(it) }
    }

    private fun setEmailTexts() {
        binding.toolbar.toolbarTitle.setText(getString(StringRes.verify_old_email))
        binding.title.setText(getString(StringRes.verify_old_email))
        binding.message.setText(getString(StringRes.verify_old_email_description))
    }

    private fun setMsisdnTexts() {
        binding.toolbar.toolbarTitle.setText(getString(StringRes.verify_your_sms))
        binding.title.setText(getString(StringRes.verify_your_sms))
        binding.message.setText(getString(StringRes.verify_old_sms_description))
    }

    /**
     * Records the event and nothing else; no navigation or result happens from this click.
     */
    private fun onGoInboxClick(view: View) {
        AnalyticsTracker.track(AnalyticsEvents.ClientIdEvent(navArgs.account.clientId))
    }
}
