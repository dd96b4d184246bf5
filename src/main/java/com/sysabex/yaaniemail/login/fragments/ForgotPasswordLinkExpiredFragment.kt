/*
 * Shows a fixed link-expired screen whose one action depends on the host activity's account state.
 * When a new account can be added, both the button and the system back press open the login
 * activity. In every other state, both go to the sign-up screen instead. Setup runs in bindViews
 * after the base class has done its own binding.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.setOnSafeClickListener
import com.sysabex.yaaniemail.login.R
import com.sysabex.yaaniemail.login.databinding.FragmentForgotPasswordLinkIsExpiredBinding
import com.sysabex.yaaniemail.services.account.AccountProvideState

class ForgotPasswordLinkExpiredFragment : BaseLoginFragment(R.layout.fragment_forgot_password_link_is_expired) {

    private val binding: FragmentForgotPasswordLinkIsExpiredBinding by viewBinding(CreateMethod.BIND)

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        setupXml()
    }

    private fun setupXml() {
        // The state is read once when views are bound. A later change is not reflected until the
        // views are bound again.
        val state = hostActivity.getAccountProvideState()
        binding.toolbar.text = getString(R.string.forget_password_link_is_expired_title)
        binding.linkExpiredMessageTextView.text =
            getString(R.string.forget_password_link_is_expired_title)
        binding.linkExpiredSuggestionMessageTextView.text =
            getString(R.string.forget_password_link_is_expired_message)
        when (state) {
            AccountProvideState.CanAddNewAccount -> {
                binding.button.text =
                    getString(R.string.login_link_expired_login_button_text)
                binding.button.setOnSafeClickListener {
                    openLogin()
                }
                // Registering with this fragment as owner ties the callback to its lifecycle.
                // While it is active, back performs the same action as the button instead of
                // popping the screen.
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    openLogin()
                }
            }

            else -> {
                binding.button.text =
                    getString(R.string.login_link_expired_create_account_button_text)
                binding.button.setOnSafeClickListener {
                    openSignUp()
                }
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    openSignUp()
                }
            }
        }
    }

    /**
     * The login flow is opened through the host activity rather than through this fragment's nav
     * graph.
     */
    private fun openLogin() {
        hostActivity.openLoginActivity()
    }

    /**
     * Unlike openLogin, this stays inside the current navigation graph.
     */
    private fun openSignUp() {
        findNavController().navigate(
            ForgotPasswordLinkExpiredFragmentDirections.toSignUpFragment()
        )
    }
}
