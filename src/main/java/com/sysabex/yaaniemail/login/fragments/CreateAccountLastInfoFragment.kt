/*
 * Runs the last step of account creation, where the user enters either a recovery email or a phone
 * number, as chosen by the verifyType navigation argument, and requests a verification code. In
 * email mode, a click saves the typed address in checkedRecoveryMail and asks
 * CreateAccountViewModel to check it. handleEmailCheckResult then asks CreateAccountCodeViewModel
 * to send the code. In phone mode, a click sends the code at once. LiveData from both view models
 * drives showProgress and hideProgress, which toggle the send button and the isSending flag that
 * the email text watcher reads. A Pending send result opens the matching verification screen with
 * the collected SignupData.
 */
package com.sysabex.yaaniemail.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.ProgressParams
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountEnterLastInfoBinding
import com.sysabex.yaaniemail.extensions.clearErrorState
import com.sysabex.yaaniemail.extensions.makeGone
import com.sysabex.yaaniemail.extensions.makeVisible
import com.sysabex.yaaniemail.extensions.pushRegistrationErrorStringId
import com.sysabex.yaaniemail.extensions.setOnSafeClickListener
import com.sysabex.yaaniemail.extensions.showKeyboard
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.extensions.textValue
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountCodeViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountViewModel
import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding
import com.sysabex.yaaniemail.LayoutIds
import app.result.PushRegistrationState
import com.sysabex.yaaniemail.model.SignupData
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utils.EmailValidator
import java.lang.ref.WeakReference
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.StringRes
import network.Result as Resource
import com.sysabex.yaaniemail.ui.login.fragments.CreateAccountLastInfoFragmentArgs

class CreateAccountLastInfoFragment : BaseFragment(LayoutIds.fragment_create_account_enter_last_info) {
    private val binding: FragmentCreateAccountEnterLastInfoBinding by viewBinding(CreateMethod.BIND)
    private val args: CreateAccountLastInfoFragmentArgs by navArgs()
    private val codeViewModel: CreateAccountCodeViewModel by viewModel()
    private val accountViewModel: CreateAccountViewModel by viewModel()
    /**
     * Holds the recovery address as read at the moment of the click. The code request and the
     * SignupData built in navigateToVerify both use this copy, so edits made while the check runs
     * do not change what is sent.
     */
    private var checkedRecoveryMail = ""
    /**
     * True between showProgress and hideProgress. The email watcher keeps the button disabled
     * while it is set, so typing during a request cannot re-enable it.
     */
    private var isSending = false

