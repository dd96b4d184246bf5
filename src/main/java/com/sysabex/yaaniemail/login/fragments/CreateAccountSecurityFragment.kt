/*
 * Collects the optional recovery email, phone number, captcha answer and terms acceptance for
 * account creation, then asks for a verification code and moves to the next screen. Pressing
 * continue either checks the recovery email through CreateAccountViewModel or goes straight to
 * sendVerificationCode. A valid email result also leads to sendVerificationCode, whose result
 * arrives through CreateAccountCodeViewModel. A successful send fills the navigation argument data
 * and navigates. The text watchers and LiveData observers keep the continue button, error labels
 * and captcha in step with user input. They run their work through inLifecycle so nothing touches
 * the binding once the view is gone.
 */
package com.sysabex.yaaniemail.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import captcha.CaptchaResponse
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountSecurityFragmentBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.clickableSpan
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.navigateSafely
import com.sysabex.yaaniemail.extensions.setOnClick
import com.sysabex.yaaniemail.extensions.setupEditText
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.extensions.textOrEmpty
import com.sysabex.yaaniemail.extensions.textString
import com.sysabex.yaaniemail.extensions.toMessageRes
import com.sysabex.yaaniemail.login.viewmodels.CreateAccountCodeViewModel
import com.sysabex.yaaniemail.login.viewmodels.CreateAccountViewModel
import com.sysabex.yaaniemail.login.viewmodels.LoginViewModel
import resource.Resource
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.extensions.isNullOrEmpty
import java.lang.ref.WeakReference
import logging.Logger
import mailcheck.MailActionResult
import navigation.NavIds
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.AppLayouts
import resources.StringRes

/**
 * Each observer is registered against viewLifecycleOwner, so results that arrive while the view is
 * destroyed are not delivered.
 */
class CreateAccountSecurityFragment : BaseFragment(AppLayouts.fragment_create_account_security_fragment) {

    private val binding by viewBinding<FragmentCreateAccountSecurityFragmentBinding>()

    private val createAccountViewModel: CreateAccountViewModel by viewModel()

    private val createAccountCodeViewModel: CreateAccountCodeViewModel by viewModel()

    /**
     * Navigation arguments for this screen. Its data object is filled in place by saveSignupData
     * and is then handed to the next destination.
     */
    private val signupDataViewModel: CreateAccountSecurityFragmentArgs by navArgs()

    private val loginViewModel: LoginViewModel by viewModel()

    private fun navigateToTerms() {
        // Uses this screen's id as the expected current destination, so the terms action is only
        // taken from here. The true argument is passed to the terms screen as it stands.
        findNavController().navigateSafely(
            NavIds.createAccountSecurityFragment,
            CreateAccountSecurityFragmentDirections.actionToTermsAndConditions(true)
        )
    }

    /**
     * The error label stays hidden when the flag is set, which the phone validity listener does
     * for a valid number. It also stays hidden while the field is empty, so only a non-empty,
     * invalid number shows it.
     */
    private fun updatePhoneNumberError() {
        if (createAccountViewModel.isNewsletterAccepted()) {
            binding.phoneNumError.hide()
        } else if (binding.editTextCarrierNumber.textOrEmpty().isEmpty()) {
            binding.phoneNumError.hide()
        } else {
            binding.phoneNumError.show()
        }
    }

    /**
     * Besides returning a result, this sets the field's error text, and it is called from
     * canContinue, getRecoveryEmail and the watchers. An empty field returns false with no error
     * set, so callers that allow an empty email also check isRecoveryMailEmpty.
     */
    private fun validateRecoveryMail(): Boolean = with(binding.etSignupRecoveryMail) {
        when {

            textOrEmpty().isEmpty() -> {
                false
            }

            // The same-address check runs before the format check. An address equal to the account
            // email therefore gets the specific message even though it is well formed.
            isRecoveryMailSameAsCurrent() -> {
                error = context.getString(StringRes.same_recovery_mail_error)
                false
            }

            EmailValidator.isValid(textOrEmpty()) -> {
                true
            }

            else -> {
                error = context.getString(StringRes.invalid_email_error)
                false
            }
        }
    }

