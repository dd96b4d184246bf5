/*
 * Drives the screen where the user types the code mailed to a recovery address during the reminder
 * service flow. bindViews wires the verify, back, resend and switch-to-phone controls, and a text
 * watcher ties the verify button to whether the code field holds text. Taps call
 * ReminderServiceViewModel, and its two result streams come back through the observers in
 * setViewModelObservers: Loading puts a spinner on the verify button, Success either navigates on
 * a verified code or maps the result to a toast, and Failure shows a retry toast. Navigation
 * arguments carry the email, phone data and isLastStep flag forward to the next screen.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import network.Result
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountEnterMailCodeBinding
import com.sysabex.yaaniemail.databinding.FragmentReminderServiceEnterMailCodeBinding
import com.sysabex.yaaniemail.extensions.clearText
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.ui.reminderservice.viewmodels.ReminderServiceViewModel
import com.sysabex.yaaniemail.utils.extensions.fromHtml
import com.sysabex.yaaniemail.utils.extensions.isEmailValid
import java.lang.ref.WeakReference
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReminderServiceEnterMailCodeFragment : BaseBindingFragment(LayoutIds.fragment_reminder_service_enter_mail_code) {

    private val viewModel by viewModel<ReminderServiceViewModel>()
    /**
     * CreateMethod.BIND binds to the view the base class already inflated from the layout id
     * passed to its constructor, rather than inflating a second one.
     */
    private val binding by viewBinding<FragmentReminderServiceEnterMailCodeBinding>(CreateMethod.BIND)
    private val navArgs by navArgs<ReminderServiceEnterMailCodeFragmentArgs>()

    override fun setViewModelObservers() {
        // Verified is the only success value that leaves this screen; every other VerifyCodeResult
        // keeps the user here and is reported by handleVerifyCodeResult.
        viewModel.getVerifyCodeResult().observe(viewLifecycleOwner) { result ->
            if (result is Result.Loading) {
                showButtonProgress()
            } else if (result is Result.Success) {
                hideButtonProgress()
                if (result.data is VerifyCodeResult.Verified) {
                    navigateWithArgs()
                } else {
                    handleVerifyCodeResult(result.data)
                }
            } else if (result is Result.Failure) {
                hideButtonProgress()
                showLongToast(StringResources.request_failed_please_try_again)
            }
        }
        // Email and phone resend requests both report here, and they share the verify button's
        // progress state with verification.
        viewModel.getSendVerificationCodeResult().observe(viewLifecycleOwner) { state ->
            handleSendCodeState(state = state)
        }
    }

    /**
     * Maps a finished send attempt to feedback: Timeout and Limited share one generic message,
     * Unknown also sends the user to the not-able-to-verify screen, and Expired shows no toast.
     * Pending never reaches this method because handleSendCodeState handles it first.
     */
    private fun handleSendCodeResult(result: SendVerificationCodeResult) {
        if (result !is SendVerificationCodeResult.Pending) {
            if (result == SendVerificationCodeResult.Timeout || result == SendVerificationCodeResult.Limited) {
                showLongToast(StringResources.something_went_wrong)
            } else if (result == SendVerificationCodeResult.Unknown) {
                showLongToast(StringResources.general_error_message)
                navigateToEmailVerification()
            } else if (result == SendVerificationCodeResult.Error) {
                showLongToast(StringResources.server_error)
            } else if (result != SendVerificationCodeResult.Expired) {
                if (result == SendVerificationCodeResult.Failure) {
                    showLongToast(StringResources.request_failed)
                } else if (result == SendVerificationCodeResult.Sent) {
                    showLongToast(StringResources.verification_code_sent)
                }
            }
        }
    }

    /**
     * Reports a rejected code: Failure and Invalid share one message, Timeout also leaves for the
     * not-able-to-verify screen, Expired gets its own message, and Locked shows no toast at all.
     */
    private fun handleVerifyCodeResult(result: VerifyCodeResult) {
        if (result !is VerifyCodeResult.Verified) {
            if (result == VerifyCodeResult.Failure || result == VerifyCodeResult.Invalid) {
                showLongToast(StringResources.something_went_wrong)
            } else if (result == VerifyCodeResult.Timeout) {
                showLongToast(StringResources.general_error_message)
                navigateToEmailVerification()
            } else if (result == VerifyCodeResult.Error) {
                showLongToast(StringResources.server_error)
            } else if (result != VerifyCodeResult.Locked && result == VerifyCodeResult.Expired) {
                showLongToast(StringResources.verification_code_expired)
            }
        }
    }

    private fun showButtonProgress() {
        startLoading()
        val button = binding.enterMailCodeBinding.verifyButton
        button.showProgress {
            buttonTextRes = StringResources.verifying_progress
            progressColor = Color.WHITE
        }
        // Disabling the button while a request runs stops a second tap from starting another
        // request.
        button.isEnabled = false
    }

    private fun hideButtonProgress() {
        stopLoading()
        val btn = binding.enterMailCodeBinding.verifyButton
        btn.hideProgress(StringResources.verify)
        // Re-enables the button only if the field still has text, matching the watcher's rule;
        // after a resend has cleared the field, the button stays disabled.
        btn.isEnabled = binding.enterMailCodeBinding.codeInputLayout.getTextOrEmpty().isNotEmpty()
    }

    /**
     * Reached on an Unknown send result or a Timeout verify result; only the verification type is
     * passed, so the email and phone arguments are not forwarded.
     */
    private fun navigateToEmailVerification() {
        findNavController().navigate(
            ReminderServiceEnterMailCodeFragmentDirections.actionToNotAbleInfo(VerifyType.EMAIL)
        )
    }

    /**
     * Passes the received navigation arguments on unchanged, with VerifyType.EMAIL marking which
     * channel was verified.
     */
    private fun navigateWithArgs() {
        findNavController().navigate(
            ReminderServiceEnterMailCodeFragmentDirections.actionToInfoVerified(
                navArgs.recoveryEmail,
                navArgs.phoneNumber,
                VerifyType.EMAIL,
                navArgs.isLastStep,
                navArgs.phoneCode,
                navArgs.phoneWithoutCode
            )
        )
    }

    private fun handleSendCodeState(state: Result<SendVerificationCodeResult>) {
        if (state is Result.Loading) {
            showButtonProgress()
        } else if (state is Result.Success) {
            hideButtonProgress()
            val result = state.data
            // Pending gets the SMS-sent message here because handleSendCodeResult produces nothing
            // for it.
            if (result is SendVerificationCodeResult.Pending) {
                showLongToast(StringResources.verification_code_sent_sms)
            } else {
                handleSendCodeResult(result)
            }
        } else if (state is Result.Failure) {
            hideButtonProgress()
            showLongToast(StringResources.request_failed_please_try_again)
        }
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        // Registers the button with the progress-button library against this fragment's lifecycle
        // before any observer calls showProgress or hideProgress on it.
        bindProgressButton(binding.enterMailCodeBinding.verifyButton)
        setupTexts()
        setClickListeners()
        // The watcher goes on the layout's inner EditText; if the layout has none, the safe call
        // adds no watcher.
        binding.enterMailCodeBinding.codeInputLayout.editText?.addTextChangedListener(
            CodeTextWatcher(
                WeakReference(this),
                this
            )
        )
    }

    // Enables the next button only while the code field has text and the fragment's view is alive.
    private class CodeTextWatcher(
        private val reference: WeakReference<Fragment>,
        private val owner: ReminderServiceEnterMailCodeFragment
    ) : TextWatcher {
        /**
         * The view and CREATED-state checks skip edits that arrive once the view is gone;
         * otherwise the view-model flag and the button both follow whether the text is non-empty,
         * so clearing the field sets both to false.
         */
        override fun afterTextChanged(editable: Editable?) {
            val fragment = reference.get()
            if (fragment != null) {
                if (fragment.view == null) {
                    AppLogger.log("Fragment $fragment is null, skipping.")
                } else if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    val hasText = editable.toString().isNotEmpty()
                    owner.viewModel.otherEmailChecked = hasText
                    owner.binding.enterMailCodeBinding.verifyButton.isEnabled = hasText
                } else {
                    AppLogger.log("Fragment $fragment is not started, skipping.")
                }
            }
        }

        /**
         * Only the final text matters, so the before-change and on-change callbacks do nothing.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            Unit
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            Unit
        }
    }

    private fun onResendClicked(
        accountBinding: FragmentCreateAccountEnterMailCodeBinding,
        fragment: ReminderServiceEnterMailCodeFragment,
        view: View
    ) {
        // Clearing the old code first also disables the verify button through the watcher; then a
        // new email code is requested, and with no recovery email nothing is sent.
        accountBinding.codeInputLayout.clearText()
        fragment.navArgs.recoveryEmail?.let { fragment.viewModel.sendVerificationCode(recoveryMail = it) }
    }

    private fun setClickListeners() {
        val accountBinding: FragmentCreateAccountEnterMailCodeBinding = binding.enterMailCodeBinding
        accountBinding.verifyButton.setOnClickListenerWith {
            // Sends the field's text, or an empty string when it has none, together with the email
            // type code.
            viewModel.verifyCode(
                accountBinding.codeInputLayout.getTextOrEmpty(),
                VerifyType.EMAIL.type
            )
        }
        accountBinding.toolbar.icon.setOnClickListenerWith {
            findNavController().navigateUp()
        }
        accountBinding.thirdTextView.setOnClickListener { view: View ->
            this@ReminderServiceEnterMailCodeFragment.onResendClicked(
                accountBinding,
                this@ReminderServiceEnterMailCodeFragment,
                view
            )
        }
        accountBinding.fourthTextView.setOnClickListenerWith {
            // With no phone number the tap does nothing; otherwise it requests an SMS code, resets
            // the verify button, and moves to the phone code screen with the same email and phone
            // parts.
            navArgs.phoneNumber?.let { origNum ->
                viewModel.sendVerificationCode(phoneNumber = origNum)
                hideButtonProgress()
                findNavController().navigate(
                    ReminderServiceEnterMailCodeFragmentDirections.actionToEnterCode(
                        origNum,
                        navArgs.recoveryEmail,
                        navArgs.phoneCode,
                        navArgs.phoneWithoutCode
                    )
                )
            }
        }
    }

    private fun setupTexts() {
        val accountBinding: FragmentCreateAccountEnterMailCodeBinding = binding.enterMailCodeBinding
        accountBinding.toolbar.title.text = getString(StringResources.verification)
        accountBinding.secondTextView.text = String.format(
            getString(StringResources.enter_code_sent),
            "<b>" + navArgs.recoveryEmail + "</b>"
        ).fromHtml()
        // The phone alternative is shown only when the email passes validation, a phone number is
        // present and this is not the last step; otherwise these views keep their visibility from
        // the layout.
        if (isEmailValid(navArgs.recoveryEmail) && navArgs.phoneNumber.isNotEmpty() && !navArgs.isLastStep) {
            accountBinding.linearCompat.setVisible()
            accountBinding.fourthTextView.setVisible()
        }
    }
}
