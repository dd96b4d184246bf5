/*
 * Runs the phone-code step of account sign-up. The user types the SMS code,
 * CreateAccountCodeViewModel checks it, and on success the screen either moves to the next
 * navigation step (last step with an item) or asks CreateAccountViewModel to create the account
 * with that same code. Each request reports back as a Resource that observeViewModel watches;
 * Loading puts the next button into progress and the outcome becomes a message or a navigation. A
 * resend mode swaps the form for a captcha-gated resend button, with LoginViewModel supplying
 * captcha images and the endpoint. The destination listener is added in onResume and removed in
 * onPause, so it is attached only while the fragment is resumed.
 */
package com.sysabex.yaaniemail.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import captcha.CaptchaResponse
import com.github.razir.progressbutton.ProgressParams
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.CreateAccountResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountEnterTheCodeBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.getInputText
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.resultMessage
import com.sysabex.yaaniemail.extensions.setOnSafeClickListener
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.login.viewmodels.CreateAccountCodeViewModel
import com.sysabex.yaaniemail.login.viewmodels.CreateAccountViewModel
import com.sysabex.yaaniemail.login.viewmodels.LoginViewModel
import resource.Resource
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.isValidEmail
import com.sysabex.yaaniemail.utils.extensions.toHtmlSpanned
import java.lang.ref.WeakReference
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.AppLayouts
import resources.StringRes

/**
 * A fragment class for the enter the code screen for create account.
 */
