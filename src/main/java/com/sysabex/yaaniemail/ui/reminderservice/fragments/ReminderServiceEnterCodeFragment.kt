/*
 * Runs a screen where the user types a verification code for the phone number passed in the
 * navigation arguments, checks it through the view model and moves on according to the outcome.
 * bindViews sets up the progress button, texts, click listeners and a watcher on the input field.
 * setViewModelObservers then turns each Loading, Success or Failure result into a button state, a
 * toast or a navigation. Resending a code, to the phone or to the recovery email, goes through
 * sendVerificationCode, and its results return through the second observer. Whether the button is
 * enabled follows both the field's text and whether a request is running.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.databinding.FragmentReminderServiceEnterCodeBinding
import com.sysabex.yaaniemail.extensions.clearText
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.ui.reminderservice.viewmodels.ReminderServiceViewModel
import com.sysabex.yaaniemail.utils.extensions.isValidEmail
import com.sysabex.yaaniemail.utils.extensions.toSpanned
import network.Result
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

/**
 * Hosts the phone-code step of the reminder service flow, and every verification it asks for uses
 * the MSISDN type.
 */
class ReminderServiceEnterCodeFragment :
    BaseBindingFragment(LayoutIds.ANNOUNCEMENTS_SERVICE_ENTER_CODE_FRAGMENT) {

    private val binding: FragmentReminderServiceEnterCodeBinding by viewBinding()

    /**
     * Holds recoveryEmail (nullable), phoneNumber, phoneCode, phoneWithoutCode and isLastStep,
     * which are passed on unchanged to whichever screen comes next.
     */
    private val args: ReminderServiceEnterCodeFragmentArgs by navArgs()

    private val viewModel: ReminderServiceViewModel by viewModel()

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        // Binds the button to the progress-button library, which must happen before showProgress
        // and hideProgress are called on it.
        bindProgressButton(binding.enterCodeBinding.button)
        setupTexts()
        setupClickListeners()

        binding.enterCodeBinding.firstInputLayout.editText?.let { editText ->
            // Weak reference so the watcher does not keep the fragment alive; updates only while its view exists
            val fragmentReference = WeakReference(this)
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Once the fragment has been collected, the watcher returns and does nothing.
                    val fragment = fragmentReference.get() ?: return
                    if (fragment.view == null) {
                        AppLogger.log("Fragment $fragment is null, skipping.")
                    } else if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        // For example, typing "1" sets the flag to true and enables the button,
                        // and deleting back to empty disables it; the code's length is not checked
                        // here.
                        viewModel.otherEmailChecked = editable.toString().isNotEmpty()
                        binding.enterCodeBinding.button.isEnabled = viewModel.otherEmailChecked
                    } else {
                        AppLogger.log("Fragment $fragment is not started, skipping.")
                    }
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    override fun setViewModelObservers() {
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed; a Verified
        // result navigates on, and every other VerifyCodeResult goes to handleVerifyCodeResult.
        viewModel.getVerifyCodeResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Loading -> showButtonProgress()
                is Result.Success -> {
                    hideButtonProgress()
                    when (result.data) {
                        is VerifyCodeResult.Verified -> navigateToNext()
                        else -> handleVerifyCodeResult(result.data)
                    }
                }

                is Result.Failure -> {
                    hideButtonProgress()
                    // A request that fails outright shows the generic error, whatever the cause.
                    showLongToast(StringResources.UNKNOWN_ERROR_MESSAGE)
                }
            }
        }

        viewModel.getSendVerificationCodeResult().observe(viewLifecycleOwner) { result ->
            handleSendCodeState(result)
        }
    }

    /**
     * Routes results from resend requests; Pending is handled here with the badge warning toast,
     * and every other result goes to handleSendCodeResult.
     */
    private fun handleSendCodeState(state: Result<SendVerificationCodeResult>) {
        when (state) {
            is Result.Loading -> showButtonProgress()
            is Result.Success -> {
                hideButtonProgress()
                if (state.data is SendVerificationCodeResult.Pending) {
                    showLongToast(StringResources.ANNOUNCEMENTS_PHONE_BADGE_WARNING_TEXT)
                } else {
                    handleSendCodeResult(state.data)
                }
            }

            is Result.Failure -> {
                hideButtonProgress()
                showLongToast(StringResources.UNKNOWN_ERROR_MESSAGE)
            }
        }
    }

    /**
     * Picks a toast for each resend outcome; Invalid, Expired and Blocked show nothing, Timeout
     * and Limited share one text, and Unknown also leaves for the not-able-info screen.
     */
    private fun handleSendCodeResult(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Pending -> {}
            is SendVerificationCodeResult.Sent -> {
                showLongToast(StringResources.ANNOUNCEMENTS_SUCCESS_TEXT)
            }

            is SendVerificationCodeResult.Invalid -> {}
            is SendVerificationCodeResult.Expired -> {}
            is SendVerificationCodeResult.Failure -> {
                showLongToast(StringResources.ANNOUNCEMENTS_FAILURE_TEXT)
            }

            is SendVerificationCodeResult.Blocked -> {}
            is SendVerificationCodeResult.Timeout,
            is SendVerificationCodeResult.Limited,
            -> {
                showLongToast(StringResources.ANNOUNCEMENTS_LIMITED_TEXT)
            }

            is SendVerificationCodeResult.Error -> {
                showLongToast(StringResources.ANNOUNCEMENTS_ERROR_TEXT)
            }

            is SendVerificationCodeResult.Unknown -> {
                showLongToast(StringResources.ANNOUNCEMENTS_UNKNOWN_TEXT)
                navigateToVerify()
            }
        }
    }

    /**
     * Picks a toast for each verify outcome other than success; Invalid and Expired share one
     * message, Locked shows the max-attempt text, Failure shows nothing, and Timeout also leaves
     * for the not-able-info screen.
     */
    private fun handleVerifyCodeResult(result: VerifyCodeResult) {
        when (result) {
            is VerifyCodeResult.Verified -> {
                showLongToast(StringResources.ANNOUNCEMENTS_LIMITED_TEXT)
            }

            is VerifyCodeResult.Invalid -> {
                showLongToast(StringResources.ANNOUNCEMENTS_INVALID_CODE_TEXT)
            }

            is VerifyCodeResult.Expired -> {
                showLongToast(StringResources.ANNOUNCEMENTS_INVALID_CODE_TEXT)
            }

            is VerifyCodeResult.Failure -> {}
            is VerifyCodeResult.Error -> {
                showLongToast(StringResources.ANNOUNCEMENTS_ERROR_TEXT)
            }

            is VerifyCodeResult.Locked -> {
                showLongToast(StringResources.ANNOUNCEMENTS_MAX_ATTEMPT_TEXT)
            }

            is VerifyCodeResult.Timeout -> {
                showLongToast(StringResources.ANNOUNCEMENTS_UNKNOWN_TEXT)
                navigateToVerify()
            }
        }
    }

    private fun hideButtonProgress() {
        stopLoading()
        binding.enterCodeBinding.button.apply {
            hideProgress(StringResources.ANNOUNCEMENTS_NEXT_BUTTON)
            // The button is re-enabled whatever the outcome, but only while the field holds a code.
            isEnabled = binding.enterCodeBinding.firstInputLayout.getTextOrEmpty().isNotEmpty()
        }
    }

    /**
     * Disabling the button while a request runs keeps repeated taps from starting more requests;
     * the label changes to the finishing text with a white spinner.
     */
    private fun showButtonProgress() {
        startLoading()
        binding.enterCodeBinding.button.apply {
            showProgress {
                buttonTextRes = StringResources.ANNOUNCEMENTS_FINISHING_BUTTON
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }

    /**
     * Sends the user to the screen for when verification can't finish, with MSISDN as the verify
     * type.
     */
    private fun navigateToVerify() {
        findNavController().navigate(
            ReminderServiceEnterCodeFragmentDirections.actionToReminderServiceNotAbleInfoFragment(VerifyType.MSISDN),
        )
    }

    /**
     * Passes every argument on to the verified-info screen, so the rest of the flow keeps the same
     * phone and email details.
     */
    private fun navigateToNext() {
        findNavController().navigate(
            ReminderServiceEnterCodeFragmentDirections.actionToReminderServiceInfoVerifiedFragment(
                args.recoveryEmail,
                args.phoneNumber,
                VerifyType.MSISDN,
                args.isLastStep,
                args.phoneCode,
                args.phoneWithoutCode,
            ),
        )
    }

    private fun setupClickListeners() {
        binding.enterCodeBinding.button.setOnClickListenerWith {
            // Sends the field's text, or an empty string if there is none, with the MSISDN type
            // string; the result comes back through the first observer.
            viewModel.verifyCode(
                code = binding.enterCodeBinding.firstInputLayout.getTextOrEmpty(),
                type = VerifyType.MSISDN.type,
            )
        }

        binding.enterCodeBinding.toolbar.icon.setOnClickListenerWith {
            findNavController().navigateUp()
        }

        // Clearing the field fires the watcher, which disables the button until a new code is
        // typed, and then a new code is requested for the phone.
        binding.enterCodeBinding.thirdTextView.setOnClickListenerWith {
            binding.enterCodeBinding.firstInputLayout.clearText()
            viewModel.sendVerificationCode(phoneNumber = args.phoneNumber)
        }

        // Does nothing when there is no recovery email; otherwise it asks for an email code,
        // resets the button and opens the mail-code screen without waiting for the send result.
        binding.enterCodeBinding.fourthTextView.setOnClickListenerWith {
            args.recoveryEmail?.let { recoveryMail ->
                viewModel.sendVerificationCode(recoveryMail = recoveryMail)
                hideButtonProgress()
                findNavController().navigate(
                    ReminderServiceEnterCodeFragmentDirections.actionToReminderServiceEnterMailCodeFragment(
                        recoveryMail,
                        args.phoneNumber,
                        args.phoneCode,
                        args.phoneWithoutCode,
                    ),
                )
            }
        }
    }

    private fun setupTexts() {
        with(binding.enterCodeBinding) {
            toolbar.title.text = getString(StringResources.ANNOUNCEMENTS_HEADER_4_TITLE)
            // For example, phoneCode 44 and phoneWithoutCode 1234567 give "<b>(+44)</b>
            // <b>1234567</b>", which fills the message's format slot and is turned into styled
            // text.
            val phone =
                "<b>(+${args.phoneCode})</b> <b>${args.phoneWithoutCode}</b>"
            secondTextView.text =
                getString(StringResources.MESSAGE_ANNOUNCEMENTS_ENTER_CODE).format(phone)
                    .toSpanned()

            // The email option becomes visible only when the recovery email is valid, the phone
            // number is not empty and this is not the last step; otherwise those views stay as the
            // layout sets them.
            if (!args.recoveryEmail.isValidEmail() || args.phoneNumber.isEmpty() || args.isLastStep) {
                return@with
            }

            linearCompat.setVisible()
            fourthTextView.setVisible()
        }
    }
}