    private fun updateContinueButton() {
        // The enabled state is recomputed from scratch each time. canContinue itself may set error
        // text on the recovery field.
        inLifecycle {
            binding.continueButton.isEnabled = canContinue()
        }
    }

    private fun isRecoveryMailEmpty(): Boolean = with(binding.etSignupRecoveryMail) {
        textOrEmpty().isEmpty()
    }

    /**
     * This is an exact string comparison, so a difference only in letter case is not treated as
     * the same address.
     */
    private fun isRecoveryMailSameAsCurrent(): Boolean = getSignupDataHolder().data.email == binding.etSignupRecoveryMail.textOrEmpty()

    private fun getSignupDataHolder(): CreateAccountSecurityFragmentArgs {
        return signupDataViewModel
    }

    private fun setupPhoneInput() {
        with(binding) {
            // Registering the field lets the picker build fullNumber and judge validity from the
            // chosen country plus the typed digits.
            countryCodePicker.registerCarrierNumberEditText(editTextCarrierNumber)

            // This listener is the only place shown that sets the flag read by getPhoneNumber,
            // canContinue and createNavDirection.
            countryCodePicker.setPhoneNumberValidityChangeListener { isValid ->
                createAccountViewModel.setNewsletterAccepted(isValid)
            }

            editTextCarrierNumber.addTextChangedListener(CarrierNumberTextWatcher(WeakReference(this@CreateAccountSecurityFragment), this@CreateAccountSecurityFragment))
        }
    }


