/*
 * Tells the user that the email address or phone number cannot be verified, with the texts chosen
 * by the `verifyType` navigation argument; the single close button pops back to the previous
 * screen.
 */
package com.sysabex.yaaniemail.recovery.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.recovery.databinding.FragmentReminderServiceInfoNotAbleBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import navargs.NotAbleInfoFragmentArgs
import resources.LayoutRes
import resources.StringRes

class ReminderServiceNotAbleInfoFragment : BaseFragment(
    layoutRes = LayoutRes.fragment_reminder_service_info_not_able
) {
    /**
     * Binds to the view that `BaseFragment` inflated from the layout passed to it.
     */
    private val binding by viewBinding<FragmentReminderServiceInfoNotAbleBinding>(CreateMethod.BIND)

    private val args by navArgs<NotAbleInfoFragmentArgs>()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)
        binding.notAbleVerifyContent.apply {
            // The toolbar's up button is hidden, which leaves the close button as the visible way
            // back.
            headToolbar.upButton.hide()
            // `EMAIL` selects the email texts, and any other type falls through to the phone
            // texts; the toolbar title and info title share one string.
            if (args.verifyType == VerifyType.EMAIL) {
                headToolbar.tvToolbarTitle.text = getString(StringRes.email_not_verifiable_title)
                tvInfoTitle.text = getString(StringRes.email_not_verifiable_title)
                tvContent.text = getString(StringRes.email_not_verifiable_description)
            } else {
                headToolbar.tvToolbarTitle.text = getString(StringRes.phone_not_verifiable_title)
                tvInfoTitle.text = getString(StringRes.phone_not_verifiable_title)
                tvContent.text = getString(StringRes.phone_not_verifiable_description)
            }
        }
        bindCloseButton()
    }

    /**
     * The button is labelled and wired in code, so its text always comes from the `close` string.
     */
    private fun bindCloseButton() {
        binding.notAbleVerifyContent.button.apply {
            text = getString(StringRes.close)
            onClick(::onCloseButtonClick)
        }
    }

    private fun onCloseButtonClick(view: View) {
        navigateBack()
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }
}
