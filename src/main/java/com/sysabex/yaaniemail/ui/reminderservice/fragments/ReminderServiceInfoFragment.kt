/*
 * Runs the reminder-service entry screen, where the user gives a phone number, an optional
 * recovery mail, or both, and asks for a verification code. Text watchers and a focus listener
 * revalidate the fields and recompute the continue button on each edit, with phone validity taken
 * from the country code picker and stored in the view model. A continue tap either asks the view
 * model to check the recovery mail first, whose success then sends the code, or sends the code
 * straight away. Both requests report back through the two observed results: a pending send
 * navigates to the phone or mail code screen, and the other outcomes show a toast.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountSecurityFragmentBinding
import com.sysabex.yaaniemail.databinding.FragmentReminderServiceEnterInfoBinding
import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding
import com.sysabex.yaaniemail.extensions.*
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.reminderservice.viewmodels.ReminderServiceViewModel
import com.sysabex.yaaniemail.utils.EmailValidator
import network.Result
import app.result.PushRegistrationState
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class ReminderServiceInfoFragment : BaseBindingFragment(LayoutIds.fragmentReminderServiceEnterInfo) {
    /**
     * CreateMethod.BIND binds to the fragment's existing view, so this is only usable between
     * onViewCreated and the view's destruction.
     */
    private val binding: FragmentReminderServiceEnterInfoBinding by viewBinding(createMethod = CreateMethod.BIND)
    /**
     * isPhoneNumberValid lives here, so the last validity the picker reported is kept in the view
     * model rather than in the views.
     */
    private val viewModel: ReminderServiceViewModel by viewModel()

    private fun navigateToCodeScreen() {
        // The destination and its arguments are chosen by createNavAction at the moment of the
        // call, from the current field contents.
        findNavController().navigate(createNavAction())
    }

    override fun setViewModelObservers() {
        // Both results are observed with viewLifecycleOwner, so delivery stops when the view is
        // destroyed.
        viewModel.getSendVerificationCodeResult().observe(viewLifecycleOwner) {
            handleVerificationCodeState(it)
        }
        viewModel.getCheckOtherEmailResult().observe(viewLifecycleOwner) {
            handleOtherEmailState(it)
        }
    }

    /**
     * Second step of the mail path: only a successful check whose data is
     * PushRegistrationState.Loading lets the code be sent. Every other state shows that state's
     * own error string, and a transport failure uses the Failure state's string.
     */
    private fun handleOtherEmailState(state: Result<PushRegistrationState>) {
        when (state) {
            is Result.Loading -> showButtonProgress()
            is Result.Success -> {
                hideButtonProgress()

                when (state.data) {
                    is PushRegistrationState.Loading -> {
                        AppLogger.log("other email is valid sending code")
                        // sendVerificationCode re-reads both fields here, so the values sent are
                        // the ones present when the check result arrives.
                        sendVerificationCode()
                    }

                    is PushRegistrationState.Empty -> showLongToast(state.data.pushRegistrationErrorStringId())

                    is PushRegistrationState.Failure -> showLongToast(state.data.pushRegistrationErrorStringId())

                    is PushRegistrationState.Idle -> showLongToast(state.data.pushRegistrationErrorStringId())
                }
            }

            is Result.Failure -> {
                hideButtonProgress()
                // Here the id is resolved with getString first, while the Success branch passes
                // the id itself to showLongToast.
                showLongToast(getString(PushRegistrationState.Failure.pushRegistrationErrorStringId()))
            }
        }
    }

    /**
     * Pending is the only outcome that leaves the screen; every other data value goes to
     * handleSendResult, and a failed request shows the generic send error.
     */
    private fun handleVerificationCodeState(state: Result<SendVerificationCodeResult>) {
        when (state) {
            is Result.Loading -> showButtonProgress()

            is Result.Success -> {
                hideButtonProgress()
                when (val result = state.data) {
                    is SendVerificationCodeResult.Pending -> navigateToCodeScreen()
                    else -> handleSendResult(result)
                }
            }

            is Result.Failure -> {
                hideButtonProgress()
                showLongToast(getString(StringResources.sendCodeError))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the shared layout's terms views are made visible each time the
        // fragment becomes visible.
        binding.layout.apply {
            cbxAcceptTermsAndConditions.setVisible()
            tvAcceptTermsAndConditions.setVisible()
            vgSignupTermsAndConditions.setVisible()
        }
    }

    private fun sendVerificationCode() {
        // Either argument may be an empty string: getFullPhoneNumber gives "" unless the picker
        // reported a valid number, and getRecoveryMail gives "" when the mail field is empty or
        // fails validation.
        viewModel.sendVerificationCode(getFullPhoneNumber(), getRecoveryMail())
    }

    private fun setClickListeners() {
        binding.layout.continueButton.setOnClickListenerWith {
            when {
                // getRecoveryMail is non-empty only for a filled, valid mail that differs from the
                // account mail, so this branch checks that mail before any code is sent. Each call
                // also reruns validateRecoveryMail, which rewrites the field's error.
                isFormValid() && getRecoveryMail().isNotEmpty() -> {
                    viewModel.checkOtherEmail(getRecoveryMail())
                    AppLogger.log("checking other mail")
                }

                // Reached only with a valid phone: with an empty mail both getters depend on the
                // picker flag, and with a rejected mail the first half of isFormValid needs it.
                // Example: mail "bad", phone valid gives (false || true) && true, and the code
                // goes to the phone with mail "".
                isFormValid() -> {
                    AppLogger.log("mail didnt input sen verification code to phone number")
                    sendVerificationCode()
                }

                else -> {
                    // Neither field yields a usable value, so the button state and the errors are
                    // recomputed from the current text.
                    updateContinueButton()
                    showPhoneError()
                }
            }
        }

        binding.layout.toolbarBinding.upButton.setOnClickListenerWith {
            findNavController().navigateUp()
        }
    }

    private fun setupCountryCodePicker() {
        binding.layout.apply {
            // Ties the carrier field to the picker; the validity listener below and fullNumber
            // both depend on this link.
            countryCodePicker.registerCarrierNumberEditText(editTextCarrierNumber)
            // viewModel.isPhoneNumberValid follows this listener, and every phone check in this
            // class reads that flag instead of the text.
            countryCodePicker.setPhoneNumberValidityChangeListener { isValid ->
                viewModel.isPhoneNumberValid = isValid
            }

            // The watcher only reacts while the fragment still has a view
            editTextCarrierNumber.addTextChangedListener(object : TextWatcher {
                // A weak reference, so the listener attached to the EditText does not hold the
                // fragment strongly.
                private val reference = WeakReference(this@ReminderServiceInfoFragment)

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    reference.get()?.apply {
                        if (view == null) {
                            AppLogger.log("Fragment $this is null, skipping.")
                            return@apply
                        }
                        // A second guard after the view check: a fragment whose lifecycle is below
                        // CREATED is skipped.
                        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            AppLogger.log("Fragment $this is not started, skipping.")
                            return@apply
                        }
                        // Error first, then button; updateContinueButton calls
                        // updatePhoneNumberError again when both fields are filled.
                        updatePhoneNumberError()
                        updateContinueButton()
                    }
                }
            })
        }
    }

    private fun setupRecoveryMailField() {
        binding.layout.apply {
            tilSignupRecoveryMail.editText?.apply {
                addTextChangedListener(object : TextWatcher {
                    private val reference = WeakReference(this@ReminderServiceInfoFragment)

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        reference.get()?.apply {
                            if (view == null) {
                                AppLogger.log("Fragment $this is null, skipping.")
                                return@apply
                            }
                            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                                AppLogger.log("Fragment $this is not started, skipping.")
                                return@apply
                            }
                            // validateRecoveryMail sets or clears the field's error as a side
                            // effect, and updateContinueButton may run it again.
                            validateRecoveryMail()
                            updateContinueButton()
                        }
                    }
                })

            }

            // Validate when leaving the field, clear the error when entering it
            tilSignupRecoveryMail.editText?.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    validateRecoveryMail()
                } else {
                    tilSignupRecoveryMail.clearError()
                }
            }
        }
    }

    /**
     * startLoading comes from the base fragment; the button shows the loading text with a white
     * spinner and is disabled, so it cannot be tapped again while a request is in flight.
     */
    private fun showButtonProgress() {
        startLoading()
        binding.layout.continueButton.showProgress {
            buttonTextRes = StringResources.loadingText
            progressColor = Color.WHITE
        }
        binding.layout.continueButton.isEnabled = false
    }

    /**
     * Enables continue from whichever fields hold text. Example: a phone the picker marked invalid
     * with an empty mail takes the first branch and disables the button. With both filled, both
     * must pass and both errors are refreshed; with both empty the button is disabled,
     * phoneNumError is shown and the mail error is cleared.
     */
    private fun updateContinueButton() {
        when {
            binding.layout.editTextCarrierNumber.textOrEmpty().isNotEmpty() && binding.layout.tilSignupRecoveryMail.getTextOrEmpty()
                .isEmpty() -> {
                // Uses the flag from the picker listener, not the raw text.
                binding.layout.continueButton.isEnabled = viewModel.isPhoneNumberValid
            }

            binding.layout.editTextCarrierNumber.textOrEmpty().isEmpty() && binding.layout.tilSignupRecoveryMail.getTextOrEmpty()
                .isNotEmpty() -> {
                binding.layout.continueButton.isEnabled = validateRecoveryMail()
            }

            binding.layout.editTextCarrierNumber.textOrEmpty().isNotEmpty() && binding.layout.tilSignupRecoveryMail.getTextOrEmpty()
                .isNotEmpty() -> {
                // The && short-circuits, so an invalid mail disables the button without reading
                // the phone flag; the error updates below still run.
                binding.layout.continueButton.isEnabled =
                    validateRecoveryMail() && viewModel.isPhoneNumberValid
                updatePhoneNumberError()
                validateRecoveryMail()
            }

            else -> {
                binding.layout.continueButton.isEnabled = false
                binding.layout.phoneNumError.setVisible()
                binding.layout.tilSignupRecoveryMail.clearError()
            }
        }
    }

    private fun showPhoneError() {
        binding.layout.phoneNumError.setGone(true)
        binding.layout.tilSignupRecoveryMail.clearError()
    }

    /**
     * True when at least one of the mail check and the picker flag passes and at least one usable
     * value exists. Example: mail empty, phone invalid: validateRecoveryMail returns true, so the
     * first half passes, but both getters return "" and the result is false.
     */
    private fun isFormValid() = (validateRecoveryMail() || viewModel.isPhoneNumberValid) && (getFullPhoneNumber().isNotEmpty() || getRecoveryMail().isNotEmpty())

    /**
     * The phone route when the picker reports a valid number; otherwise the mail-code route, whose
     * arguments put the mail before the phone.
     */
    private fun createNavAction() = when {
        viewModel.isPhoneNumberValid && getFullPhoneNumber().isNotEmpty() -> ReminderServiceInfoFragmentDirections.actionToEnterCode(
            getFullPhoneNumber(),
            getRecoveryMail(),
            binding.layout.countryCodePicker.selectedCountryCode,
            binding.layout.editTextCarrierNumber.textOrEmpty()
        )

        else -> ReminderServiceInfoFragmentDirections.actionToEnterMailCode(
            getRecoveryMail(),
            getFullPhoneNumber(),
            if (getFullPhoneNumber().isNotEmpty()) binding.layout.countryCodePicker.selectedCountryCode else null,
            if (getFullPhoneNumber().isNotEmpty()) binding.layout.editTextCarrierNumber.textOrEmpty() else null
        )
    }

    /**
     * Returns fullNumber only while the picker flag is set, and "" otherwise, which callers treat
     * as no phone.
     */
    private fun getFullPhoneNumber(): String = when {
        viewModel.isPhoneNumberValid -> binding.layout.countryCodePicker.fullNumber
        else -> ""
    }

    /**
     * Calls validateRecoveryMail, so reading the mail also updates its error text; returns "" for
     * an empty, invalid or account-matching mail.
     */
    private fun getRecoveryMail(): String = when {
        validateRecoveryMail() -> binding.layout.tilSignupRecoveryMail.getTextOrEmpty()
        else -> ""
    }

    /**
     * Pending is already handled by the caller; Expired, Invalid and Blocked show nothing. Failure
     * and Sent pass the resource straight to showLongToast, while the others resolve it with
     * getString first.
     */
    private fun handleSendResult(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Pending -> {}

            SendVerificationCodeResult.Timeout, SendVerificationCodeResult.Limited -> showLongToast(getString(StringResources.sendCodeLimitError))

            SendVerificationCodeResult.Expired -> {}

            SendVerificationCodeResult.Unknown -> showLongToast(getString(StringResources.unknownError))

            SendVerificationCodeResult.Error -> showLongToast(getString(StringResources.genericError))

            SendVerificationCodeResult.Failure -> showLongToast(StringResources.sendCodeFailureMessage)

            SendVerificationCodeResult.Invalid -> {}

            SendVerificationCodeResult.Sent -> showLongToast(StringResources.sendCodeSentMessage)

            SendVerificationCodeResult.Blocked -> {}
        }
    }

    /**
     * Re-enables the button whatever the field state is; updateContinueButton is not rerun here.
     */
    private fun hideButtonProgress() {
        stopLoading()
        binding.layout.continueButton.hideProgress(StringResources.continueText)
        binding.layout.continueButton.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layout.toolbarBinding.titleView.text = getString(StringResources.reminderServiceTitle)
        binding.layout.toolbarBinding.upButton.setOnClickListenerWith {
            findNavController().navigateUp()
        }
        // Must come before any showProgress or hideProgress call on the button, which is why it
        // precedes the listener setup below.
        bindProgressButton(binding.layout.continueButton)
        setupRecoveryMailField()
        setClickListeners()
        setupCountryCodePicker()
    }

    /**
     * Plain string equality, so a mail that differs from the account email only in letter case
     * counts as changed.
     */
    private fun isRecoveryMailUnchanged(): Boolean =
        viewModel.getCurrentAccountEmail() == binding.layout.tilSignupRecoveryMail.getTextOrEmpty()

    /**
     * A valid number hides the error; an invalid one shows it at once while the field is empty and
     * fades it in once it holds text.
     */
    private fun updatePhoneNumberError() {
        when {
            viewModel.isPhoneNumberValid -> {
                binding.layout.phoneNumError.setGone()
            }

            else -> {
                AppLogger.log("isnt validd")
                when {
                    binding.layout.editTextCarrierNumber.textOrEmpty().isEmpty() -> {
                        binding.layout.phoneNumError.setVisible()
                    }

                    else -> {
                        binding.layout.phoneNumError.setVisibleWithFade()
                    }
                }
            }
        }
    }

    /**
     * Empty counts as valid, since the mail is optional. A filled mail is rejected first for
     * matching the account email, then for failing EmailValidator, and only a passing mail clears
     * the error. Because it writes the error, every caller, including the getters and isFormValid,
     * refreshes the field's message.
     */
    private fun validateRecoveryMail(): Boolean {
        with(binding.layout) {
            return when {
                tilSignupRecoveryMail.getTextOrEmpty().isNotEmpty() -> {
                    when {
                        isRecoveryMailUnchanged() -> {
                            tilSignupRecoveryMail.error = getString(StringResources.recoveryMailSameAsAccountError)
                            false
                        }

                        EmailValidator.isEmailValid(tilSignupRecoveryMail.getTextOrEmpty()) -> {
                            tilSignupRecoveryMail.clearError()
                            true
                        }

                        else -> {
                            tilSignupRecoveryMail.error = getString(StringResources.invalidEmailError)
                            false
                        }
                    }
                }

                else -> true
            }
        }
    }
}

