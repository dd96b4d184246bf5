/*
 * Shows a fixed title and message for an expired password-reset link, plus one action button whose
 * label and effect depend on whether the activity's view model reports that a new account can be
 * added. The same action is bound to the system back press, so leaving the screen either restarts
 * the forgot-password flow through the shared activity view model or navigates to the username
 * login screen.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordLinkIsExpiredBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.services.account.AccountProvideState

class ForgotPasswordLinkExpiredFragment : BaseLoginFragment(LayoutIds.fragment_forgot_password_link_is_expired) {

    private val binding: FragmentForgotPasswordLinkIsExpiredBinding by viewBinding(CreateMethod.BIND)

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)

        // The state is read into a local once per view binding, so a later change does not relabel
        // or rewire the button.
        val state = activityViewModel.getAccountProvideState()

        binding.footerText.text = getString(StringResources.forgot_password_link_expired_title)
        binding.titleText.text = getString(StringResources.forgot_password_link_expired_title)
        binding.messageText.text = getString(StringResources.forgot_password_link_expired_message)
        when (state) {
            AccountProvideState.CanAddNewAccount -> {
                binding.button.text = getString(StringResources.forgot_password_link_expired_primary_action)

                binding.button.setOnClickListenerWith { onPrimaryClick() }
                // The callback is registered with this fragment as lifecycle owner, so it goes
                // away with the fragment. Until then, back press repeats the button action instead
                // of popping the back stack.
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    onPrimaryClick()
                }
            }
            else -> {
                binding.button.text = getString(StringResources.forgot_password_link_expired_secondary_action)

                binding.button.setOnClickListenerWith { onSecondaryClick() }
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    onSecondaryClick()
                }
            }
        }
    }

    private fun onPrimaryClick() {
        activityViewModel.forgotPassword()
    }

    private fun onSecondaryClick() {
        findNavController().navigate(
            ForgotPasswordLinkExpiredFragmentDirections.actionToLoginWithUsername(),
        )
    }
}

/**
 * Aliases the layout's actionButton so the code above can refer to it as button.
 */
private val FragmentForgotPasswordLinkIsExpiredBinding.button get() = actionButton