class CreateAccountEnterTheCodeFragment :
    BaseFragment(AppLayouts.fragment_create_account_enter_the_code) {

    /**
     * Holds the verify and send-code requests and their results, plus the isCodeSent flag that the
     * code field's watcher keeps in step with the input.
     */
    private val codeViewModel: CreateAccountCodeViewModel by viewModel<CreateAccountCodeViewModel>()

    /**
     * Creates the account and also carries screen state shared across this fragment: verifyType,
     * isAccountCreated (used here as the resend-mode flag), isSignupEnabled and
     * isVerificationStarted.
     */
    private val accountViewModel: CreateAccountViewModel by viewModel<CreateAccountViewModel>()

    /**
     * Binds to the view that BaseFragment inflates from the layout, so it is usable only between
     * view creation and view destruction.
     */
    private val binding: FragmentCreateAccountEnterTheCodeBinding by viewBinding(CreateMethod.BIND)

    /**
     * Navigation arguments: signupData with the user's details, an optional createAccountItem
     * carrying an access token, and isLastStep, which picks between navigation branches
     * throughout.
     */
    private val args: CreateAccountArgs by navArgs<CreateAccountArgs>()

    /**
     * Supplies captcha state: config and captcha loading, the forced-captcha flag, the captcha
     * input and the API endpoint that the resend call uses.
     */
    private val loginViewModel: LoginViewModel by viewModel<LoginViewModel>()

    /**
     * Lazy, so onResume and onPause add and remove the very same listener instance; a fresh
     * instance on each access could never be removed.
     */
    private val navigationListener by lazy {
        NavController.OnDestinationChangedListener { _, destination, _ ->
            handleDestinationChanged(destination)
        }
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)
        // Registers the button with the progress-button library before any observer can call
        // showProgress or hideProgress on it.
        bindProgressButton(binding.nextButton)
        populateViews()
        setupClickListeners()
        accountViewModel.verifyType = VerifyType.MSISDN
        // The access token reaches the code view model only when the arguments carry an item;
        // otherwise no token is set here.
        args.createAccountItem?.let {
            codeViewModel.setAccessToken(it.accessToken)
        }
        // Held weakly so the watcher does not keep the fragment alive
        val reference = WeakReference<Fragment>(this)
        binding.tilEnterCode.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each edit sets isCodeSent to whether the field holds any text and mirrors it onto
            // the next button, so typing "1" enables it and clearing the field disables it again.
            override fun afterTextChanged(s: Editable?) {
                val fragment = reference.get() ?: return
                // Checked before touching binding, which needs a live view; an edit arriving after
                // the view is gone is only logged.
                if (fragment.view == null) {
                    AppLogger.log("Fragment $fragment is null, skipping.")
                    return
                }
                if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    codeViewModel.isCodeSent = s.toString().isNotEmpty()
                    binding.nextButton.isEnabled = codeViewModel.isCodeSent
                    return
                }
                AppLogger.log("Fragment $fragment is not started, skipping.")
            }
        })
    }

    override fun observeViewModel() {
        // Only a Verified result counts as success; every other result, FirstStepVerified
        // included, goes to handleVerifyCodeError, which may still navigate.
        codeViewModel.verifyCodeResult.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> showProgress()
                is Resource.Success -> {
                    hideProgress()
                    val result = resource.data
                    if (result is VerifyCodeResult.Verified) {
                        navigateToNextStep()
                    } else {
                        handleVerifyCodeError(result)
                    }
                }
                is Resource.Error -> {
                    hideProgress()
                    // A failed request shows one generic message whatever the throwable was, and
                    // the button is re-enabled so the user can retry.
                    showMessage(this, StringRes.error_general)
                }
            }
        }

        // Account creation results go to handleCreateAccountResource, which drives the progress
        // state, EULA approval and failure handling.
        accountViewModel.createAccountResultEvent.observe(viewLifecycleOwner) {
            handleCreateAccountResource(it)
        }

        // Each emitted value becomes the item for the next-step destination, together with the
        // signup data and the view model's current isVerificationStarted flag.
        accountViewModel.msisdnVerificationRequest.observe(viewLifecycleOwner) {
            AppLogger.log("navigating phone number verified")
            findNavController().navigate(
                CreateAccountDirections.actionToNextStep(
                    it,
                    VerifyType.MSISDN,
                    args.signupData,
                    accountViewModel.isVerificationStarted
                )
            )
        }

        // Send-code requests come from resend, from the captcha path of the next button and from
        // the recovery-email link; all of them share this handler.
        codeViewModel.sendCodeResult.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> showProgress()
                is Resource.Success -> {
                    hideProgress()
                    handleSendCodeResource(resource.data)
                }
                is Resource.Error -> {
                    hideProgress()
                    showMessage(this, StringRes.error_general)
                }
            }
        }

        // Every config emission goes through onGenerateCaptchaResult, which acts only on Success,
        // so Loading and Error leave the current captcha untouched.
        loginViewModel.configResult.observe(viewLifecycleOwner, ::onGenerateCaptchaResult)
    }

    /**
     * Undoes what onResume registered, keeping exactly one listener attached per resumed period,
     * and pauses the captcha view while the fragment is in the background.
     */
    override fun onPause() {
        super.onPause()
        binding.captchaView.pause()
        findNavController().removeOnDestinationChangedListener(navigationListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        findNavController().addOnDestinationChangedListener(navigationListener)
    }

    /**
     * After a view is recreated, populateViews has already drawn verify mode; if the resend flag
     * was set, this rebuilds resend mode, reloads the captcha and forces captcha again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            if (accountViewModel.isAccountCreated) {
                showResendUi()
                loadCaptchaIfNeeded()
                val reference = WeakReference<Fragment>(this)
                // On this restore path, every captcha edit is passed to loginViewModel.setInput
                // under the same view and lifecycle checks as the code field's watcher.
                binding.etEnterCodeCaptcha.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val fragment = reference.get() ?: return
                        if (fragment.view == null) {
                            AppLogger.log("Fragment $fragment is null, skipping.")
                            return
                        }
                        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            loginViewModel.setInput(s.toString())
                            return
                        }
                        AppLogger.log("Fragment $fragment is not started, skipping.")
                    }
                })
                loginViewModel.setForceAskCaptcha(true)
            }
        }
    }

    /**
     * Does nothing until the config has loaded. If a captcha is already loaded, it replays the
     * cached configResult so the image shows again without a new request; otherwise it asks for a
     * fresh one.
     */
    private fun loadCaptchaIfNeeded() {
        if (loginViewModel.isConfigLoaded) {
            if (loginViewModel.isCaptchaLoaded) {
                val result = loginViewModel.configResult.value
                if (result != null) {
                    onGenerateCaptchaResult(result)
                }
            } else {
                requestNewCaptcha()
            }
        }
    }

    private fun setupClickListeners() {
        binding.nextButton.setOnSafeClickListener {
            onNextClick()
        }

        binding.toolbar.upButton.setOnSafeClickListener {
            findNavController().navigateUp()
        }

        binding.tvResend.setOnSafeClickListener {
            onResendClick()
        }

        // Reacts only when signup data has a recovery email. It fires a send for that address,
        // resets the button's progress and goes straight to the recovery screen without waiting
        // for the send result.
        binding.verifyMail.setOnSafeClickListener {
            val recoveryEmail = args.signupData.recoveryEmail
            if (recoveryEmail != null) {
                codeViewModel.sendVerificationCode(
                    isLastStep = args.isLastStep,
                    email = args.signupData.email,
                    recoveryEmail = recoveryEmail,
                    isRecoveryEmail = true
                )
                hideProgress()
                findNavController().navigate(
                    CreateAccountDirections.actionToRecovery(
                        args.signupData
                    )
                )
            }
        }
        // The typed answer is cleared before a new image is requested, so an answer to the old
        // image is never sent with the new token.
        binding.captchaView.setRefreshAction {
            clearCaptchaInput()
            requestNewCaptcha()
        }
    }

    /**
     * Turns the screen into a resend form: the code field and resend link are hidden and the
     * button is enabled, because no code is needed to ask for a new one.
     */
    private fun showResendUi() {
        binding.apply {
            toolbar.toolbarTitle.text = getString(StringRes.resend_code_title)
            tvTitle.text = getString(StringRes.resend_code_title)
            tvDescription.text = getString(StringRes.resend_code_description)
            tilEnterCode.hide()
            nextButton.also {
                it.isEnabled = true
                it.text = getString(StringRes.button_resend_code)
            }
            resendGroup.hide()
        }
    }

    private fun onResendClick() {
        // The flag is set first so a later view restore can rebuild this mode;
        // handleSendCodeResource clears it once a code has been sent.
        accountViewModel.isAccountCreated = true
        showResendUi()
        loadCaptchaIfNeeded()
        loginViewModel.setForceAskCaptcha(true)
    }

    private fun clearCaptchaInput() {
        binding.tilCaptchaEnterCode.editText?.text?.clear()
    }

    /**
     * Forcing captcha on for resend is what routes this click: when captcha is required, the click
     * asks for a new code and passes the typed captcha (null if blank); otherwise it verifies the
     * entered code as MSISDN.
     */
    private fun onNextClick() {
        if (loginViewModel.isCaptchaRequired) {
            codeViewModel.sendVerificationCode(
                isLastStep = args.isLastStep,
                phoneNumber = args.signupData.phoneNumber,
                email = args.signupData.email,
                apiEndpoint = loginViewModel.getApiEndpoint(),
                captchaCode = captchaCode
            )
        } else {
            codeViewModel.verifyCode(
                args.signupData.email,
                binding.tilEnterCode.getInputText(),
                VerifyType.MSISDN.type
            )
        }
    }

    /**
     * The new captcha does not come back from this call; it arrives through the configResult
     * observer.
     */
    private fun requestNewCaptcha() {
        loginViewModel.navigateAfterCaptchaRequest()
    }

    /**
     * Re-enables the button and restores the button_next label, not the verify or resend label,
     * even when the code field is empty.
     */
    private fun hideProgress() {
        hideLoading()
        binding.nextButton.apply {
            this.hideProgress(StringRes.button_next)
            isEnabled = true
        }
    }

    /**
     * Disabling the button while a request runs blocks repeat submissions until hideProgress
     * re-enables it.
     */
    private fun showProgress() {
        showLoading()
        binding.nextButton.apply {
            this.showProgress { configureProgress(this) }
            isEnabled = false
        }
    }

    private fun configureProgress(progress: ProgressParams) {
        progress.apply {
            buttonTextRes = StringRes.loading
            progressColor = Color.WHITE
        }
    }

    /**
     * The group is made visible before the base64 image is handed to the captcha view.
     */
    private fun showCaptcha(captchaImageBase64: String) {
        binding.enterCodeCaptchaGroup.show()
        binding.captchaView.setCaptchaImage(captchaImageBase64)
    }

    private fun hideCaptcha() {
        binding.enterCodeCaptchaGroup.hide()
    }

    /**
     * Blank input becomes null, so "   " is sent as no captcha at all and "ab12" is sent as is.
     */
    private val captchaCode: String?
        get() = binding.tilCaptchaEnterCode.getInputText().takeIf { it.isNotBlank() }

    /**
     * Puts the screen back into verify mode; showResendUi undoes most of these changes.
     */
    private fun populateViews() {
        binding.toolbar.toolbarTitle.text = getString(StringRes.enter_code_toolbar_title)
        binding.tvTitle.text = getString(StringRes.enter_code_title)
        binding.tilEnterCode.show()
        binding.nextButton.text = getString(StringRes.button_verify)
        binding.resendGroup.show()
        binding.tilEnterCode.clearError()
        // The formatted text is parsed as HTML, so with phoneCode 44 and phoneWithoutCode
        // 7000000000 the description shows a bold "(+44)" followed by the bold number.
        binding.tvDescription.text = String.format(
            getString(StringRes.enter_code_description),
            "<b>" + "(+" + args.signupData.phoneCode + ")" + "</b> <b>" +
                args.signupData.phoneWithoutCode + "</b>"
        ).toHtmlSpanned()
        // Offer verification through the recovery email when one is available
        if (args.signupData.recoveryEmail.isValidEmail() &&
            args.signupData.phoneNumber.isNotEmpty() && !args.isLastStep &&
            !accountViewModel.isSignupEnabled
        ) {
            // All four conditions must hold. Nothing here hides the divider or the link, so
            // otherwise they keep whatever visibility the layout gives them.
            binding.divider.show()
            binding.verifyMail.show()
        }
    }

    /**
     * Sent returns the screen to verify mode, clears the resend and forced-captcha flags and hides
     * the captcha. The button stays disabled until the code field's watcher next fires.
     * AlreadySent changes nothing.
     */
    private fun handleSendCodeResource(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Sent -> {
                showMessage(this, StringRes.code_sent_message)
                binding.nextButton.isEnabled = false
                populateViews()
                accountViewModel.isAccountCreated = false
                loginViewModel.setForceAskCaptcha(false)
                hideCaptcha()
            }
            SendVerificationCodeResult.AlreadySent -> {
            }
            SendVerificationCodeResult.Blocked -> {
                showMessage(this, StringRes.error_blocked)
            }
            SendVerificationCodeResult.CaptchaRequired -> {
                loginViewModel.setForceAskCaptcha(true)
                requestNewCaptcha()
            }
            // A wrong captcha is marked on the captcha field itself, and a fresh image is fetched
            // because the old token is no longer useful.
            SendVerificationCodeResult.InvalidCode -> {
                binding.tilCaptchaEnterCode.error = getString(StringRes.error_invalid_captcha)
                loginViewModel.setForceAskCaptcha(true)
                requestNewCaptcha()
            }
            SendVerificationCodeResult.InvalidFormat -> {
                showMessage(this, StringRes.error_invalid_format)
            }
            SendVerificationCodeResult.InvalidNumber -> {
                showMessage(this, StringRes.error_invalid_phone_number)
            }
            SendVerificationCodeResult.NoNetwork, SendVerificationCodeResult.Timeout -> {
                showMessage(this, StringRes.error_try_again)
            }
            SendVerificationCodeResult.TooManyRequests -> {
                showMessage(this, StringRes.error_too_many_requests)
            }
        }
    }

    /**
     * On success, the image, the endpoint and the token are applied together; onNextClick later
     * reads that endpoint for the resend call.
     */
    private fun onGenerateCaptchaResult(captcha: Resource<CaptchaResponse>) {
        when (captcha) {
            is Resource.Success -> {
                showCaptcha(captcha.data.captchaImage)
                loginViewModel.setApiEndpoint(captcha.data.endpoint)
                binding.captchaView.setCaptchaToken(captcha.data.captchaToken)
            }
            else -> {}
        }
    }

    /**
     * CodeMismatch and InvalidCode show the same retry message. Verified is a no-op here because
     * the observer handles it before calling this method.
     */
    private fun handleVerifyCodeError(result: VerifyCodeResult) {
        when (result) {
            VerifyCodeResult.Blocked -> {
                showMessage(this, StringRes.error_blocked)
            }
            VerifyCodeResult.CodeMismatch -> {
                showMessage(this, StringRes.error_try_again)
            }
            VerifyCodeResult.Expired -> {
                showMessage(this, StringRes.error_code_expired)
            }
            VerifyCodeResult.InvalidCode -> {
                showMessage(this, StringRes.error_try_again)
            }
            VerifyCodeResult.TooManyAttempts -> {
                showMessage(this, StringRes.error_too_many_attempts)
            }
            VerifyCodeResult.FirstStepVerified -> {
                navigateAfterFirstStep()
            }

            is VerifyCodeResult.Verified -> {
            }
        }
    }

    /**
     * For the last step with an item, the user goes to the verification destination; in every
     * other case, including last step without an item, the user goes to the main page.
     */
    private fun navigateAfterFirstStep() {
        val item = args.createAccountItem
        if (args.isLastStep && item != null) {
            AppLogger.log("last info cant verified navigating go to inbox fragment")
            findNavController().navigate(
                CreateAccountDirections.actionToVerification(
                    VerifyType.MSISDN,
                    item
                )
            )
        } else {
            AppLogger.log("First info cant verified navigating go to main page fragment")
            findNavController().navigate(CreateAccountDirections.actionToMainPage(VerifyType.MSISDN))
        }
    }

    /**
     * Example: with isLastStep true but no item, the else branch runs and the account is created
     * instead of navigating.
     */
    private fun navigateToNextStep() {
        val item = args.createAccountItem
        if (args.isLastStep && item != null) {
            AppLogger.log("navigation last step verification")
            findNavController().navigate(
                CreateAccountDirections.actionToNextStep(
                    item,
                    VerifyType.MSISDN,
                    args.signupData,
                    true
                )
            )
        } else {
            submitAccountCreation()
        }
    }

    /**
     * The code is read from the field again at this moment, so any edit made after verification
     * would be the value sent.
     */
    private fun submitAccountCreation() {
        val data = args.signupData
        accountViewModel.createAccount(
            data.email,
            data.password,
            data.name,
            data.phoneNumber,
            data.recoveryEmail,
            data.birthDate,
            binding.tilEnterCode.getInputText(),
            VerifyType.MSISDN.type
        )
    }

    private fun navigateToSuccess() {
        findNavController().navigate(CreateAccountDirections.actionToSuccess())
    }

    /**
     * On success, the view model routes verification for the new item, and the EULA is approved
     * with that item's token, using contract id 0 when signup data has none.
     */
    private fun handleCreateAccountResource(event: Resource<CreateAccountResult>) {
        when (event) {
            is Resource.Loading -> showProgress()
            is Resource.Success -> {
                hideProgress()
                when (val result = event.data) {
                    is CreateAccountResult.Success -> {
                        AppLogger.log("account created")
                        accountViewModel.routeVerification(result.item)
                        accountViewModel.approveEula(
                            args.signupData.contractId ?: 0,
                            result.item.accessToken
                        )
                    }
                    else -> {
                        handleCreateAccountFailure(result)
                    }
                }
            }

            is Resource.Error -> {
                // A transport error is logged and then treated as a plain Failure, so the user
                // sees the same message as for a failure reported by the server.
                hideProgress()
                AppLogger.logError(event.throwable)
                handleCreateAccountFailure(CreateAccountResult.Failure)
            }
        }
    }

    /**
     * Every result passed in is logged by class name, for example "Account creation failed
     * Rejected", before the user is told anything.
     */
    private fun handleCreateAccountFailure(result: CreateAccountResult) {
        AppLogger.logError(
            ErrorLogException("Account creation failed ${result::class.java.simpleName}")
        )
        when (result) {
            is CreateAccountResult.Failure -> {
                showMessage(this, result.resultMessage())
            }

            is CreateAccountResult.AlreadyExists -> {
                // An account that already exists is still sent to the success screen after its
                // message is shown.
                showMessage(this, result.resultMessage())
                navigateToSuccess()
            }

            is CreateAccountResult.Rejected -> {
                showMessage(this, result.resultMessage())
            }

            is CreateAccountResult.Processing -> {
            }

            is CreateAccountResult.Success -> {}
        }
    }

    /**
     * Clears the code field's error on any destination change except a move to the home page. It
     * is skipped when the view is gone, since binding has nothing to reach.
     */
    private fun handleDestinationChanged(destination: NavDestination) {
        if (view == null) {
            AppLogger.log("Fragment $this is null, skipping.")
            return
        }
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            if (destination.id != com.sysabex.yaaniemail.feature.featurehome.R.id.home_page_fragment) {
                binding.tilEnterCode.clearError()
            }
            return
        }
        AppLogger.log("Fragment $this is not started, skipping.")
    }
}
