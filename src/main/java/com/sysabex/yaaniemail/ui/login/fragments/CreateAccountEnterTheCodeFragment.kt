/*
 * Drives the phone-number step of account signup. The user types an SMS code, and a verified code
 * either moves on to the recovery-info-verified screen or creates the account through
 * CreateAccountViewModel. The screen switches between a code step and a resend step. Tapping
 * resend fetches a captcha from LoginViewModel, and while loginViewModel.isCaptchaRequired()
 * holds, the next button sends a new code with the captcha id and answer instead of verifying.
 * Results come back through LiveData observers registered in setViewModelObservers and become
 * toasts, progress-button state or navigation, while the resend flag, forceAskCaptcha and
 * captchaId live in view models so recreation can rebuild the screen.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.text.Editable
import android.text.TextWatcher
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.data.responses.GenerateCaptchaResponse
import com.sysabex.yaaniemail.data.results.CreateAccountResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountEnterTheCodeBinding
import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding
import com.sysabex.yaaniemail.extensions.clearText
import com.sysabex.yaaniemail.extensions.createAccountErrorStringId
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showLongToast
import app.network.api.Result2
import network.Result as Resource
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountCodeViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.fromHtml
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty
import logging.AppLogger
import com.sysabex.yaaniemail.ui.login.fragments.CreateAccountEnterTheCodeFragmentArgs
import com.sysabex.yaaniemail.ui.login.fragments.CreateAccountEnterTheCodeFragmentDirections
import com.github.razir.progressbutton.showProgress
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

/**
 * Reads signup data, an isLastStep flag and an optional createAccountItem from navArgs; that flag
 * together with the item decides where a verified or timed-out code leads.
 */
class CreateAccountEnterTheCodeFragment : BaseLoginFragment(R.layout.fragment_create_account_enter_the_code) {

    /**
     * Koin's viewModel() scopes these view models to this fragment, so their flags survive
     * recreation and are read back in onViewStateRestored.
     */
    private val codeViewModel: CreateAccountCodeViewModel by viewModel()
    private val createAccountViewModel: CreateAccountViewModel by viewModel()

