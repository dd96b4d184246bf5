/*
 * Runs the account-creation step that collects a phone number, an optional recovery email,
 * acceptance of the terms and, when required, a captcha answer, then requests a verification code.
 * Text watchers and the country picker's validity callback keep the continue button enabled only
 * while isFormValid holds. Pressing continue either checks the recovery email through
 * CreateAccountViewModel first or sends the code at once. The outcome from
 * CreateAccountCodeViewModel either copies the inputs into the navigation signup data and opens a
 * code-entry screen, or shows an error and may reload the captcha. The terms text is fetched on
 * demand, and the dialog's answer returns through the saved-state key "termsAndConditionResult".
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.responses.GenerateCaptchaResponse
import com.sysabex.yaaniemail.data.responses.GetLatestEulasResponse
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountSecurityFragmentBinding
import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.clearText
import com.sysabex.yaaniemail.extensions.getInputText
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.getTextString
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.highlightUnderlined
import com.sysabex.yaaniemail.extensions.safeNavigate
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.pushRegistrationErrorStringId
import app.network.api.Result2
import network.Result as Resource
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountCodeViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.result.EulaState
import app.result.PushRegistrationState
import java.lang.ref.WeakReference

/**
 * Screen state that must outlive the view is kept in the view models: phone validity, the
 * self-service flag, eulaId and isOtherEmailValidated in CreateAccountViewModel, and captchaId in
 * LoginViewModel.
 */
class CreateAccountSecurityFragment : BaseLoginFragment(R.layout.fragment_create_account_security_fragment) {

    private val createAccountViewModel: CreateAccountViewModel by viewModel()
    private val createAccountCodeViewModel: CreateAccountCodeViewModel by viewModel()

    private val binding by viewBinding<FragmentCreateAccountSecurityFragmentBinding>()

    /**
     * The signupdata object from these arguments is changed in place by fillSignupData and then
     * handed to the next screen.
     */
    private val navArgs: CreateAccountSecurityFragmentArgs by navArgs()

    private val loginViewModel: LoginViewModel by viewModel()