    /**
     * Both the weak reference and the strong fragment are held. The weak one only gates whether
     * the callback runs, and the strong one is used for the actual calls.
     */
    private class CarrierNumberTextWatcher(private val reference: WeakReference<Fragment>, private val fragment: CreateAccountSecurityFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // The phone error is updated before the button, though the two do not depend on each
            // other.
            reference.get()?.inLifecycle {
                fragment.updatePhoneNumberError()
                fragment.updateContinueButton()
            }
        }
    }


    private fun setupClickListeners() {
        with(binding){
            setOnClick(continueButton) {
                // getRecoveryEmail returns an empty string for an invalid address as well as an
                // empty field. An invalid address therefore skips the availability check and the
                // code is sent with no recovery email.
                if (getRecoveryEmail().isNotEmpty()) {
                    inLifecycle {
                        createAccountViewModel.checkEmailAvailability(getRecoveryEmail())
                        Logger.log("checking other mail")
                    }
                } else {
                    Logger.log("mail didnt input sen verification code to phone number")
                    sendVerificationCode()
                }
            }

            setOnClick(toolbar.upButton) { findNavController().popBackStack() }

            // Clearing the typed answer first stops a stale answer being sent with the new captcha
            // image.
            captchaView.setRefreshAction {
                clearCaptchaInput()
                refreshCaptcha()
            }
        }
    }


    override fun observeViewModel() {
        createAccountCodeViewModel.getSendCodeResult().observe(viewLifecycleOwner) { result ->
            handleSendVerificationCodeResult(result)
        }

        createAccountViewModel.getEulaState().observe(viewLifecycleOwner) { result ->
            handleEmailCheckResult(result)
        }

        // The terms screen reports back through this saved-state key. A non-null value is the
        // retry count and also means the terms were accepted, while null means they were declined.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Int?>("termsAndConditionResult")?.let {
            it.observe(viewLifecycleOwner) { retry ->
                if (retry != null) {
                    binding.cbTermsAndConditions.isChecked = true
                    createAccountViewModel.setRetryCount(retry)
                } else {
                    binding.cbTermsAndConditions.isChecked = false
                    createAccountViewModel.setRetryCount(0)
                    showMessage(StringRes.terms_not_accepted_error)
                }
                updateContinueButton()
            }
        }

        // The captcha config LiveData is observed here and again in onViewStateRestored.
        loginViewModel.getConfigResult().observe(viewLifecycleOwner, ::onGenerateCaptchaResult)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // When signup is enabled, a different title and phone hint are shown. The validation
            // rules for that case are in canContinue.
            if (createAccountViewModel.isSignupEnabled()) {
                tvSecurityTitle.setText(StringRes.security_title)
                binding.editTextCarrierNumber.setHint(StringRes.phone_number_hint)
            }

            toolbar.toolbarTitle.text = getString(StringRes.toolbar_title)

            // This must run before showProgress and hideProgress are used on the continue button.
            bindProgressButton(continueButton)

            setupRecoveryMailInput()

            setupTermsText()

            setupClickListeners()

            setupPhoneInput()

            // This is called before the captcha watcher is added. Restoring the saved input
            // through setText therefore does not echo back into setInput.
            restoreCaptchaState()

            etCreateAccountCaptcha.addTextChangedListener(CaptchaTextWatcher(WeakReference(this@CreateAccountSecurityFragment), this@CreateAccountSecurityFragment))

            etSignupRecoveryMail.setupEditText()
        }
    }


    private fun restoreCaptchaState() {
        // With a config already loaded, the cached result is replayed instead of fetching again,
        // so the captcha survives recreation of the view.
        if (loginViewModel.hasRemoteConfig()) {
            if (!loginViewModel.isConfigLoaded()) {
                refreshCaptcha()
            } else {
                loginViewModel.getConfigResult().value?.let { result ->
                    onGenerateCaptchaResult(result)
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This reset runs when the flag says the terms were accepted. It clears phone input,
        // errors, the terms checkbox and the account-created mark that navigateToNextFragment
        // sets.
        if (createAccountViewModel.isEulaAccepted()) {
            binding.editTextCarrierNumber.setText("")
            resetCaptchaErrors()
            binding.cbTermsAndConditions.isChecked = false
            createAccountViewModel.setAccountCreated(false)
        }
        loginViewModel.getConfigResult().observe(viewLifecycleOwner, ::onGenerateCaptchaResult)

    }

    private fun setupRecoveryMailInput() {
        with(binding.tilSignupRecoveryMail) {
            editText?.addTextChangedListener(RecoveryMailTextWatcher(WeakReference(this@CreateAccountSecurityFragment), this@CreateAccountSecurityFragment))

            // Leaving the field validates it and may show an error. Entering the field clears any
            // error so it does not show while the user is typing.
            editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    validateRecoveryMail()
                } else {
                    clearError()
                }
            }
        }
    }

    private fun resetCaptchaErrors() {
        binding.phoneNumError.hide()
        binding.tilSignupRecoveryMail.clearError()
    }

    private fun refreshCaptcha() {
        // A new captcha comes from fetching the app config. Its result reaches
        // onGenerateCaptchaResult through the config observer.
        loginViewModel.fetchAppConfig()
    }

    private fun clearCaptchaInput() {
        binding.tilCaptchaCreateAccount.editText?.text?.clear()
    }

    private class RecoveryMailTextWatcher(private val reference: WeakReference<Fragment>, private val fragment: CreateAccountSecurityFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Clearing the error on an empty field matters because validateRecoveryMail leaves any
            // earlier error in place for empty input.
            reference.get()?.inLifecycle {
                fragment.updateContinueButton()
                if (fragment.validateRecoveryMail() || fragment.isRecoveryMailEmpty()) {
                    fragment.binding.tilSignupRecoveryMail.clearError()
                }
            }
        }
    }

    private fun setupTermsText() {
        with(binding) {
            tvAcceptTermsAndConditions.text = tvAcceptTermsAndConditions.clickableSpan(getString(StringRes.accept_terms_text), getString(StringRes.terms_and_conditions_link))
            setOnClick(vgSignupTermsAndConditions) { navigateToTerms() }
        }
    }

    /**
     * Loading disables the button. Success and Error both re-enable it before acting, and only a
     * Valid result goes on to send the code.
     */
    private fun handleEmailCheckResult(resource: Resource<out MailActionResult>) {
        when (resource) {
            is Resource.Loading -> {
                showLoading()
            }

            is Resource.Success -> {
                resetContinueButton()
                when (val result = resource.data) {
                    is MailActionResult.Valid -> {
                        Logger.log("other email is valid sending code")
                        sendVerificationCode()
                    }

                    is MailActionResult.Taken -> showMessage(result.toMessageRes())
                    is MailActionResult.Failed -> showMessage(result.toMessageRes())
                    is MailActionResult.Unknown -> showMessage(result.toMessageRes())
                }
            }

            is Resource.Error -> {
                resetContinueButton()
                // A transport-level error is reported with the same message as a Failed check
                // result.
                showMessage(MailActionResult.Failed.toMessageRes())
            }
        }
    }

    /**
     * Success navigates away. Any other outcome is mapped to a message or a captcha action in
     * handleSendCodeResult.
     */
    private fun handleSendVerificationCodeResult(resource: Resource<out SendVerificationCodeResult>) {
        when (resource) {
            is Resource.Loading -> {
                showLoading()
            }

            is Resource.Success -> {
                resetContinueButton()
                when (val result = resource.data) {
                    is SendVerificationCodeResult.Success -> {
                        navigateToNextFragment()
                    }
                    else -> handleSendCodeResult(result)
                }
            }

            is Resource.Error -> {
                resetContinueButton()
                showMessage(StringRes.send_code_error)
            }
        }
    }

    private fun sendVerificationCode() {
        // Passes isSignup as false. When the flag is not set the phone is an empty string, an
        // invalid or empty recovery email is sent as an empty string, and a blank captcha is sent
        // as null.
        createAccountCodeViewModel.sendCode(
            isSignup = false,
            phone = getPhoneNumber(),
            currentEmail = getSignupDataHolder().data.email,
            otherEmail = getRecoveryEmail(),
            apiEndPoint = loginViewModel.getApiEndpoint(),
            captchaValue = getCaptchaText()
        )
    }

    private fun navigateToNextFragment() {
        // saveSignupData must run before createNavDirection, because the direction is chosen from
        // the phone number just written into the data.
        createAccountViewModel.setAccountCreated(true)
        saveSignupData()
        val direction = createNavDirection()
        Logger.log("code is send navigating next fragment ${direction.actionId}")
        findNavController().navigate(direction)
    }

    private fun saveSignupData() {
        val data = getSignupDataHolder().data
        data.recoveryEmail = getRecoveryEmail()
        data.contractId = createAccountViewModel.getContractId()
        data.phoneNumber = getPhoneNumber()
        // When no phone was given, phoneCode and phoneWithoutCode are null, not empty. With a
        // valid number such as country code 90, phoneCode is the code and phoneWithoutCode is the
        // digits typed in the field.
        data.phoneCode = if (getPhoneNumber().isNotEmpty()) binding.countryCodePicker.selectedCountryCode else null
        data.phoneWithoutCode = if (getPhoneNumber().isNotEmpty()) binding.editTextCarrierNumber.textOrEmpty() else null
    }

    private fun handleSendCodeResult(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Success -> {
                // Success handled in navigateToNextFragment
            }

            SendVerificationCodeResult.EmailInUse -> {
                showMessage(StringRes.email_in_use_error)
            }

            SendVerificationCodeResult.PhoneInUse -> {
                showMessage(StringRes.phone_in_use_error)
            }

            // Marks the captcha field and fetches a fresh captcha so the user can answer it before
            // pressing continue again.
            SendVerificationCodeResult.CaptchaRequired -> {
                binding.tilCaptchaCreateAccount.setError(getString(StringRes.captcha_required_error))
                refreshCaptcha()
            }

            SendVerificationCodeResult.CaptchaInvalid -> {
                showMessage(StringRes.captcha_invalid_error)
            }

            SendVerificationCodeResult.CodeLimit -> {
                showMessage(StringRes.code_limit_error)
            }

            // Retry only loads a new captcha and shows no message.
            SendVerificationCodeResult.Retry -> {
                refreshCaptcha()
            }

            SendVerificationCodeResult.NoConnection,
            SendVerificationCodeResult.Timeout -> {
                showMessage(StringRes.connection_error)
            }
            SendVerificationCodeResult.Pending -> {}
        }
    }

    /**
     * This pairs with resetContinueButton. Between the two calls a progress dialog is shown and
     * the button is disabled.
     */
    private fun showLoading() {
        showProgressDialog()
        with(binding) {
            continueButton.showProgress {
                buttonTextRes = StringRes.loading_text
                progressColor = Color.WHITE
            }
            continueButton.isEnabled = false
        }
    }

    private fun resetContinueButton() {
        hideProgressDialog()
        with(binding) {
            continueButton.hideProgress(StringRes.continue_text)
            // The button is re-enabled unconditionally, not from canContinue, once a request
            // finishes.
            continueButton.isEnabled = true
        }

    }


    private fun onGenerateCaptchaResult(resource: Resource<CaptchaResponse>) {
        when (resource) {
            is Resource.Loading -> {}
            is Resource.Success -> {
                // Only Success changes the screen. Loading and Error leave the captcha as it was.
                val captcha = resource.data
                showCaptcha(captcha.captchaImage)
                loginViewModel.setApiEndpoint(captcha.apiEndpoint)
                binding.captchaView.setCaptchaKey(captcha.captchaKey)
                // Restores the answer the captcha watcher saved into LoginViewModel, so typed text
                // survives a captcha refresh or recreation of the view.
                with(binding.etCreateAccountCaptcha) { setText(loginViewModel.getInput()) }
            }

            is Resource.Error -> {}
        }
    }

    private fun showCaptcha(captchaImageBase64: String) {
        binding.createAccCaptchaGroup.show()
        binding.captchaView.setCaptchaImage(captchaImageBase64)
    }

    /**
     * Reads the phone number just stored by saveSignupData. Phone verification is chosen when
     * that stored number is present and the flag reports a valid phone. Otherwise code
     * verification is chosen.
     */
    private fun createNavDirection(): NavDirections = when {
        !isNullOrEmpty(getSignupDataHolder().data.phoneNumber) && createAccountViewModel.isNewsletterAccepted() -> CreateAccountSecurityFragmentDirections.actionToPhoneVerification(getSignupDataHolder().data)
        else -> CreateAccountSecurityFragmentDirections.actionToCodeVerification(getSignupDataHolder().data)
    }


    private fun getCaptchaText(): String? {
        // A blank answer becomes null rather than an empty or whitespace string.
        return binding.tilCaptchaCreateAccount.textString().takeIf { it.isNotBlank() }
    }

    private fun getPhoneNumber(): String {
        // The picker's full number is used only when the flag is set, otherwise an empty string.
        // Example: a valid number returns the country code plus the typed digits, and an invalid
        // one returns an empty string.
        return if (createAccountViewModel.isNewsletterAccepted()) binding.countryCodePicker.fullNumber else ""
    }


    private fun getRecoveryEmail(): String {
        return if (validateRecoveryMail()) binding.etSignupRecoveryMail.textOrEmpty() else ""
    }

    class CaptchaTextWatcher(private val reference: WeakReference<Fragment>, private val fragment: CreateAccountSecurityFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(newText: Editable?) {
            reference.get()?.inLifecycle {
                // Stores each change in LoginViewModel so the answer outlives this view.
                fragment.loginViewModel.setInput(newText.toString())
            }
        }
    }

    private fun canContinue(): Boolean {
        // An unchecked terms box always blocks continuing.
        if (!binding.cbTermsAndConditions.isChecked) return false

        return if (createAccountViewModel.isSignupEnabled()) {
            // With signup enabled, a valid phone is required and the recovery email is optional
            // but must be valid if typed.
            createAccountViewModel.isNewsletterAccepted() && (validateRecoveryMail() || isRecoveryMailEmpty())
        } else {
            when {
                (createAccountViewModel.isNewsletterAccepted() && validateRecoveryMail()) || (createAccountViewModel.isNewsletterAccepted() && isRecoveryMailEmpty()) -> true
                else -> validateRecoveryMail() && binding.editTextCarrierNumber.textOrEmpty().isEmpty()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the captcha view's timer whenever the fragment leaves the foreground.
        binding.captchaView.cancelTimer()
    }

}

// Runs the block only while the fragment has a view and is at least created.
private inline fun Fragment.inLifecycle(block: () -> Unit) {
    // Skipped blocks are dropped, not queued, so a change made while the view is gone is not
    // applied later.
    if (view == null) {
        Logger.log("Fragment $this is null, skipping.")
    } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
        block()
    } else {
        Logger.log("Fragment $this is not started, skipping.")
    }
}