    override fun onFragmentViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onFragmentViewCreated(view, savedInstanceState)
        // Any verifyType other than EMAIL falls through to the phone setup.
        when {
            args.verifyType == VerifyType.EMAIL -> {
                setupEmailVerification()
            }
            else -> {
                setupPhoneVerification()
            }
        }
        // Sends start only from click handlers, so the token is in place before any request can go
        // out.
        codeViewModel.accessToken = args.createAccountItem.accessToken
        binding.toolbar.upButton.setOnSafeClickListener {
            findNavController().navigateUp()
        }
    }

    override fun observeViewModel() {
        // Loading disables the button, and Success always calls hideProgress first. Only a Pending
        // result moves on. All other results go to handleSendCodeResult for a message, and a
        // Failure resource shows the generic error.
        codeViewModel.sendCodeResult.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> showProgress()
                is Resource.Success -> {
                    hideProgress()
                    when (val result = resource.data) {
                        is SendVerificationCodeResult.Pending -> navigateToVerify()
                        else -> handleSendCodeResult(result)
                    }
                }

                is Resource.Failure -> {
                    hideProgress()
                    showMessage(StringRes.errorGeneric)
                }
            }
        }
        // Results of the recovery-address check come in here, after the click in
        // setupEmailVerification.
        accountViewModel.otherEmailResultLiveData.observe(viewLifecycleOwner) { resource ->
            handleEmailCheckResult(resource)
        }
    }

    private fun handleSendCodeResult(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Pending -> {} // Handled separately
            // Both failure cases show the generic send-failed text rather than a specific message.
            SendVerificationCodeResult.Failure,
            SendVerificationCodeResult.Error,
            -> showMessage(StringRes.errorSendFailed)
            SendVerificationCodeResult.Limited -> showMessage(StringRes.errorSendLimit)
            // The text is chosen by the same verifyType that picked the setup, so the message
            // matches the field the user filled in.
            SendVerificationCodeResult.Invalid ->
                showMessage(if (args.verifyType == VerifyType.EMAIL) StringRes.errorInvalidEmail else StringRes.errorInvalidPhone)
            SendVerificationCodeResult.Blocked -> showMessage(StringRes.errorTooManyAttempts)
            SendVerificationCodeResult.Timeout -> showMessage(StringRes.errorNetwork)
            // Sent, Expired and Unknown are ignored here; the button has already been re-enabled by
            // hideProgress.
            SendVerificationCodeResult.Sent,
            SendVerificationCodeResult.Expired,
            SendVerificationCodeResult.Unknown,
                -> Unit
        }
    }

    /**
     * Restores the button label and re-enables the button, and clears isSending so the email
     * watcher may enable the button again.
     */
    private fun hideProgress() {
        stopLoading()
        isSending = false
        val sendButton = binding.sendButton
        sendButton.hideProgress(StringRes.sendButtonLabel)
        sendButton.isEnabled = true
    }

    /**
     * Disables the button and replaces its label with a progress indicator. Each Success or
     * Failure path calls hideProgress to undo this.
     */
    private fun showProgress() {
        startLoading()
        isSending = true
        val sendButton = binding.sendButton
        sendButton.showProgress {
            configureProgress(this)
        }
        sendButton.isEnabled = false
    }

    private fun configureProgress(progressParams: ProgressParams) {
        progressParams.buttonTextRes = StringRes.progressLabel
        progressParams.progressColor = Color.WHITE
    }

    private fun isEmailSameAsRecovery(): Boolean {
        return args.createAccountItem.email == binding.recoveryMail.textValue()
    }

    /**
     * The checks run in order. Empty text returns false and shows no error. An address equal to
     * the account email sets an inline error and returns false. Otherwise the format check
     * decides, without error text. For example, typing the account's own email disables the button
     * and shows the same-address error.
     */
    private fun validateRecoveryMail(): Boolean {
        if (binding.recoveryMail.textValue().isEmpty()) return false
        if (isEmailSameAsRecovery()) {
            binding.recoveryMail.error = getString(StringRes.errorSameAsEmail)
            return false
        }
        return EmailValidator.isValidEmail(binding.recoveryMail.textValue())
    }

    /**
     * In the phone branch, the number fields are read from the views when navigation happens, not
     * copied at click time.
     */
    private fun navigateToVerify() {
        // Email and phone flows go to different verification screens. Each carries the original
        // account response and isLastStep = true.
        if (args.verifyType == VerifyType.EMAIL) {
            findNavController().navigate(
                CreateAccountNavigation.toEmailVerification(
                    signupData =
                        SignupData(
                            email = args.createAccountItem.email,
                            recoveryEmail = checkedRecoveryMail,
                        ),
                    isLastStep = true,
                    accountResponse = args.createAccountItem,
                ),
            )
        } else {
            findNavController().navigate(
                CreateAccountNavigation.toPhoneVerification(
                    signupData =
                        SignupData(
                            email = args.createAccountItem.email,
                            phoneNumber = binding.countryCodePicker.fullNumber,
                            phoneCode = binding.countryCodePicker.selectedCountryCode,
                            phoneWithoutCode = binding.editTextCarrierNumber.textValue(),
                        ),
                    isLastStep = true,
                    accountResponse = args.createAccountItem,
                ),
            )
        }
    }

    /**
     * A Success carrying PushRegistrationState.Loading is what triggers the code request.
     * hideProgress runs first, and the send's own Loading then calls showProgress again. Empty and
     * Idle show the message tied to that state. Failure, and a failed resource, show the Failure
     * message.
     */
    private fun handleEmailCheckResult(resource: Resource<PushRegistrationState>) {
        when (resource) {
            is Resource.Success<PushRegistrationState> -> {
                hideProgress()
                when (val result = resource.data) {
                    is PushRegistrationState.Loading -> {
                        // sendToEmail is true and the recovery address goes along with the account
                        // email. The address is the one captured when the check was requested, and
                        // navigateToVerify passes on the same one.
                        codeViewModel.sendVerificationCode(
                            lastStep = true,
                            email = args.createAccountItem.email,
                            recoveryMail = checkedRecoveryMail,
                        )
                    }

                    is PushRegistrationState.Empty,
                    is PushRegistrationState.Idle,
                    -> showMessage(result.pushRegistrationErrorStringId())

                    is PushRegistrationState.Failure -> {
                        showMessage(PushRegistrationState.Failure.pushRegistrationErrorStringId())
                    }
                }
            }

            is Resource.Failure<PushRegistrationState> -> {
                hideProgress()
                showMessage(PushRegistrationState.Failure.pushRegistrationErrorStringId())
            }

            is Resource.Loading<PushRegistrationState> -> showProgress()
        }
    }

    private fun setupEmailVerification() {
        with(binding) {
            header.makeGone()
            recoveryMail.makeVisible()
            toolbar.title.text = getString(StringRes.titleRecoveryMail)
            description.text = getString(StringRes.descriptionRecoveryMail)
            // After each edit, the watcher clears the field's error and recomputes whether the
            // button is enabled.
            recoveryMail.editText?.addTextChangedListener(
                object : TextWatcher {
                    // Weak reference so the watcher does not keep the fragment alive
                    private val fragmentRef = WeakReference(this@CreateAccountLastInfoFragment)

                    override fun afterTextChanged(s: Editable?) {
                        // Returns quietly once the fragment has been collected.
                        val fragment = fragmentRef.get() ?: return
                        // Edits that arrive after the view is destroyed would reach a binding that
                        // is gone, so they are logged and dropped.
                        if (fragment.view == null) {
                            AppLogger.log("Fragment $fragment is null, skipping.")
                            return
                        }
                        // Only fragments at least in the CREATED state update the field and
                        // button. Earlier states are logged and skipped.
                        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            binding.recoveryMail.clearErrorState()
                            // The address must pass validateRecoveryMail and no request may be
                            // running. A valid address typed during a send stays disabled until
                            // hideProgress.
                            sendButton.isEnabled = validateRecoveryMail() && !isSending
                            return
                        }
                        AppLogger.log("Fragment $fragment is not started, skipping.")
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {}
                },
            )
            // checkedRecoveryMail is written before the check call, so handleEmailCheckResult and
            // navigateToVerify read the address this click submitted.
            sendButton.setOnSafeClickListener {
                // The recovery address is checked for availability first. The verification code is
                // sent only when the check returns Proceed, in handleEmailCheckResult.
                checkedRecoveryMail = binding.recoveryMail.textValue()
                accountViewModel.checkOtherEmail(checkedRecoveryMail)
            }
        }
    }

    private fun setupPhoneVerification() {
        with(binding) {
            pickerGroup.makeVisible()
            countryCodePicker.registerCarrierNumberEditText(binding.editTextCarrierNumber)
            // The button's enabled state follows the picker's own validity test of the number.
            // showProgress and hideProgress also change it.
            countryCodePicker.setPhoneNumberValidityChangeListener { isValid ->
                sendButton.isEnabled = isValid
            }
            toolbar.title.text = getString(StringRes.titlePhoneNumber)
            description.text = getString(StringRes.descriptionPhoneNumber)
            sendButton.setOnSafeClickListener {
                // No recovery mail is passed here. The full number with country code goes together
                // with the account email.
                codeViewModel.sendVerificationCode(
                    lastStep = true,
                    phoneNumber = binding.countryCodePicker.fullNumber,
                    email = args.createAccountItem.email,
                )
            }
            // Focuses the carrier-number field and opens the keyboard as the phone screen appears.
            editTextCarrierNumber.showKeyboard()
        }
    }
}

// The binding's views by the names this screen uses (as in recovery/fragments/ReminderServiceEnterLastInfo).
private val FragmentCreateAccountEnterLastInfoBinding.recoveryMail get() = inputLayout
private val FragmentCreateAccountEnterLastInfoBinding.sendButton get() = submitButton
/**
 * The carrier-number field is the binding's passwordInput view, and pickerGroup below is its
 * contentLayout.
 */
private val FragmentCreateAccountEnterLastInfoBinding.editTextCarrierNumber get() = passwordInput
private val FragmentCreateAccountEnterLastInfoBinding.pickerGroup get() = contentLayout
private val FragmentCreateAccountEnterLastInfoBinding.header get() = titleView
private val FragmentCreateAccountEnterLastInfoBinding.description get() = subtitleView
private val YaanitoolbarBinding.upButton get() = icon