    /**
     * Built lazily so the same listener instance is added in onResume and removed in onPause; a
     * new instance on each access could never be removed.
     */
    private val navigationChangeListener: NavController.OnDestinationChangedListener by lazy {
        NavController.OnDestinationChangedListener { _, destination, _ ->
            if (view == null) {
                AppLogger.d("Fragment $this is null, skipping.")
            } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                // The captcha text is kept on this screen, on dialogs over it and when moving to the
                // phone verification screen; any other destination clears it so a stale answer is
                // not reused.
                when (destination.id) {
                    R.id.createAccountVerifyNumberFragment, R.id.createAccountSecurityFragment -> {
                        // no operation
                    }
                    else -> {
                        if (destination !is FloatingWindow) {
                            binding.tilCaptchaCreateAccount.clearText()
                        }
                    }
                }
            } else {
                AppLogger.d("Fragment $this is not started, skipping.")
            }
        }
    }

    /**
     * Returns an empty string while the number is invalid, so callers treat "no usable phone" and
     * "no phone" the same; isPhoneNumberValid mirrors the picker's validity callback.
     */
    private fun getFullPhoneNumber(): String {
        return if (createAccountViewModel.isPhoneNumberValid) {
            binding.countryCodePicker.fullNumber
        } else {
            ""
        }
    }

    /**
     * Going through validateRecoveryEmail means a call can also set an error on the recovery
     * field; returns "" both for an empty field and for an invalid or same-as-account address.
     */
    private fun getRecoveryEmail(): String {
        return if (validateRecoveryEmail()) binding.etSignupRecoveryMail.getTextOrEmpty() else ""
    }

    /**
     * Each LiveData is observed with viewLifecycleOwner, so its callbacks stop when the view is
     * destroyed and start again for a recreated view.
     */
    override fun setViewModelObservers() {
        createAccountViewModel.eulaLiveData.observe(viewLifecycleOwner) { result ->
            handleEulaResult(result)
        }
        createAccountCodeViewModel.sendCodeResult.observe(viewLifecycleOwner) { result ->
            handleVerificationResult(result)
        }
        createAccountViewModel.otherEmailResultLiveData.observe(viewLifecycleOwner) { result ->
            handleEmailCheckResult(result)
        }
        // The terms dialog writes its accept or decline answer under this key; the answer sets the
        // checkbox, which re-runs form validation, and a decline also shows a toast.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(
            "termsAndConditionResult"
        )?.observe(viewLifecycleOwner) { result ->
            binding.checkBox.isChecked = result
            updateContinueButton()
            if (!result) showLongToast(R.string.terms_and_conditions_not_accepted)
        }
        // Captcha results from generateCaptcha arrive here as Result2 values.
        loginViewModel.captchaEvent.observe(viewLifecycleOwner, ::onGenerateCaptchaResult)
    }

    /**
     * Handles every outcome except Pending, which handleVerificationResult treats as success.
     * Blocked marks the captcha field as wrong and loads a new captcha; Invalid only loads a new
     * one; Expired and any other value change nothing.
     */
    private fun handleSendVerificationResult(result: SendVerificationCodeResult) {
        when (result) {
            SendVerificationCodeResult.Blocked -> {
                binding.tilCaptchaCreateAccount.error = getString(R.string.invalid_captcha_error)
                fetchCaptcha()
            }
            SendVerificationCodeResult.Error -> showLongToast(R.string.general_error)
            SendVerificationCodeResult.Expired -> Unit
            SendVerificationCodeResult.Failure -> showLongToast(R.string.send_code_failure_error)
            SendVerificationCodeResult.Invalid -> fetchCaptcha()
            // Limited and Timeout share the same limit message.
            SendVerificationCodeResult.Limited, SendVerificationCodeResult.Timeout -> {
                showLongToast(R.string.send_code_limit_error)
            }
            SendVerificationCodeResult.Sent -> showLongToast(R.string.code_already_sent)
            SendVerificationCodeResult.Unknown -> showLongToast(R.string.unknown_error)
            else -> Unit
        }
    }


    /**
     * Called on every Failure and Success, so the button never stays in its progress state once a
     * request finishes.
     */
    private fun resetContinueButton() {
        hideLoading()
        binding.continueButton.apply {
            hideProgress(R.string.continue_text)
            isEnabled = true
        }
    }

    /**
     * Only a successful check whose state is PushRegistrationState.Loading goes on to
     * sendVerificationCode; Empty, Failure and Idle each show the message their state maps to.
     */
    private fun handleEmailCheckResult(result: Resource<PushRegistrationState>) {
        when (result) {
            is Resource.Loading -> showButtonProgress()
            is Resource.Failure -> {
                resetContinueButton()
                // A failed request reuses the message of the Failure state.
                showLongToast(PushRegistrationState.Failure.pushRegistrationErrorStringId())
            }
            is Resource.Success -> {
                resetContinueButton()
                when (val state = result.data) {
                    is PushRegistrationState.Empty,
                    is PushRegistrationState.Failure,
                    is PushRegistrationState.Idle -> {
                        showLongToast(state.pushRegistrationErrorStringId())
                    }
                    is PushRegistrationState.Loading -> {
                        AppLogger.d("other email is valid sending code")
                        sendVerificationCode()
                    }
                }
            }
        }
    }

    private fun isRecoveryEmailEmpty(): Boolean {
        return binding.etSignupRecoveryMail.getTextOrEmpty().isEmpty()
    }

    /**
     * Self-service needs the checkbox, a valid phone, and a recovery email that is valid or empty.
     * Otherwise, with A = valid phone, V = valid email and E = empty email, the when condition
     * reduces to !A || (!V && !E). When it is false (valid phone, email valid or empty), the form
     * passes; when it is true, the form passes only with a valid email and an empty phone field.
     * Example: invalid phone "12" and a valid email gives false; clearing the phone field gives
     * true.
     */
    private fun isFormValid(): Boolean {
        return binding.checkBox.isChecked && if (createAccountViewModel.isSelfServiceEnabled) {
            if (createAccountViewModel.isPhoneNumberValid) {
                (validateRecoveryEmail() || isRecoveryEmailEmpty())
            } else {
                false
            }
        } else {
            when {
                (!createAccountViewModel.isPhoneNumberValid || !validateRecoveryEmail()) &&
                (!createAccountViewModel.isPhoneNumberValid || !isRecoveryEmailEmpty()) ->
                    validateRecoveryEmail() && binding.editTextCarrierNumber.getTextString().isEmpty()
                else -> true
            }
        }
    }

    /**
     * Plain String equality, so the check is case-sensitive and an address differing only in
     * letter case is not treated as the same.
     */
    private fun isSameAsAccountEmail(): Boolean {
        return navArgs.signupdata.email == binding.etSignupRecoveryMail.getTextOrEmpty()
    }

    /**
     * An empty field returns false without setting an error. The same-as-account check runs before
     * the format check, so an identical address gets that specific message. Errors are only set
     * here; clearing them is left to the text watcher and the focus listener.
     */
    private fun validateRecoveryEmail(): Boolean {
        return with(binding.etSignupRecoveryMail) {
            if (getTextOrEmpty().isEmpty()) return false
            when {
                isSameAsAccountEmail() -> {
                    error = context.getString(R.string.recovery_email_same_as_account_error)
                    false
                }
                EmailValidator.isValidEmail(getTextOrEmpty()) -> {
                    true
                }
                else -> {
                    error = context.getString(R.string.invalid_email_error)
                    false
                }
            }
        }
    }

    /**
     * The phone error view is shown only for an invalid number that has text, so an empty field
     * never shows an error.
     */
    private fun validatePhoneNumber() {
        if (createAccountViewModel.isPhoneNumberValid) {
            binding.phoneNumError.hide()
        } else {
            if (binding.editTextCarrierNumber.getTextString().isEmpty()) {
                binding.phoneNumError.hide()
                return
            }
            binding.phoneNumError.show()
        }
    }

    /**
     * Reached from text watchers and the saved-state observer, which can fire when there is no
     * view or it is not yet CREATED; the binding is only read after both checks pass.
     */
    private fun updateContinueButton() {
        if (view == null) {
            AppLogger.d("Fragment $this is null, skipping.")
            return
        }
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            AppLogger.d("Fragment $this is not started, skipping.")
            return
        }
        binding.continueButton.isEnabled = isFormValid()
    }

    /**
     * In self-service mode the description and phone hint are replaced with their self-service
     * texts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (createAccountViewModel.isSelfServiceEnabled) {
            binding.secondTextView.setText(R.string.security_description_self_service)
            binding.editTextCarrierNumber.setHint(R.string.phone_number_hint_self_service)
        }
        binding.toolbarBinding.titleTextView.text = getString(R.string.create_account_security_title)
        // Registers the button with the progress-button library, which showButtonProgress and
        // resetContinueButton then use.
        bindProgressButton(binding.continueButton)
        setupRecoveryMailInput()
        setupTermsAndConditions()
        setClickListeners()
        setupPhoneInput()
        // A captcha is requested only when LoginViewModel asks for one; otherwise the captcha id
        // and answer sent with the code come from whatever LoginViewModel and the field hold.
        if (loginViewModel.isCaptchaRequired()) {
            fetchCaptcha()
        }
    }

    /**
     * Safe-call chain, so a layout without an inner EditText leaves nothing to clear.
     */
    private fun clearCaptchaInput() {
        binding.tilCaptchaCreateAccount.apply {
            editText?.text?.clear()
        }
    }

    /**
     * Used when the screen is shown again after moving to the next step, together with clearing
     * the phone field and the checkbox.
     */
    private fun resetFieldErrors() {
        binding.phoneNumError.hide()
        binding.tilSignupRecoveryMail.clearError()
    }

    /**
     * Linking the carrier field to the picker lets the picker report validity, which is stored in
     * the view model and read by isFormValid, getFullPhoneNumber and buildNavDirections.
     */
    private fun setupPhoneInput() {
        with(binding.countryCodePicker) {
            registerCarrierNumberEditText(binding.editTextCarrierNumber)
            setPhoneNumberValidityChangeListener { isValid ->
                createAccountViewModel.isPhoneNumberValid = isValid
            }
        }
        binding.editTextCarrierNumber.addTextChangedListener(
            object : TextWatcher {
                // The EditText keeps this watcher, so the fragment is held only weakly; once it is
                // collected, get() returns null and the callback does nothing.
                private val reference = WeakReference(this@CreateAccountSecurityFragment)

                override fun afterTextChanged(s: Editable?) {
                    reference.get()?.apply {
                        if (view == null) {
                            AppLogger.d("Fragment $this is null, skipping.")
                        } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            // Updates the phone error first, then recomputes whether continue is
                            // enabled.
                            validatePhoneNumber()
                            updateContinueButton()
                        } else {
                            AppLogger.d("Fragment $this is not started, skipping.")
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )
    }

    /**
     * The watcher re-evaluates the form on each change, and the focus listener validates when the
     * user leaves the field.
     */
    private fun setupRecoveryMailInput() {
        binding.tilSignupRecoveryMail.editText?.addTextChangedListener(
            object : TextWatcher {
                private val reference = WeakReference(this@CreateAccountSecurityFragment)

                override fun afterTextChanged(s: Editable?) {
                    reference.get()?.apply {
                        if (view == null) {
                            AppLogger.d("Fragment $this is null, skipping.")
                        } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            // isFormValid may set an error on this field; the next check then
                            // removes the error as soon as the text is valid or empty, so an
                            // invalid address keeps its message.
                            updateContinueButton()
                            if (validateRecoveryEmail() || isRecoveryEmailEmpty()) {
                                binding.tilSignupRecoveryMail.clearError()
                            }
                        } else {
                            AppLogger.d("Fragment $this is not started, skipping.")
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )

        // Leaving the field shows any error; entering it again hides the error while the user
        // types.
        binding.tilSignupRecoveryMail.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateRecoveryEmail()
            } else {
                binding.tilSignupRecoveryMail.clearError()
            }
        }
    }

    /**
     * highlightUnderlined marks the terms phrase inside the sentence. A tap fetches the latest
     * EULA, whose result goes through handleEulaResult to navigateToEulas and the dialog.
     */
    private fun setupTermsAndConditions() {
        binding.tvAcceptTermsAndConditions.text = binding.tvAcceptTermsAndConditions.highlightUnderlined(
            getString(R.string.accept_terms_and_conditions),
            getString(R.string.terms_and_conditions)
        )
        binding.vgSignupTermsAndConditions.setOnClickListenerWith {
            createAccountViewModel.fetchLatestEula()
        }
    }

    private fun setClickListeners() {
        binding.continueButton.setOnClickListenerWith {
            // A non-empty value means the address passed validation, so it is checked first and
            // the result arrives in handleEmailCheckResult; an empty field or an invalid address
            // sends the code directly.
            if (getRecoveryEmail().isNotEmpty()) {
                if (view == null) {
                    AppLogger.d("Fragment $this is null, skipping.")
                    return@setOnClickListenerWith
                }
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    AppLogger.d("Fragment $this is not started, skipping.")
                    return@setOnClickListenerWith
                }
                createAccountViewModel.checkOtherEmail(getRecoveryEmail())
                AppLogger.d("checking other mail")
            } else {
                AppLogger.d("mail didnt input sen verification code to phone number")
                sendVerificationCode()
            }
        }
        binding.toolbarBinding.upButton.setOnClickListenerWith {
            findNavController().navigateUp()
        }
        // The captcha view's refresh action asks for a new captcha.
        binding.captchaView.setRefreshAction {
            fetchCaptcha()
        }
    }

    /**
     * Disabling the button while a request is running keeps repeated taps from starting duplicate
     * requests.
     */
    private fun showButtonProgress() {
        showLoading()
        binding.continueButton.apply {
            showProgress {
                buttonTextRes = R.string.loading_text
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }

    /**
     * Blank or whitespace-only input becomes null, so no answer is sent instead of an empty one.
     */
    private fun getCaptchaText(): String? {
        val captchaInput = binding.tilCaptchaCreateAccount.getInputText()
        return captchaInput.takeIf { it.isNotBlank() }
    }

    /**
     * Example: with a valid phone, phoneNumber is the picker's full number, phoneCode the selected
     * country code and phoneWithoutCode the raw field text; with an invalid phone they become "",
     * null and null. Must run before buildNavDirections, which reads phoneNumber.
     */
    private fun fillSignupData() {
        navArgs.signupdata.apply {
            recoveryEmail = getRecoveryEmail()
            // contractId carries the id of the last fetched EULA (stored in eulaId by
            // navigateToEulas), turned into a string; before any EULA is fetched it holds whatever
            // eulaId started with.
            contractId = createAccountViewModel.eulaId.toString()
            phoneNumber = getFullPhoneNumber()
            phoneCode = if (getFullPhoneNumber().isNotEmpty()) {
                binding.countryCodePicker.selectedCountryCode
            } else {
                null
            }
            phoneWithoutCode = if (getFullPhoneNumber().isNotEmpty()) {
                binding.editTextCarrierNumber.getTextString()
            } else {
                null
            }
        }
    }

    private fun buildNavDirections(): NavDirections {
        // Both a filled phone number and a currently valid number are required to pick the
        // SMS code route; otherwise the code went to the recovery mail.
        return if (navArgs.signupdata.phoneNumber.isNotNullOrEmpty &&
            createAccountViewModel.isPhoneNumberValid
        ) {
            CreateAccountSecurityFragmentDirections.toCreateAccountEnterTheCode(
                signupdata = navArgs.signupdata
            )
        } else {
            CreateAccountSecurityFragmentDirections.toCreateAccountEnterMailCode(
                signupdata = navArgs.signupdata
            )
        }
    }

    /**
     * Setting isOtherEmailValidated makes onViewStateRestored clear the phone, errors and checkbox
     * when the user comes back to this screen.
     */
    private fun navigateToNextStep() {
        createAccountViewModel.isOtherEmailValidated = true
        fillSignupData()
        val directions = buildNavDirections()
        AppLogger.d("code is send navigating next fragment ${directions.actionId}")
        findNavController().navigate(directions)
    }

    private fun navigateToEulas(eulasResponse: GetLatestEulasResponse) {
        // eulaId holds the accepted EULA id so fillSignupData can send it as
        // contractId.
        createAccountViewModel.eulaId = eulasResponse.id
        // A null body opens the dialog with empty content.
        findNavController().safeNavigate(
            R.id.createAccountSecurityFragment,
            CreateAccountSecurityFragmentDirections.toTermsAndConditionsDialog(
                content = eulasResponse.body.orEmpty()
            )
        )
    }

    /**
     * phoneNumber and recoveryMail are "" when invalid, and captchaAnswer is null when blank; the
     * result arrives through sendCodeResult in handleVerificationResult.
     */
    private fun sendVerificationCode() {
        createAccountCodeViewModel.sendVerificationCode(
            lastStep = false,
            phoneNumber = getFullPhoneNumber(),
            email = navArgs.signupdata.email,
            recoveryMail = getRecoveryEmail(),
            captchaId = loginViewModel.captchaId,
            captchaAnswer = getCaptchaText()
        )
    }

    /**
     * Stops captcha audio and removes the destination listener, pairing with the add in onResume
     * so only a resumed screen reacts to navigation.
     */
    override fun onPause() {
        super.onPause()
        binding.captchaView.pauseMediaPlayer()
        findNavController().removeOnDestinationChangedListener(navigationChangeListener)
    }

    override fun onResume() {
        super.onResume()
        findNavController().addOnDestinationChangedListener(navigationChangeListener)
    }

    /**
     * Runs after the framework restores widget state, so resetting the phone field and checkbox
     * here overrides values that would otherwise be restored after returning from the next step.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (createAccountViewModel.isOtherEmailValidated) {
            binding.editTextCarrierNumber.setText("")
            resetFieldErrors()
            binding.checkBox.isChecked = false
            createAccountViewModel.isOtherEmailValidated = false
        }
        // Also listens for the same terms answer on the previous back-stack entry's saved state.
        findNavController().previousBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(
            "termsAndConditionResult"
        )?.observe(viewLifecycleOwner) { result ->
            binding.checkBox.isChecked = result
            updateContinueButton()
            if (!result) {
                showLongToast(R.string.terms_and_conditions_not_accepted)
            }
        }
        loginViewModel.captchaEvent.observe(viewLifecycleOwner, ::onGenerateCaptchaResult)
    }

    private fun fetchCaptcha() {
        loginViewModel.generateCaptcha()
    }

    /**
     * Loading and Failure leave the screen unchanged. Success shows the image, stores the
     * captchaId that sendVerificationCode sends, and prepares the voice playback.
     */
    private fun onGenerateCaptchaResult(result: Result2<GenerateCaptchaResponse>) {
        when (result) {
            is Result2.Loading -> Unit
            is Result2.Failure -> {
                // no operation
            }
            is Result2.Success -> {
                showCaptcha(result.data.imageUrl)
                loginViewModel.captchaId = result.data.captchaId
                binding.captchaView.prepareCaptcha(result.data.voiceUrl)
            }
        }
    }

    /**
     * Any typed answer belonged to the previous image, so the input is cleared before the new
     * image is set.
     */
    private fun showCaptcha(base64Image: String) {
        binding.createAccCaptchaGroup.show()
        clearCaptchaInput()
        binding.captchaView.setCaptchaImage(base64Image)
    }

    /**
     * Pending is the only result that moves to the next step; every other Success value goes to
     * handleSendVerificationResult after the button is reset.
     */
    private fun handleVerificationResult(result: Resource<SendVerificationCodeResult>) {
        when (result) {
            is Resource.Loading -> showButtonProgress()
            is Resource.Failure -> {
                resetContinueButton()
                showLongToast(R.string.send_code_error)
            }
            is Resource.Success -> {
                resetContinueButton()
                when (result.data) {
                    is SendVerificationCodeResult.Pending -> navigateToNextStep()
                    else -> handleSendVerificationResult(result.data)
                }
            }
        }
    }

    /**
     * Only the general loading indicator is used here, not the button progress.
     */
    private fun handleEulaResult(result: Resource<EulaState>) {
        when (result) {
            is Resource.Loading -> showLoading()
            is Resource.Failure -> {
                showLongToast(R.string.eula_load_error)
                hideLoading()
            }
            is Resource.Success -> {
                binding.phoneNumError.clearFocus()
                // Clearing focus on the recovery field triggers its focus listener, which
                // validates the address before the dialog opens.
                binding.tilSignupRecoveryMail.editText?.clearFocus()
                when (val state = result.data) {
                    EulaState.Failure -> showLongToast(R.string.eula_load_error)
                    EulaState.Idle -> showLongToast(R.string.general_error)
                    is EulaState.Success -> navigateToEulas(eulasResponse = state.response)
                }
                hideLoading()
            }
        }
    }
}

// The binding's views by their generic names, mapped by type and order.
private val FragmentCreateAccountSecurityFragmentBinding.continueButton get() = submitButton
private val FragmentCreateAccountSecurityFragmentBinding.editTextCarrierNumber get() = firstEditText
private val FragmentCreateAccountSecurityFragmentBinding.tilSignupRecoveryMail get() = firstInputLayout
private val FragmentCreateAccountSecurityFragmentBinding.etSignupRecoveryMail get() = firstInputLayout
private val FragmentCreateAccountSecurityFragmentBinding.tilCaptchaCreateAccount get() = secondInputLayout
private val FragmentCreateAccountSecurityFragmentBinding.createAccCaptchaGroup get() = secondInputLayout
private val FragmentCreateAccountSecurityFragmentBinding.phoneNumError get() = pickerTextView
private val FragmentCreateAccountSecurityFragmentBinding.tvAcceptTermsAndConditions get() = firstTextView
private val FragmentCreateAccountSecurityFragmentBinding.vgSignupTermsAndConditions get() = thirdLayout
/**
 * Toolbar title and up-button icon, used in onViewCreated and setClickListeners.
 */
private val YaanitoolbarBinding.titleTextView get() = title
private val YaanitoolbarBinding.upButton get() = icon
