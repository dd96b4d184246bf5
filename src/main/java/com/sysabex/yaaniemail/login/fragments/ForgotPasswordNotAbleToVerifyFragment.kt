/*
 * Shows a fixed error screen when a password reset cannot be verified, with a single button whose
 * action depends on whether the user may add a new account. The NotAbleError navigation argument
 * chooses the toolbar title, heading and description. The login activity's accountProvideState
 * chooses what the button and the system back press do. They either clear the session and finish
 * the login activity or open the support screen. Both actions always follow the same rule, so back
 * and the button act the same way.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordNotAbleVerifyBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.setClickListener
import com.sysabex.yaaniemail.login.data.NotAbleError
import com.sysabex.yaaniemail.services.account.AccountProvideState
import res.AppLayouts
import resources.StringRes

class ForgotPasswordNotAbleToVerifyFragment : BaseLoginFragment(AppLayouts.fragment_forgot_password_not_able_verify) {

    private val binding by viewBinding<FragmentForgotPasswordNotAbleVerifyBinding>(CreateMethod.BIND)

    /**
     * Despite its name, this holds the navigation arguments, and its error field picks the text
     * shown.
     */
    private val viewModel by navArgs<ForgotPasswordNotAbleToVerifyFragmentArgs>()

    /**
     * super.bindViews runs first so the base login fragment can finish its own setup before the
     * texts and button are changed.
     */
    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        val currentState = loginActivity().accountProvideState
        // The up arrow is hidden, so the only ways out are the button and the back callback
        // registered below.
        binding.toolbar.upButton.hide()
        // For each error, the toolbar title and the heading use the same string; only the
        // description string differs.
        when (viewModel.error) {
            NotAbleError.ErrorOfflineDeviceLink -> {
                binding.toolbar.title.text =
                    getString(StringRes.title_offline_device_link)
                binding.titleText.text =
                    getString(StringRes.title_offline_device_link)
                binding.descriptionText.text =
                    getString(StringRes.msg_offline_device_link)
            }

            NotAbleError.UnknownErrorLink -> {
                binding.toolbar.title.text =
                    getString(StringRes.title_unknown_error_link)
                binding.titleText.text =
                    getString(StringRes.title_unknown_error_link)
                binding.descriptionText.text =
                    getString(StringRes.msg_unknown_error_link)
            }

            NotAbleError.ErrorMsisdnCode -> {
                binding.toolbar.title.text =
                    getString(StringRes.title_error_msisdn_code)
                binding.titleText.text =
                    getString(StringRes.title_error_msisdn_code)
                binding.descriptionText.text =
                    getString(StringRes.msg_error_msisdn_code)
            }
        }

        updateButtonForState(currentState)

    }

    /**
     * Only CanAddNewAccount leads to finishing login. Every other state, whatever it is, sends the
     * user to support.
     */
    private fun updateButtonForState(state: AccountProvideState) {
        when (state) {
            AccountProvideState.CanAddNewAccount -> {
                binding.button.text = getString(StringRes.btn_not_able_verify_finish)
                binding.button.setClickListener {
                    onPrimaryClick(it)
                }
                // Registering with this fragment as lifecycle owner keeps the callback active only
                // while the fragment is started, and removes it when the fragment is destroyed.
                // Back then finishes login instead of popping the stack.
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    onBackPressedFinish()
                }
            }

            else -> {
                binding.button.text = getString(StringRes.btn_not_able_verify_support)
                binding.button.setClickListener {
                    onSecondaryClick(it)
                }
                // Here back also goes to support, matching the button, instead of returning to the
                // previous screen.
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    onBackPressedNavigateSupport()
                }
            }
        }
    }

    private fun onPrimaryClick(it: View) {
        finishLogin()
    }

    private fun onBackPressedFinish() {
        finishLogin()
    }

    private fun onSecondaryClick(view: View) {
        navigateToSupport()
    }

    private fun onBackPressedNavigateSupport() {
        navigateToSupport()
    }

    /**
     * clearSessionAndFinish on the login activity ends the whole flow, not just this fragment.
     */
    private fun finishLogin() {
        loginActivity().clearSessionAndFinish()
    }

    private fun navigateToSupport() {
        // The generated directions class supplies the actionToSupport action, and it carries no
        // arguments.
        val directions = ForgotPasswordNotAbleToVerifyFragmentDirections.actionToSupport()
        findNavController().navigate(directions)
    }

}
