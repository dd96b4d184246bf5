/*
 * Tells the user that a password-reset link was sent to the address in the navigation arguments,
 * and lets them ask for the code to be sent again. Tapping the footer sends a request through
 * ForgotPasswordViewModel. Its sendVerificationCodeEvent is observed for the view's lifetime, and
 * each outcome is turned into a toast. Pending is handled apart from the other results, and some
 * results produce no message at all.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordLinkSentBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.utils.extensions.fromHtmlString
import org.koin.androidx.viewmodel.ext.android.viewModel
import network.Result

class ForgotPasswordLinkIsSentFragment : BaseBindingFragment(LayoutIds.fragment_forgot_password_link_sent) {

    private val viewModel by viewModel<ForgotPasswordViewModel>()

    private val binding: FragmentForgotPasswordLinkSentBinding by viewBinding(CreateMethod.BIND)

    private val navArgs by navArgs<ForgotPasswordLinkIsSentFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.messageText.text = String.format(
            getString(StringResources.forgot_password_link_sent_message),
            "<b>${navArgs.email}</b>",
        ).fromHtmlString()

        binding.toolbarBinding.title.text = getString(StringResources.forgot_password_link_sent_title)

        binding.toolbarBinding.icon.setOnClickListenerWith {
            findNavController().navigateUp()
        }

        // A resend passes the user name from the arguments and the email as filtered by
        // unmaskedEmail.
        binding.footerText.setOnClickListener {
            viewModel.sendMailVerificationCodeRequest(
                navArgs.userName,
                unmaskedEmail,
            )
        }
    }

    override fun setViewModelObservers() {
        // Observing with viewLifecycleOwner ties the subscription to the view, so it stops when
        // the view is destroyed. Loading results are ignored.
        viewModel.sendVerificationCodeEvent.observe(
            viewLifecycleOwner,
            Observer {
                when (it) {
                    is Result.Loading -> {
                    }
                    is Result.Success -> {
                        // Pending is matched by type, unlike the other results. It gets its own
                        // message here, so the Pending branch in showSendResultMessage is never
                        // reached from this caller.
                        if (it.data is SendVerificationCodeResult.Pending) {
                            showLongToast(StringResources.verification_code_pending_message)
                        } else {
                            showSendResultMessage(it.data)
                        }
                    }
                    is Result.Failure -> {
                        showLongToast(StringResources.verification_code_request_failed)
                    }
                }
            },
        )
    }

    // A masked address (containing '*') is passed on as an empty string.
    private val unmaskedEmail get() = if (navArgs.email.contains("*")) "" else navArgs.email
    private fun showSendResultMessage(result: SendVerificationCodeResult) {
        when (result) {
            // Timeout and Limited share one message, while Expired, Invalid and Blocked produce no
            // toast.
            SendVerificationCodeResult.Timeout, SendVerificationCodeResult.Limited -> {
                showLongToast(StringResources.verification_code_timeout_or_limited)
            }
            SendVerificationCodeResult.Unknown -> {
                showLongToast(StringResources.verification_code_unknown_error)
            }
            SendVerificationCodeResult.Error -> {
                showLongToast(StringResources.verification_code_error)
            }
            SendVerificationCodeResult.Expired -> {
            }
            SendVerificationCodeResult.Failure -> {
                showLongToast(StringResources.verification_code_failure)
            }
            SendVerificationCodeResult.Sent -> {
                showLongToast(StringResources.verification_code_sent)
            }
            SendVerificationCodeResult.Invalid -> {
            }
            SendVerificationCodeResult.Blocked -> {
            }
            is SendVerificationCodeResult.Pending -> {
            }
        }
    }
}
