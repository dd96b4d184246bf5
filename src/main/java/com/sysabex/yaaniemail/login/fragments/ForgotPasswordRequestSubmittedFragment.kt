/*
 * Shows the screen that confirms a password recovery request was sent, with the user's email in
 * bold inside the hint text. The button label and its action depend on the account-provide state
 * read from the shared login view model. When a new account can be added, the button and the
 * system back gesture both call returnToLogin, which only sets a flag on that view model. In every
 * other state, both move on to the next recovery step.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.setSafeOnClickListener
import com.sysabex.yaaniemail.login.databinding.FragmentForgotPasswordRequestSubmittedBinding
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.utils.extensions.fromHtml
import resources.R

internal class ForgotPasswordRequestSubmittedFragment : BaseLoginFragment(layouts.R.layout.fragment_forgot_password_request_submitted) {

    private val args: ForgotPasswordRequestSubmittedFragmentArgs by navArgs()

    private val binding: FragmentForgotPasswordRequestSubmittedBinding by viewBinding(CreateMethod.BIND)

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        val accountProvideState = loginViewModel.accountProvideState

        binding.tvTitle.text = getString(R.string.enter_recovery_code)

        // The email is wrapped in bold tags before being placed into the format string, and
        // fromHtml then renders those tags as bold text.
        val info = String.format(getString(R.string.recovery_code_hint), "<b>${args.email}</b>")
        binding.tvInfo.text = info.fromHtml()

        // Adjust button text/action based on account state.
        when (accountProvideState) {
            AccountProvideState.CanAddNewAccount -> {
                binding.button.text = getString(R.string.i_ve_received_the_email)
                binding.button.setSafeOnClickListener { returnToLogin() }
                // Passing the fragment as lifecycle owner removes the callback when the fragment
                // is destroyed. While it is active it replaces the default back behaviour, so back
                // does the same as the button.
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    returnToLogin()
                }
            }

            else -> {
                binding.button.text = getString(R.string.have_your_received_any_email)
                binding.button.setSafeOnClickListener { navigateToNextStep() }
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    navigateToNextStep()
                }
            }
        }
    }

    /**
     * Leaves the login screens: the login activity answers the snackbar event by opening the mail list.
     */
    private fun returnToLogin() {
        // Writing false is the signal the activity reacts to. This fragment performs no navigation
        // of its own on this path.
        loginViewModel.setSuccessLoginSnackbarShown(false)
    }

    private fun navigateToNextStep() {
        // The direction has no arguments, so the email shown here is not passed on to the next
        // step.
        val direction = ForgotPasswordRequestSubmittedFragmentDirections.forgotPasswordNavigation()
        findNavController().navigate(direction)
    }
}
