/*
 * Shows the screen that tells the user a password reset link has gone to their address, and lets
 * them go back or ask for it again. The address and account name arrive as navigation arguments.
 * The resend button asks ForgotPasswordViewModel to send the code again. The fragment then watches
 * that view model's sendCodeResult and turns each outcome into a short message.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.extensions.setClickListener
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.login.databinding.FragmentForgotPasswordLinkSentBinding
import com.sysabex.yaaniemail.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.extensions.fromHtml
import resources.LayoutRes
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.StringRes
import resource.Resource

class ForgotPasswordLinkIsSentFragment : BaseFragment(LayoutRes.fragment_forgot_password_link_sent) {

    /**
     * CreateMethod.BIND binds to the view BaseFragment already inflated from the layout given to
     * its constructor, so the binding is only usable once that view exists.
     */
    private val binding by viewBinding<FragmentForgotPasswordLinkSentBinding>(CreateMethod.BIND)
    private val args by navArgs<ForgotPasswordLinkIsSentFragmentArgs>()
    private val viewModel by viewModel<ForgotPasswordViewModel>()

    // An address containing '*' is not passed on; an empty one is sent instead
    private val email: String
        get() = if (args.email.contains("*")) "" else args.email

    /**
     * Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
     * handleUiState never touches a binding that is gone.
     */
    override fun observeViewModel() {
        viewModel.sendCodeResult.observe(viewLifecycleOwner) { handleUiState(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The raw args.email is wrapped in <b> tags and passed through fromHtml, so it shows
            // in bold. A masked address containing '*' is still displayed here, even though the
            // email property sends an empty one instead.
            messageText.text = String.format(
                getString(StringRes.lbl_forgot_password_a_link_has_been_sent),
                "<b>${args.email}</b>"
            ).fromHtml()
            toolbar.title.text = getString(StringRes.screen_header_reset_password)
            toolbar.upButton.setClickListener {
                onUpClick(it)
            }
            resendButton.setOnClickListener {
                onResendClick(it)
            }
        }
    }

    /**
     * Loading has no visible effect. A transport-level Error always shows the generic message. A
     * Success whose result is anything other than SendVerificationCodeResult.Success goes on to
     * handleVerificationResult.
     */
    private fun handleUiState(uiState: Resource<SendVerificationCodeResult>) {
        when (uiState) {
            is Resource.Loading -> {
            }

            is Resource.Success -> {
                when (val result = uiState.value) {
                    is SendVerificationCodeResult.Success -> {
                        showMessage(StringRes.msg_verification_code_sent)
                    }

                    else -> handleVerificationResult(result)
                }
            }

            is Resource.Error -> {
                showMessage(StringRes.dialog_msg_generic_error)
            }
        }
    }

    /**
     * The Success branch does nothing because handleUiState has already handled that case before
     * calling here.
     */
    private fun handleVerificationResult(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Success -> Unit

            SendVerificationCodeResult.PhoneAccountErased, SendVerificationCodeResult.PhoneAccountDeleted -> {
                showMessage(StringRes.dialog_msg_erase_phone_account)
            }

            SendVerificationCodeResult.TooManyRequests -> {
                showMessage(StringRes.dialog_msg_forgot_pwd_to_many_requests)
            }

            SendVerificationCodeResult.GenericError -> {
                showMessage(StringRes.dialog_msg_generic_error)
            }

            // AlreadyHandled, Cancelled and Ignored show nothing, so the screen stays as it is.
            SendVerificationCodeResult.AlreadyHandled -> Unit

            SendVerificationCodeResult.RemoteConfigUnavailable -> {
                showMessage(StringRes.lang_config_not_available_in_remote_config)
            }

            SendVerificationCodeResult.LocalConfigUnavailable -> {
                showMessage(StringRes.lang_config_not_available_in_local)
            }

            SendVerificationCodeResult.Cancelled, SendVerificationCodeResult.Ignored -> Unit
        }
    }

    private fun onUpClick(view: View) {
        findNavController().navigateUp()
    }

    private fun onResendClick(it: View?) {
        // The current email property is read on each click, so a masked address sends "" together
        // with the account name.
        viewModel.sendVerificationCodeToEmails(args.accountName, email)
    }
}
