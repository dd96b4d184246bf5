/*
 * Runs the last step of a reminder-service flow: the user gives a recovery email or a phone
 * number, chosen by the verifyType navigation argument, and the view model is asked to send a
 * verification code to it. For email, a click stores the typed address in checkedRecoveryMail and
 * calls checkOtherEmail. handleResource then calls sendVerificationCode with that stored address
 * only when the check returns PushRegistrationState.Loading. For phone, a click sends the picker's
 * full number at once, with no check. Both paths meet in the sendVerificationCode observer, which
 * moves to the matching code-entry screen on Pending and otherwise shows a message, while
 * startSendProgress and stopSendProgress share the isSending flag that the email text watcher
 * reads.
 */
package com.sysabex.yaaniemail.recovery.fragments

import resources.StringRes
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
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.focusAndShowKeyboard
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.inputText
import com.sysabex.yaaniemail.extensions.pushRegistrationErrorStringId
import com.sysabex.yaaniemail.extensions.setSafeClick
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.extensions.textValue
import com.sysabex.yaaniemail.recovery.databinding.FragmentReminderServiceLastInfoBinding
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountEnterLastInfoBinding
import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding
import com.sysabex.yaaniemail.ui.reminderservice.fragments.ReminderServiceEnterLastInfoArgs
import com.sysabex.yaaniemail.ui.reminderservice.fragments.ReminderServiceEnterLastInfoFragmentDirections
import com.sysabex.yaaniemail.ui.reminderservice.viewmodels.ReminderServiceViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utils.EmailValidator
import layouts.R
import logging.AppLogger
import network.Result as Resource
import app.result.PushRegistrationState
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The layout id goes to BaseFragment, and the binding delegate uses CreateMethod.BIND, so the
 * binding wraps that inflated view instead of inflating its own.
 */
class ReminderServiceEnterLastInfo : BaseFragment(R.layout.fragment_reminder_service_last_info) {

    private val binding: FragmentReminderServiceLastInfoBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: ReminderServiceViewModel by viewModel()
    private val args: ReminderServiceEnterLastInfoArgs by navArgs()
    /**
     * Starts empty and is set only by the email send click. The phone path never writes it, and in
     * the email path it is read by the send call and by navigateToNext.
     */
    private var checkedRecoveryMail = ""
    /**
     * True from startSendProgress until stopSendProgress. The email text watcher reads it so that
     * typing during a request cannot re-enable the send button.
     */
    private var isSending = false

    /**
     * Compares with == and adds no normalisation of its own.
     */
    private fun isSameAsCurrentMail(): Boolean =
        viewModel.getCurrentAccountEmail() == binding.lastInfoContent.recoveryMail.inputText()

    /**
     * Checks in order. Empty input returns false without an error, so clearing the field only
     * disables the button. The current account's own address sets a field error and returns false.
     * Anything else is decided by EmailValidator. The error set here stays until the next edit,
     * when the text watcher clears it before calling this again.
     */
    private fun isInputValid(): Boolean {
        val value = binding.lastInfoContent.recoveryMail.inputText()
        if (value.isEmpty()) return false

        if (isSameAsCurrentMail()) {
            binding.lastInfoContent.recoveryMail.error = getString(StringRes.recovery_mail_same_as_current_error)
            return false
        }
        return EmailValidator.isValid(binding.lastInfoContent.recoveryMail.inputText())
    }

    /**
     * Reads the picker when navigating, not when the button was clicked, so the phone values
     * passed on are whatever the picker holds when Pending arrives. Both branches set isLastStep
     * to true and leave the other channel's fields empty or null.
     */
    private fun navigateToNext() {
        val direction = ReminderServiceEnterLastInfoFragmentDirections
        if (args.verifyType == VerifyType.EMAIL) {
            findNavController().navigate(
                direction.actionToEnterMailCode(
                    recoveryEmail = checkedRecoveryMail, phoneNumber = "", phoneCode = null,
                    phoneWithoutCode = null, isLastStep = true
                )
            )
        } else {
            val fullNumber = binding.lastInfoContent.countryCodePicker.fullNumber
            val selectedCountryCode = binding.lastInfoContent.countryCodePicker.selectedCountryCode
            val carrierNumber = binding.lastInfoContent.editTextCarrierNumber.textValue()
            findNavController().navigate(
                direction.actionToEnterCode(
                    phoneNumber = fullNumber, recoveryEmail = "", phoneCode = selectedCountryCode, phoneWithoutCode = carrierNumber,
                    isLastStep = true,
                )
            )
        }
    }