    /**
     * The binding is bound to the view inflated from the constructor's layout and is only usable
     * while that view exists, which is why both listeners check view before touching it.
     */
    private val binding by viewBinding<FragmentCreateAccountEnterTheCodeBinding>(CreateMethod.BIND)
    private val navArgs by navArgs<CreateAccountEnterTheCodeFragmentArgs>()
    private val loginViewModel: LoginViewModel by viewModel()
    /**
     * Lazy so that onResume adds and onPause removes the very same instance; building a new
     * listener each time would leave the old one registered on the NavController.
     */
    private val navigationChangeListener: NavController.OnDestinationChangedListener by lazy {
        NavController.OnDestinationChangedListener { _, destination, _ ->
            // Check if fragment view still exists before using binding
            if (view == null) {
                AppLogger.debug("Fragment ${this@CreateAccountEnterTheCodeFragment} is null, skipping.")
                return@OnDestinationChangedListener
            }

            // Check if the fragment is in the correct lifecycle state
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                // Leaving this destination empties the code field, so coming back via the back
                // stack shows no stale code.
                if (destination.id != R.id.createAccountEnterTheCodeFragment) {
                    binding.tilEnterCode.clearText()
                }
            } else {
                AppLogger.debug("Fragment ${this@CreateAccountEnterTheCodeFragment} is not started, skipping.")
            }
        }
    }

    /**
     * Resets the screen to the code step and clears any typed code; it only ever shows the email
     * link, never hides it.
     */
    private fun showCodeStep() = with(binding) {
        toolbar.titleTextView.text = getString(R.string.enter_verification_code)
        firstTextView.text = getString(R.string.we_have_sent_sms)
        tilEnterCode.setVisible()
        nextButton.text = getString(R.string.confirm)
        resendGroup.setVisible()
        tilEnterCode.clearText()
        val boldOpeningTag = "<b>"
        val boldClosingTag = "</b>"
        // With phoneCode 90 and phoneWithoutCode 5551234 this yields "<b>(+90)</b>
        // <b>5551234</b>", which is inserted into the string by format and then rendered by
        // fromHtml.
        val withPlus = "$boldOpeningTag(+${navArgs.signupdata.phoneCode})$boldClosingTag"
        val bolded = "$boldOpeningTag${navArgs.signupdata.phoneWithoutCode}$boldClosingTag"
        val finalBolded = "$withPlus $bolded"
        secondTextView.text = getString(R.string.check_email_and_write_code).format(finalBolded).fromHtml()
        // The email-verification link appears only when a recovery email exists, a phone number is
        // present, this is not the last step and the other email has not been validated yet.
        if (navArgs.signupdata.recoveryEmail.isNotNullOrEmpty && navArgs.signupdata.phoneNumber.isNotEmpty() && navArgs.isLastStep.not() && createAccountViewModel.isOtherEmailValidated.not()) {
            divider.setVisible()
            verifyMail.setVisible()
        }
    }

    /**
     * Hides the code input and resend link and enables the button, so the next tap runs the
     * captcha branch of the click handler once a captcha is required.
     */
    private fun showResendStep() = with(binding) {
        toolbar.titleTextView.text = getString(R.string.resend_code)
        firstTextView.text = getString(R.string.resend_code)
        secondTextView.text = getString(R.string.new_code_will_be_sent_info)
        tilEnterCode.setInvisible()
        nextButton.isEnabled = true
        nextButton.text = getString(R.string.send_new_code)
        resendGroup.setInvisible()
    }

    /**
     * Clears the previous answer before the new image is shown so an old answer is never submitted
     * with a new captcha id.
     */
    private fun showCaptcha(base64Data: String) = with(binding) {
        enterCodeCaptchaGroup.setVisible()
        clearCaptchaInput()
        captchaView.setCaptchaImage(base64Data)
    }

    private fun requestNewCode() {
        loginViewModel.generateCaptcha()
    }

    private fun clearCaptchaInput() {
        binding.tilCaptchaEnterCode.editText?.text?.clear()
    }

    /**
     * Restores the button label to the next string, replacing whichever text the current step had
     * set, and re-enables it.
     */
    private fun hideButtonProgress() {
        hideLoading()
        binding.nextButton.apply {
            hideProgress(R.string.next)
            isEnabled = true
        }
    }

    private fun setClickListeners() = with(binding) {
        // One button serves both steps: with a captcha required it requests a new SMS code
        // carrying captchaId and the answer, otherwise it verifies the typed code as an MSISDN
        // code.
        nextButton.setOnClickListenerWith {
            if (loginViewModel.isCaptchaRequired()) {
                codeViewModel.sendVerificationCode(navArgs.isLastStep, navArgs.signupdata.phoneNumber, navArgs.signupdata.email, captchaId = loginViewModel.captchaId, captchaAnswer = getCaptchaCode())
            } else {
                codeViewModel.verifyCode(navArgs.signupdata.email, binding.tilEnterCode.getTextOrEmpty(), VerifyType.MSISDN.type)
            }
        }
        toolbar.upButton.setOnClickListenerWith {
            findNavController().navigateUp()
        }
        // Resend puts the screen into captcha mode. The resend flag it sets is what
        // onViewStateRestored uses to restore this mode after recreation.
        tvResend.setOnClickListenerWith {
            createAccountViewModel.isResendRequested = true
            showResendStep()
            requestNewCode()
            loginViewModel.forceAskCaptcha = true
        }
        // Sends a code to the recovery mail and navigates to the mail-code screen at once, without
        // waiting for sendCodeResult; nothing happens when recoveryEmail is null.
        verifyMail.setOnClickListenerWith {
            navArgs.signupdata.recoveryEmail?.let {
                codeViewModel.sendVerificationCode(navArgs.isLastStep, email = navArgs.signupdata.email, recoveryMail = it)
                hideButtonProgress()
                findNavController().navigate(CreateAccountEnterTheCodeFragmentDirections.actionToCreateAccountEnterMailCode(navArgs.signupdata))
            }
        }
        // Refreshing asks for a fresh captcha; the reply lands in onGenerateCaptchaResult and
        // replaces both image and captchaId.
        captchaView.setRefreshAction {
            requestNewCode()
        }
    }

    private fun hideCaptchaGroup() {
        binding.enterCodeCaptchaGroup.setInvisible()
    }

    /**
     * A blank answer becomes null, so "  " is sent as no answer while "ab12" is passed unchanged.
     */
    private fun getCaptchaCode() = binding.tilCaptchaEnterCode.getTextOrEmpty().let { code ->
        if (code.isBlank()) {
            null
        } else {
            code
        }
    }

    /**
     * The typed SMS code goes along with the signup fields so account creation uses the same
     * MSISDN verification.
     */
    private fun submitAccountCreation() = with(navArgs.signupdata) {
        createAccountViewModel.createAccount(email, password, name, phoneNumber, recoveryEmail, birthDate, binding.tilEnterCode.getTextOrEmpty(), VerifyType.MSISDN.type)
    }

    private fun navigateToMainPage() {
        findNavController().navigate(CreateAccountEnterTheCodeFragmentDirections.actionToCreateAccountDefault())
    }

    /**
     * A transport failure is logged and then routed through handleCreateAccountError as
     * CreateAccountResult.Error, so both error paths show the same kind of toast.
     */
    private fun handleCreateAccountResult(result: Resource<CreateAccountResult>) {
        when (result) {
            is Resource.Loading -> showButtonProgress()
            is Resource.Failure -> {
                hideButtonProgress()
                AppLogger.error(result.throwable)
                handleCreateAccountError(CreateAccountResult.Error)
            }

            is Resource.Success -> {
                hideButtonProgress()
                when (result.data) {
                    is CreateAccountResult.Success -> {
                        AppLogger.debug("account created")
                        createAccountViewModel.routeAccountItem(result.data.createAccountItem)
                        // The EULA is approved with the new account's access token; a missing
                        // contractId falls back to "0".
                        createAccountViewModel.approveEula(navArgs.signupdata.contractId ?: "0", result.data.createAccountItem.accessToken)
                    }

                    else -> handleCreateAccountError(result.data)
                }
            }
        }
    }

    /**
     * Only an Unknown result also leaves the screen for the main page; Loading and Success are
     * listed as no-ops to keep the when exhaustive.
     */
    private fun handleCreateAccountError(result: CreateAccountResult) {
        AppLogger.error(ErrorLogException("Account creation failed ${result::class.java.simpleName}"))
        when (result) {
            is CreateAccountResult.Error -> showLongToast(result.createAccountErrorStringId())
            is CreateAccountResult.Failure -> showLongToast(result.createAccountErrorStringId())
            is CreateAccountResult.Unknown -> {
                showLongToast(result.createAccountErrorStringId())
                navigateToMainPage()
            }

            is CreateAccountResult.Loading -> Unit
            is CreateAccountResult.Success -> Unit
        }
    }

    /**
     * On success the image is shown and captchaId stored for the next sendVerificationCode call;
     * loading and any other result leave the screen unchanged.
     */
    private fun onGenerateCaptchaResult(result: Result2<GenerateCaptchaResponse>) {
        when (result) {
            is Result2.Success -> {
                showCaptcha(result.data.imageUrl)
                loginViewModel.captchaId = result.data.captchaId
                binding.captchaView.prepareCaptcha(result.data.voiceUrl)
            }

            is Result2.Loading -> Unit
            else -> Unit
        }
    }

    private fun handleSendCodeResult(result: SendVerificationCodeResult) {
        when (result) {
            SendVerificationCodeResult.Expired -> Unit
            is SendVerificationCodeResult.Pending -> Unit
            SendVerificationCodeResult.Error -> showLongToast(R.string.code_expired_error)
            // Failure is treated as a wrong captcha answer: the error shows under the captcha
            // input and a new captcha is fetched with captcha still forced.
            SendVerificationCodeResult.Failure -> {
                binding.tilCaptchaEnterCode.error = getString(R.string.yaani_mail_wrong_captcha_code)
                loginViewModel.forceAskCaptcha = true
                requestNewCode()
            }

            SendVerificationCodeResult.Sent -> showLongToast(R.string.code_already_sent)
            SendVerificationCodeResult.Timeout, SendVerificationCodeResult.Limited -> {
                showLongToast(R.string.blocked_check_your_account)
            }

            SendVerificationCodeResult.Unknown -> showLongToast(R.string.unknown_error_code)

            // Blocked also forces a new captcha, but without an error message or toast.
            SendVerificationCodeResult.Blocked -> {
                loginViewModel.forceAskCaptcha = true
                requestNewCode()
            }

            SendVerificationCodeResult.Invalid -> showLongToast(R.string.invalid_request_error)
        }
    }

    /**
     * Only a Pending result counts as a newly sent code; every other Success value goes to
     * handleSendCodeResult.
     */
    private fun handleSendCodeStatus(result: Resource<SendVerificationCodeResult>) {
        when (result) {
            is Resource.Loading -> showButtonProgress()
            is Resource.Failure -> {
                hideButtonProgress()
                showLongToast(R.string.new_code_rejected)
            }

            is Resource.Success -> {
                hideButtonProgress()
                if (result.data is SendVerificationCodeResult.Pending) {
                    showLongToast(R.string.code_sended_wait)
                    // The button stays disabled until the text watcher sees a non-empty code,
                    // after the view returns to the code step with captcha mode and the resend
                    // flag cleared.
                    binding.nextButton.isEnabled = false
                    showCodeStep()
                    createAccountViewModel.isResendRequested = false
                    loginViewModel.forceAskCaptcha = false
                    hideCaptchaGroup()
                } else {
                    handleSendCodeResult(result.data)
                }
            }
        }
    }

    /**
     * Verified never reaches here because the observer handles it first; Timeout is the one result
     * that navigates instead of showing a toast.
     */
    private fun handleVerifyCodeResult(result: VerifyCodeResult) {
        when (result) {
            VerifyCodeResult.Expired -> showLongToast(R.string.code_expired_error)
            VerifyCodeResult.Failure -> showLongToast(R.string.verification_failed_error)
            VerifyCodeResult.Invalid -> showLongToast(R.string.blocked_check_your_account)
            VerifyCodeResult.Verified -> Unit
            VerifyCodeResult.Locked -> showLongToast(R.string.try_later_error_message)
            VerifyCodeResult.Timeout -> navigateAfterFailedVerification()
            is VerifyCodeResult.Error -> showLongToast(R.string.blocked_check_your_account)
        }
    }

    /**
     * Disabling the button while progress shows stops a second request being fired before the
     * current result arrives.
     */
    private fun showButtonProgress() = with(binding) {
        showLoading()
        nextButton.showProgress {
            buttonTextRes = R.string.please_wait
            progressColor = Color.WHITE
        }
        nextButton.isEnabled = false
    }

    /**
     * On the last step with an account item, a verified code goes to the recovery-info-verified
     * screen with the flag true; otherwise it triggers account creation.
     */
    private fun navigateAfterLastStep() {
        if (navArgs.isLastStep && navArgs.createAccountItem != null) {
            AppLogger.debug("navigation last step verification")
            findNavController().navigate(
                CreateAccountEnterTheCodeFragmentDirections.actionToCreateAccountRecoveryInfoVerified(
                    navArgs.createAccountItem!!,
                    VerifyType.MSISDN,
                    navArgs.signupdata,
                    true
                )
            )
            return
        }
        submitAccountCreation()
    }

    private fun navigateAfterFailedVerification() {
        if (navArgs.isLastStep && navArgs.createAccountItem != null) {
            AppLogger.debug("last info cant verified navigating go to inbox fragment")
            // The null check above guarantees the item here, so the cast does not fail.
            val item = navArgs.createAccountItem as CreateAccountItem
            findNavController().navigate(
                CreateAccountEnterTheCodeFragmentDirections.actionToCreateAccountVerifyErrorGoToInbox(
                    VerifyType.MSISDN,
                    item
                )
            )
            return
        }
        AppLogger.debug("First info cant verified navigating go to main page fragment")
        findNavController().navigate(CreateAccountEnterTheCodeFragmentDirections.actionToCodeVerifyErrorMainPage(VerifyType.MSISDN))
    }

    /**
     * Order matters: super runs first, bindProgressButton must precede any showProgress call, and
     * showCodeStep sets the initial screen before listeners and watchers are attached.
     */
    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.bindViews(view, savedInstanceState)
            bindProgressButton(nextButton)
            showCodeStep()
            setClickListeners()
            createAccountViewModel.setVerifyType(VerifyType.MSISDN)
            // When an account item was passed in, its access token is handed to the code view
            // model for the following requests.
            navArgs.createAccountItem?.let { item -> codeViewModel.accessToken = item.accessToken }
            tilEnterCode.editText?.let { textField ->
                val weakReference = WeakReference(this@CreateAccountEnterTheCodeFragment)
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        weakReference.get()?.let { onTextChangedListenerFragment ->
                            // Check if the fragment view still exists before using binding
                            if (onTextChangedListenerFragment.view == null) {
                                AppLogger.debug("Fragment $onTextChangedListenerFragment is null, skipping.")
                                return
                            }

                            // Check if the fragment is in the correct lifecycle state
                            if (onTextChangedListenerFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                                // The button is enabled exactly when the field has text: typing
                                // "1" enables it, deleting it disables it again.
                                codeViewModel.otherInfoVerify = s.toString().isNotEmpty()
                                binding.nextButton.isEnabled = codeViewModel.otherInfoVerify
                            } else {
                                AppLogger.debug("Fragment $onTextChangedListenerFragment is not started, skipping.")
                            }

                            return
                        }
                    }
                }
                textField.addTextChangedListener(textWatcher)
            }
        }
    }

    /**
     * Observers use viewLifecycleOwner, so they stop with the view and are registered anew when
     * the view is recreated.
     */
    override fun setViewModelObservers() {
        codeViewModel.verifyCodeResult.observe(viewLifecycleOwner) { verifyResult ->
            when (verifyResult) {
                is Resource.Loading -> showButtonProgress()
                is Resource.Failure -> {
                    hideButtonProgress()
                    showLongToast(R.string.new_code_rejected)
                }

                is Resource.Success -> {
                    hideButtonProgress()
                    // A verified code continues the flow, either to the verified screen on the last
                    // step or to account creation. All other results are handled as failures in
                    // handleVerifyCodeResult.
                    if (verifyResult.data is VerifyCodeResult.Verified) {
                        navigateAfterLastStep()
                    } else {
                        handleVerifyCodeResult(verifyResult.data)
                    }
                }
            }
        }
        createAccountViewModel.createAccountResultLiveData.observe(viewLifecycleOwner) {
            handleCreateAccountResult(it)
        }
        // Each emitted item leads to the recovery-info-verified screen, passing the view model's
        // verificationStarted flag rather than a fixed value.
        createAccountViewModel.msisdnItemLiveData.observe(viewLifecycleOwner) {
            AppLogger.debug("navigating phone number verified")
            findNavController().navigate(
                CreateAccountEnterTheCodeFragmentDirections.actionToCreateAccountRecoveryInfoVerified(
                    it,
                    VerifyType.MSISDN,
                    navArgs.signupdata,
                    createAccountViewModel.verificationStarted
                )
            )
        }
        codeViewModel.sendCodeResult.observe(viewLifecycleOwner) {
            handleSendCodeStatus(it)
        }
        // Captcha replies from both the resend link and the refresh action arrive through this one
        // observer.
        loginViewModel.captchaEvent.observe(viewLifecycleOwner, ::onGenerateCaptchaResult)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Resend mode is restored only when the fragment is recreated with saved state and the
        // resend link was tapped earlier, since that tap stores the resend flag. On a fresh view
        // the code step stays, and the resend screen, new captcha and captcha requirement are
        // rebuilt here because the view comes back in the code step.
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState == null || createAccountViewModel.isResendRequested.not()) return
        showResendStep()
        requestNewCode()
        loginViewModel.forceAskCaptcha = true
    }

    /**
     * Stops captcha audio when the screen pauses, and removes the listener added in onResume so it
     * is never registered twice.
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
}

// The binding's views by their generic names, mapped by type and order.
private val FragmentCreateAccountEnterTheCodeBinding.tilEnterCode get() = firstInputLayout
private val FragmentCreateAccountEnterTheCodeBinding.tilCaptchaEnterCode get() = secondInputLayout
/**
 * The captcha group and the captcha input resolve to the same layout, so showing or hiding the
 * group toggles that input.
 */
private val FragmentCreateAccountEnterTheCodeBinding.enterCodeCaptchaGroup get() = secondInputLayout
private val FragmentCreateAccountEnterTheCodeBinding.nextButton get() = button
/**
 * This container holds the resend link and is hidden during the resend step.
 */
private val FragmentCreateAccountEnterTheCodeBinding.resendGroup get() = linearCompat
private val FragmentCreateAccountEnterTheCodeBinding.tvResend get() = thirdTextView
private val FragmentCreateAccountEnterTheCodeBinding.verifyMail get() = fourthTextView
private val FragmentCreateAccountEnterTheCodeBinding.divider get() = imageView
private val YaanitoolbarBinding.titleTextView get() = title
/**
 * The toolbar icon acts as the up button, wired to navigateUp in setClickListeners.
 */
private val YaanitoolbarBinding.upButton get() = icon
