/*
 * Shows the forgot-password recovery choices, mail or SMS, for the session passed in the
 * navigation arguments, and requests a verification code for the chosen one. initView sets up the
 * radio buttons from the session. When the session email is not valid, the user must type another
 * address, and a text watcher enables submit only once that address passes validation. The submit
 * click calls the view model, and the observer switches the button's progress state. On a Pending
 * result the observer navigates to the screen for the checked option; any other result goes to
 * handleSendResult.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordConfirmRecoveryOptionsBinding
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisibleWithFade
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.model.ForgotPasswordSession
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.data.NotAbleError
import com.sysabex.yaaniemail.ui.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.extensions.formatHtml
import java.lang.ref.WeakReference
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import network.Result

class ForgotPasswordRecoveryOptionsFragment : BaseLoginFragment(R.layout.fragment_forgot_password_confirm_recovery_options) {

    private val viewModel: ForgotPasswordViewModel by viewModel()
    private val binding: FragmentForgotPasswordConfirmRecoveryOptionsBinding by viewBinding(CreateMethod.BIND)
    private val navArgs: ForgotPasswordRecoveryOptionsFragmentArgs by navArgs()

    /**
     * Read again on every access, so it yields the value at click time: the session's
     * secretOtherEmail when the session email is valid, otherwise whatever is currently typed in
     * contactLayout.
     */
    private val typedOtherEmail get() = when {
        navArgs.forgotPassData.isEmailValid -> navArgs.forgotPassData.secretOtherEmail
        else -> binding.contactLayout.getTextOrEmpty()
    }

    /**
     * Handles every non-Pending result from the observer. Timeout and Limited share one message,
     * and Unknown also leaves for the not-able-to-verify screen with ErrorMsisdnCode. Pending,
     * Expired, Invalid and Blocked do nothing here.
     */
    private fun handleSendResult(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Pending -> Unit
            SendVerificationCodeResult.Timeout -> showLongToast(R.string.verify_timeout)
            SendVerificationCodeResult.Limited -> showLongToast(R.string.verify_timeout)
            SendVerificationCodeResult.Sent -> showLongToast(R.string.verification_sms_sent)
            SendVerificationCodeResult.Failure -> showLongToast(R.string.verification_sms_failed)
            SendVerificationCodeResult.Error -> showLongToast(R.string.verification_sms_error)
            SendVerificationCodeResult.Unknown -> {
                showLongToast(R.string.msisdn_notfound)
                findNavController().navigate(ForgotPasswordRecoveryOptionsFragmentDirections.toForgotPasswordNotAbleToVerify(NotAbleError.ErrorMsisdnCode))
            }
            SendVerificationCodeResult.Expired -> Unit
            SendVerificationCodeResult.Invalid -> Unit
            SendVerificationCodeResult.Blocked -> Unit
        }
    }

    /**
     * Undoes showButtonProgress by restoring the go_on label and re-enabling the button.
     */
    private fun hideButtonProgress() {
        hideLoading()
        binding.submitButton.hideProgress(R.string.go_on)
        binding.submitButton.isEnabled = true
    }

    private fun initView(session: ForgotPasswordSession) {
        binding.apply {
            when {
                // A non-empty mobile preselects SMS. Otherwise mail is checked, and an invalid
                // session email brings up the input. For example, mobile "" with isEmailValid
                // false checks the first button, shows the input and disables submit.
                session.mobile.isNotEmpty() -> secondRadioButton.isChecked = true
                else -> {
                    firstRadioButton.isChecked = true
                    updateVerifyMailVisibility(session.isEmailValid)
                }
            }
            // Each option becomes visible only when its value exists, with the value bolded via
            // HTML inside the string resource.
            if (session.otherEmail.isNotEmpty()) {
                firstRadioButton.setVisibleWithFade()
                firstRadioButton.text = String.format(getString(R.string.make_recovery_with_mail), "<b>${session.otherEmail}</b>").formatHtml()
            }

            if (session.mobile.isNotEmpty()) {
                secondRadioButton.setVisibleWithFade()
                secondRadioButton.text = String.format(getString(R.string.make_recovery_with_sms), "<b>${session.mobile}</b>").formatHtml()
            }

            // Attached after the initial isChecked assignment, so that preselection does not fire
            // it. Unchecking mail hides the input and re-enables submit so SMS can proceed.
            // Rechecking calls updateVerifyMailVisibility, which adds another TextWatcher each
            // time.
            if (!session.isEmailValid) {
                firstRadioButton.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) updateVerifyMailVisibility(session.isEmailValid) else {
                        submitButton.isEnabled = true
                        contactLayout.hide()
                        descriptionText.hide()
                    }
                }
            }
            // The contact-us screen receives the account mail from the session.
            footerText.setOnClickListenerWith {
                findNavController().navigate(ForgotPasswordRecoveryOptionsFragmentDirections.toForgotPasswordContactUs(navArgs.forgotPassData.accountMail))
            }
        }
    }

    private fun isSameAsAccountMail(): Boolean {
        return navArgs.forgotPassData.accountMail == binding.contactLayout.getTextOrEmpty()
    }

    private fun isTypedEmailValid(): Boolean {
        return when {
            binding.contactLayout.getTextOrEmpty().isEmpty() -> false
            isSameAsAccountMail() -> {
                binding.contactLayout.error = getString(R.string.mail_should_not_be_same)
                false
            }
            else -> EmailValidator.isValid(binding.contactLayout.getTextOrEmpty())
        }
    }

    /**
     * The code-entry screen gets the account mail and the session mobile.
     */
    private fun openPhoneRecovery() {
        findNavController().navigate(ForgotPasswordRecoveryOptionsFragmentDirections.toForgotPasswordEnterCode(navArgs.forgotPassData.accountMail, navArgs.forgotPassData.mobile))
    }

    /**
     * The link-sent screen gets the account mail and typedOtherEmail.
     */
    private fun openMailRecovery() {
        findNavController().navigate(ForgotPasswordRecoveryOptionsFragmentDirections.toForgotPasswordLinkIsSent(navArgs.forgotPassData.accountMail, typedOtherEmail))
    }

    /**
     * With neither option checked, nothing happens.
     */
    private fun navigateNext() {
        when {
            binding.firstRadioButton.isChecked -> openMailRecovery()
            binding.secondRadioButton.isChecked -> openPhoneRecovery()
        }
    }

    /**
     * Does nothing when the email is valid. Otherwise it shows the input and disables submit until
     * the watcher below validates the typed text.
     */
    private fun updateVerifyMailVisibility(isEmailValid: Boolean) {
        binding.run {
            if (!isEmailValid) {
                contactLayout.setVisibleWithFade()
                descriptionText.setVisibleWithFade()
                submitButton.isEnabled = false
                contactLayout.editText?.let { editText ->
                    val reference = WeakReference<Fragment>(this@ForgotPasswordRecoveryOptionsFragment)
                    editText.addTextChangedListener(object : TextWatcher {
                        // Validates the typed mail only while the fragment still has a live view.
                        override fun afterTextChanged(editable: Editable?) {
                            val fragment = reference.get() ?: return
                            if (fragment.view == null) {
                                AppLogger.log("Fragment $fragment is null, skipping.")
                            } else if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                                submitButton.isEnabled = isTypedEmailValid()
                            } else {
                                AppLogger.log("Fragment $fragment is not started, skipping.")
                            }
                        }

                        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
                    })
                }
            }
        }
    }

    /**
     * Replaces the label with a white spinner and disables the button so the request cannot be
     * sent again while it loads.
     */
    private fun showButtonProgress() {
        showLoading()
        binding.submitButton.showProgress {
            buttonTextRes = R.string.progress_button_text
            progressColor = Color.WHITE
        }
        binding.submitButton.isEnabled = false
    }

    /**
     * Observed with viewLifecycleOwner, so updates stop once the view is destroyed.
     */
    override fun setViewModelObservers() {
        viewModel.sendVerificationCodeEvent.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Loading -> showButtonProgress()
                is Result.Success -> {
                    hideButtonProgress()
                    // Pending counts as an accepted request and moves to the next screen for the
                    // checked option.
                    when (result.data) {
                        is SendVerificationCodeResult.Pending -> navigateNext()
                        else -> handleSendResult(result.data)
                    }
                }
                is Result.Failure -> {
                    hideButtonProgress()
                    showLongToast(R.string.smth_went_wrong)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(navArgs.forgotPassData)
        // Binds the button to the fragment so showProgress and hideProgress can change its label.
        bindProgressButton(binding.submitButton)
        binding.submitButton.setOnClickListenerWith {
            when {
                // With mail checked, typedOtherEmail is sent. So when the session email is valid
                // and the input is hidden, the session's other email is used.
                binding.firstRadioButton.isChecked -> viewModel.sendMailVerificationCodeRequest(navArgs.forgotPassData.accountMail, typedOtherEmail)
                // The SMS request sends only the account mail, not the mobile number.
                binding.secondRadioButton.isChecked -> viewModel.sendMsisdnVerificationCodeRequest(navArgs.forgotPassData.accountMail)
            }
        }
        binding.toolbarBinding.title.text = getString(R.string.page_confirm_recovery_options)
        // The toolbar icon goes back one step in the navigation stack.
        binding.toolbarBinding.icon.setOnClickListenerWith { findNavController().navigateUp() }
    }
}
