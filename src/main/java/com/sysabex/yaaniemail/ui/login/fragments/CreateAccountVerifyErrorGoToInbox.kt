/*
 * Shows an error screen after account verification fails, choosing email or phone-number texts
 * from the verify type passed in the navigation arguments. The toolbar icons are hidden, and
 * tapping the inbox button logs an analytics event carrying the client id of the account being
 * created.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import events.AnalyticsEvents
import events.EventBus
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountVerifyErrorGoToInboxBinding
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType

class CreateAccountVerifyErrorGoToInbox : BaseBindingFragment(LayoutIds.fragment_create_account_verify_error_go_to_inbox) {

    private val binding by viewBinding<FragmentCreateAccountVerifyErrorGoToInboxBinding>(CreateMethod.BIND)
    /**
     * Generated navigation-args holder, read lazily from the fragment's arguments the first time
     * it is used.
     */
    private val navArgs by navArgs<CreateAccountVerifyErrorGoToInboxArgs>()

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        setupGoInboxButton()
        binding.toolbarBinding.icon.hideView()
        binding.toolbarBinding.iconWord.hideView()
    }

    private fun setupGoInboxButton() = with(binding) {
        // For any verify type other than EMAIL or MSISDN, no text is set and the layout's own
        // texts stay visible.
        when (navArgs.verifyType) {
            VerifyType.EMAIL -> showEmailTexts()
            VerifyType.MSISDN -> showMsisdnTexts()
            else -> {}
        }
        // This handler only logs the event; nothing else is done on tap.
        goToInboxButton.setOnClickListenerWith {
            EventBus.logEvent(
                AnalyticsEvents.ClickGoToInbox(
                    navArgs.createAccountItem.clientId
                )
            )
        }
    }

    private fun FragmentCreateAccountVerifyErrorGoToInboxBinding.showEmailTexts() {
        // The toolbar title and the first text view deliberately show the same title string; the
        // description goes in the second view.
        toolbarBinding.title.text = getString(StringResources.email_verify_error_title)
        firstTextView.text = getString(StringResources.email_verify_error_title)
        secondTextView.text = getString(StringResources.email_verify_error_description)
    }

    private fun FragmentCreateAccountVerifyErrorGoToInboxBinding.showMsisdnTexts() {
        toolbarBinding.title.text = getString(StringResources.msisdn_verify_error_title)
        firstTextView.text = getString(StringResources.msisdn_verify_error_title)
        secondTextView.text = getString(StringResources.msisdn_verify_error_description)
    }
}
