/*
 * Shows the confirmation screen after an account-recovery request has been submitted. It names the
 * user from the navigation arguments in the heading. bindViews sets the detail text and a heading
 * that mixes a string resource with HTML. The account-provide state read from the activity view
 * model picks a single action, start recovery or go to login, for both the button and the system
 * back press.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordRequestSubmittedBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.utils.extensions.fromHtmlString

class ForgotPasswordRequestSubmittedFragment :
    BaseLoginFragment(R.layout.fragment_forgot_password_request_submitted) {

    /**
     * Binds to the view that was already inflated from the layout passed to the base class.
     */
    private val binding: FragmentForgotPasswordRequestSubmittedBinding by viewBinding(CreateMethod.BIND)
    private val navArgs: ForgotPasswordRequestSubmittedArgs by navArgs()

    /**
     * Requests an account recovery.
     * */
    private fun requestAccountRecovery() {
        activityViewModel.startAccountRecovery()
    }

    /**
     * Goes to the login screen.
     * */
    private fun navigateToLoginScreen() {
        findNavController()
            .navigate(
                ForgotPasswordRequestSubmittedFragmentDirections.toLoginWithUsername()
            )
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        val state = activityViewModel.getAccountProvideState()
        binding
            .detailText
            .text = getString(R.string.request_acknowledged_revised_desc)
        // For the username anna, this builds <b>anna</b>, puts it into the resource's format
        // placeholder and parses the result as HTML, so the name shows in bold.
        binding
            .titleText
            .text = "<b>${navArgs.username}</b>".let {
            String.format(
                getString(R.string.request_acknowledged_title),
                it
            )
        }.fromHtmlString()
        // The back callback uses this fragment as its lifecycle owner and, while it is enabled,
        // replaces the default back behaviour. Because of that, back runs the same action as the
        // button instead of leaving the screen.
        when (state) {
            AccountProvideState.CanAddNewAccount -> {
                binding.button.text = getString(R.string.forgot_password_not_able_verify_action)
                binding.button.setOnClickListenerWith { requestAccountRecovery() }
                requireActivity().onBackPressedDispatcher
                    .addCallback(this) {
                        requestAccountRecovery()
                    }
            }
            else -> {
                binding.button.text = getString(R.string.go_to_login_action)
                binding.button.setOnClickListenerWith { navigateToLoginScreen() }
                requireActivity().onBackPressedDispatcher
                    .addCallback(this) {
                        navigateToLoginScreen()
                    }
            }
        }
    }
}
