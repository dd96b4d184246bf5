/*
 * Shows the error screen for a forgotten-password attempt that could not be verified, then gives
 * the user a single way forward. bindViews first lets the base class bind, then fills the toolbar
 * title, heading and message from the error passed in the navigation arguments. It then sets up
 * the action button and the system back press so that both do the same thing. The activity view
 * model's account-provide state decides that action: start account recovery, or go to the
 * login-with-username screen. The extension properties at the bottom give the generated binding
 * fields the names this code uses.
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
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordNotAbleVerifyBinding
import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.ui.login.data.NotAbleError

class ForgotPasswordNotAbleToVerifyFragment :
    BaseLoginFragment(R.layout.fragment_forgot_password_not_able_verify) {

    /**
     * Binds to the view the fragment already inflated from its layout, so it can only be used
     * while that view exists.
     */
    private val binding: FragmentForgotPasswordNotAbleVerifyBinding by viewBinding(CreateMethod.BIND)
    /**
     * Carries the error that picks which texts the screen shows.
     */
    private val navArgs: ForgotPasswordNotAbleToVerifyFragmentArgs by navArgs()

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
                ForgotPasswordNotAbleToVerifyFragmentDirections.toLoginWithUsername()
            )
    }

    /**
     * CanAddNewAccount starts account recovery, and every other state sends the user to login. The
     * back callback uses this fragment as its lifecycle owner, so it is removed when the fragment
     * is destroyed. While it is enabled it takes the place of the default back behaviour.
     */
    private fun initButtonViews(state: AccountProvideState) {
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

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        // The state is read once here, so the button reflects the state at bind time even if it
        // changes later.
        val state = activityViewModel.getAccountProvideState()
        binding
            .toolbarBinding
            .upButton
            .setVisible()
        // The toolbar title and the heading get the same string in each case. Any other error
        // value keeps the texts set in the layout.
        when(navArgs.error){
            NotAbleError.ErrorMsisdnCode -> {
                binding
                    .toolbarBinding
                    .tvToolbarTitle
                    .text = getString(R.string.not_allowed_msisdn)
                binding
                    .messageText
                    .text = getString(R.string.not_allowed_msisdn_description)
                binding
                    .titleText
                    .text = getString(R.string.not_allowed_msisdn)
            }
            NotAbleError.ErrorOfflineDeviceLink -> {
                binding
                    .toolbarBinding
                    .tvToolbarTitle
                    .text = getString(R.string.title_request_additional_info_error)
                binding
                    .messageText
                    .text = getString(R.string.error_offline_device_link_desc)
                binding
                    .titleText
                    .text = getString(R.string.title_request_additional_info_error)
            }
            NotAbleError.UnknownErrorLink -> {
                binding
                    .toolbarBinding
                    .tvToolbarTitle
                    .text = getString(R.string.title_perform_email_retrieval_error)
                binding
                    .messageText
                    .text = getString(R.string.error_unknown_link_desc)
                binding
                    .titleText
                    .text = getString(R.string.title_perform_email_retrieval_error)
            }
            else -> {}
        }
        // Runs after the texts are set, so the button and back handling are set up on every path
        // through the error branches.
        initButtonViews(state)
    }
}

/**
 * These aliases point at the binding's actionButton, icon and title views.
 */
private val FragmentForgotPasswordNotAbleVerifyBinding.button get() = actionButton
private val YaanitoolbarBinding.upButton get() = icon
private val YaanitoolbarBinding.tvToolbarTitle get() = title