// The binding's views by their generic names, mapped by role as in CreateAccountSecurityFragment.
private val FragmentReminderServiceEnterInfoBinding.layout get() = enterInfoBinding
/**
 * These aliases only compile because enterInfoBinding is a
 * FragmentCreateAccountSecurityFragmentBinding; each is a plain getter over that binding.
 */
private val FragmentCreateAccountSecurityFragmentBinding.continueButton get() = submitButton
private val FragmentCreateAccountSecurityFragmentBinding.editTextCarrierNumber get() = firstEditText
private val FragmentCreateAccountSecurityFragmentBinding.tilSignupRecoveryMail get() = firstInputLayout
/**
 * Every phone error in this class appears by showing or hiding this pickerTextView.
 */
private val FragmentCreateAccountSecurityFragmentBinding.phoneNumError get() = pickerTextView
private val FragmentCreateAccountSecurityFragmentBinding.cbxAcceptTermsAndConditions get() = checkBox
private val FragmentCreateAccountSecurityFragmentBinding.tvAcceptTermsAndConditions get() = firstTextView
private val FragmentCreateAccountSecurityFragmentBinding.vgSignupTermsAndConditions get() = thirdLayout
/**
 * Reached through binding.layout.toolbarBinding; upButton is the toolbar icon, which both
 * onViewCreated and setClickListeners make navigate up.
 */
private val YaanitoolbarBinding.titleView get() = title
private val YaanitoolbarBinding.upButton get() = icon