    /**
     * Undoes startSendProgress: it clears isSending, puts back the Send label and enables the
     * button. It runs on every Success and Failure of both requests.
     */
    private fun stopSendProgress() {
        stopLoading()
        binding.lastInfoContent.sendButton.apply {
            isSending = false
            hideProgress(StringRes.send)
            isEnabled = true
        }
    }

    /**
     * Disables the button and swaps its label for Sending with a white spinner. isSending stays
     * true until stopSendProgress.
     */
    private fun startSendProgress() {
        startLoading()
        isSending = true
        binding.lastInfoContent.sendButton.apply {
            showProgress {
                buttonTextRes = StringRes.sending
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }

    /**
     * Maps each send result that does not navigate to a message. Limited and Timeout share the
     * rate-limit text, and Error and Failure share the server-error text. Expired and Unknown show
     * nothing. Pending does nothing here because the observer navigates on it before calling this
     * method.
     */
    private fun handleSendCodeResult(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Pending -> Unit
            SendVerificationCodeResult.Sent -> {
                showMessage(StringRes.code_send_message)
            }

            SendVerificationCodeResult.Invalid -> {
                showMessage(StringRes.invalid_email_error)
            }

            SendVerificationCodeResult.Limited, SendVerificationCodeResult.Timeout -> {
                showMessage(StringRes.rate_limit_error)
            }

            SendVerificationCodeResult.Error, SendVerificationCodeResult.Failure -> {
                showMessage(StringRes.server_error)
            }

            SendVerificationCodeResult.Blocked -> {
                showMessage(StringRes.unauthorized_error)
            }

            SendVerificationCodeResult.Expired -> Unit
            SendVerificationCodeResult.Unknown -> Unit
        }
    }

    /**
     * Result of the email check: only Loading (the address is free) goes on to send a code, so a Loading for the check
     * is usually followed by a second Loading from sendCodeState.
     */
    private fun handleResource(resource: Resource<PushRegistrationState>) {
        when (resource) {
            is Resource.Loading -> {
                startSendProgress()
            }

            is Resource.Success -> {
                stopSendProgress()
                when (val result = resource.data) {
                    is PushRegistrationState.Loading -> {
                        // Uses the address captured when the check was requested, so the code goes
                        // to the address that was checked.
                        viewModel.sendVerificationCode(recoveryMail = checkedRecoveryMail)
                    }

                    is PushRegistrationState.Empty, is PushRegistrationState.Idle -> {
                        // Empty and Idle never lead to a send. Each shows the message that
                        // pushRegistrationErrorStringId gives for that state.
                        showMessage(result.pushRegistrationErrorStringId())
                    }

                    is PushRegistrationState.Failure -> {
                        showMessage(result.pushRegistrationErrorStringId())
                    }
                }
            }

            is Resource.Failure -> {
                stopSendProgress()
                // A transport error reuses the Failure message so both failure paths read the same.
                showMessage(PushRegistrationState.Failure.pushRegistrationErrorStringId())
            }
        }
    }

    /**
     * Used only when verifyType is EMAIL. Nothing here sets the send button's enabled state before
     * the first edit; after that, the text watcher below drives it.
     */
    private fun setupEmailUi() {
        binding.lastInfoContent.apply {
            header.hideView()
            recoveryMail.showView()
            toolbar.title.text = getString(StringRes.recovery_mail_title)
            descriptionText.text = getString(StringRes.recovery_mail_description)

            recoveryMail.editText?.let { editText ->
                val reference = WeakReference(this@ReminderServiceEnterLastInfo)
                editText.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // The fragment is looked up through the weak reference on each edit, and
                        // the callback returns quietly once that reference has been cleared.
                        val fragment: Fragment = reference.get() ?: return
                        // Skip text changes that arrive after the view has been torn down
                        if (fragment.view == null) {
                            AppLogger.log("Fragment $fragment is null, skipping.")
                            return
                        }
                        // At CREATED or later, the callback clears the error and recomputes the
                        // button. Below CREATED, the change is logged and dropped.
                        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            recoveryMail.clearError()
                            // The button state follows validity on every edit unless a request is in
                            // progress, and clearError runs first so a stale error does not stay after the user types.
                            sendButton.isEnabled = isInputValid() && !isSending
                            return
                        }
                        AppLogger.log("Fragment $fragment is not started, skipping.")
                    }

                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                })
            }
            sendButton.setSafeClick {
                // Sending for email is two-step: checkOtherEmail first, then sendVerificationCode
                // only when handleResource sees Loading.
                checkedRecoveryMail = recoveryMail.inputText()
                // Each click overwrites checkedRecoveryMail before the check starts, so any send
                // that follows uses the newest clicked address.
                viewModel.checkOtherEmail(checkedRecoveryMail)
            }
        }
    }

    /**
     * Used for every verifyType other than EMAIL. The picker's validity callback alone sets the
     * button state, and the click sends the code directly, with no address check first.
     */
    private fun setupPhoneUi() {
        binding.lastInfoContent.apply {
            pickerGroup.showView()
            countryCodePicker.apply {
                // Registering the carrier field lets the picker combine the selected country code
                // with the typed digits. The fullNumber and selectedCountryCode read later depend
                // on this.
                registerCarrierNumberEditText(editTextCarrierNumber)
                setPhoneNumberValidityChangeListener { isValid ->
                    sendButton.isEnabled = isValid
                }
            }
            toolbar.title.text = getString(StringRes.recovery_phone_title)
            descriptionText.text = getString(StringRes.recovery_phone_description)
            sendButton.setSafeClick {
                val fullNumber = binding.lastInfoContent.countryCodePicker.fullNumber
                viewModel.sendVerificationCode(phoneNumber = fullNumber)
            }
            editTextCarrierNumber.focusAndShowKeyboard()
        }
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)

        // Any verifyType other than EMAIL takes the phone setup.
        if (args.verifyType == VerifyType.EMAIL) setupEmailUi() else setupPhoneUi()

        binding.lastInfoContent.toolbar.upButton.setSafeClick {
            findNavController().navigateUp()
        }
    }

    override fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner, so they stop receiving results once the
        // view is destroyed.
        viewModel.getSendVerificationCodeResult().observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    startSendProgress()
                }

                is Resource.Success -> {
                    stopSendProgress()
                    val result = resource.data
                    // Only Pending (the code was sent) navigates; every other result stays on this
                    // screen with a message or nothing.
                    if (result is SendVerificationCodeResult.Pending) {
                        navigateToNext()
                    } else {
                        handleSendCodeResult(result)
                    }
                }

                is Resource.Failure -> {
                    stopSendProgress()
                    // A transport failure of the send request shows its own send_code_error text.
                    // A Success carrying a failing result goes through handleSendCodeResult
                    // instead.
                    showMessage(StringRes.send_code_error)
                }
            }
        }
        // The check result goes to handleResource, which may start the send and so feeds the
        // observer above.
        viewModel.getCheckOtherEmailResult().observe(viewLifecycleOwner) { resource ->
            handleResource(resource)
        }
    }
}

// The binding's views by their generic names, mapped by type and order.
private val FragmentCreateAccountEnterLastInfoBinding.recoveryMail get() = inputLayout
private val FragmentCreateAccountEnterLastInfoBinding.sendButton get() = submitButton
/**
 * Carrier digits are read from passwordInput through this alias, both by the picker registration
 * and by navigateToNext.
 */
private val FragmentCreateAccountEnterLastInfoBinding.editTextCarrierNumber get() = passwordInput
/**
 * Shown only by the phone setup.
 */
private val FragmentCreateAccountEnterLastInfoBinding.pickerGroup get() = contentLayout
/**
 * Hidden by the email setup; the phone setup leaves it as laid out.
 */
private val FragmentCreateAccountEnterLastInfoBinding.header get() = titleView
private val FragmentCreateAccountEnterLastInfoBinding.descriptionText get() = subtitleView
/**
 * The toolbar icon that onFragmentViewCreated wires to navigateUp.
 */
private val YaanitoolbarBinding.upButton get() = icon
