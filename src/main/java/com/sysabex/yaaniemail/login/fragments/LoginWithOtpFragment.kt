/*
 * Runs a one-time-code verification screen: the user types a code or has it pulled from an SMS
 * through the SMS user-consent flow, LoginViewModel checks it, and the screen reacts to the
 * result. onViewCreated starts the consent request and wires up the input. onStart/onStop register
 * and unregister the SMS receiver, and onResume/onPause start and stop a countdown measured
 * against a fixed deadline. A consent intent passes from the receiver to an activity-result
 * launcher, whose result fills the input, and reaching the configured length submits
 * automatically. Verification results arrive through an observed state and lead to navigation, an
 * inline error, or endOtpSession, which acts only while a countdown is running.
 */
package com.sysabex.yaaniemail.login.fragments

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.sysabex.yaaniemail.data.responses.OtpVerifyResponse
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.dashboardPresenter
import com.sysabex.yaaniemail.extensions.hideSoftKeyboard
import com.sysabex.yaaniemail.extensions.makeSnack
import com.sysabex.yaaniemail.extensions.navigateAndPopUpTo
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.text
import com.sysabex.yaaniemail.login.R
import com.sysabex.yaaniemail.login.databinding.FragmentLoginOtpBinding
import com.sysabex.yaaniemail.login.enums.LoginType
import com.sysabex.yaaniemail.login.enums.TwoFactorSource
import com.sysabex.yaaniemail.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.SmsRetrieverService
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import otp.OtpVerificationResult
import resource.Resource

class LoginWithOtpFragment : BaseLoginFragment(R.layout.fragment_login_otp) {

    /**
     * Supplies the two-factor code, the timeout in seconds, the source and the login type used
     * throughout the screen.
     */
    private val twoFactorArgs: TwoFactorArgs by navArgs()
    private val loginViewModel: LoginViewModel by viewModel()

    private val appConfigRepository: AppConfigRepository by inject()
    private val analyticsLogger: AnalyticsLogger by inject()

    private val binding: FragmentLoginOtpBinding by viewBinding(CreateMethod.BIND)

    /**
     * An absolute wall-clock deadline set once in onViewCreated, so after a pause the countdown
     * resumes with the time left rather than the full timeout: with a timeout of 120 and a 30 s
     * pause, it resumes at about 90 s.
     */
    private var expiryTimeMillis: Long = 0L
    /**
     * Non-null only while a timer runs, and endOtpSession treats it as the session-active flag.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Lets unregisterSmsReceiver skip a second unregisterReceiver call when both onStop and
     * onDestroy run.
     */
    private var smsReceiverRegistered = false

    /**
     * Only an exact length match counts as complete, so shorter and longer input both keep
     * submission off.
     */
    private fun isOtpComplete(): Boolean {
        val otpText = binding.otpAnswerInput.text
        return otpText.length == appConfigRepository.otpLength()
    }

    override fun bindObservers() {
        // Observed with viewLifecycleOwner, so result handling stops once the view is destroyed.
        loginViewModel.otpVerificationState().observe(viewLifecycleOwner, otpStateObserver())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needed before the showProgress and hideProgress calls made on this button during
        // loading.
        bindProgressButton(binding.otpCodeSubmitButton)

        // The rest of setup is skipped, so expiryTimeMillis stays 0 and startCountdown in onResume
        // closes the screen.
        if (twoFactorArgs.twoFactorCode.isBlank() || twoFactorArgs.timeout == 0) {
            AppLogger.e(ErrorLogException("blank 2fa code: ${twoFactorArgs.twoFactorCode} or zero timeout: ${twoFactorArgs.timeout}, popping out"))
            return
        }
        startSmsConsent()
        setupViews()
        setExpiryTime()
        focusOtpInput()
    }

    private fun isCountdownRunning(): Boolean = countDownTimer != null

    /**
     * Sends the code from the navigation args together with the typed code, and the outcome comes
     * back through otpVerificationState.
     */
    private fun submitOtp() {
        loginViewModel.verifyOtp(
            twoFactorAuthCode = twoFactorArgs.twoFactorCode,
            otpCode = binding.otpAnswerInput.text
        )
    }

    /**
     * The same instance must be passed to both register and unregister, and lazy creates it once
     * on first use.
     */
    private val smsRetrieverService: SmsRetrieverService by lazy {
        SmsRetrieverService()
    }

    /**
     * The listener is set before registering, so a consent intent delivered right away still
     * reaches the launcher. Only broadcasters holding SmsRetriever.SEND_PERMISSION can deliver to
     * this receiver.
     */
    private fun registerSmsReceiver() {
        smsRetrieverService.setConsentIntentListener(::forwardSmsIntent)
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        ContextCompat.registerReceiver(
            requireActivity(),
            smsRetrieverService,
            intentFilter,
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
        smsReceiverRegistered = true
    }

    private fun unregisterSmsReceiver() {
        if (!smsReceiverRegistered) return
        requireActivity().unregisterReceiver(smsRetrieverService)
        smsReceiverRegistered = false
    }

    override fun onStop() {
        unregisterSmsReceiver()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start and unregistered on every stop.
        registerSmsReceiver()
    }

    private fun startSmsConsent() {
        val client = SmsRetriever.getClient(requireActivity())
        // A null sender lets a message from any number trigger the consent prompt.
        client.startSmsUserConsent(null)
    }

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is created. If consent is declined, the input is left unchanged. Setting the
     * text fires the TextWatcher, which submits once the length matches.
     */
    private val smsConsentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    ?.let { message ->
                        val otp = extractOtpCode(message)
                        binding.otpAnswerEditText.setText(otp)
                    }
            }
        }

    private fun forwardSmsIntent(intent: Intent) {
        smsConsentLauncher.launch(intent)
    }

    /**
     * Returns an empty string for a null message or no match. For example, "Your code is 482913."
     * gives "482913", and "1234567" gives "123456".
     */
    private fun extractOtpCode(sms: String?): String {
        var otpCode = ""

        // first six-digit run in the message
        val pattern = Pattern.compile("(|^)\\d{6}")
        sms?.let {
            val matcher: Matcher = pattern.matcher(sms)
            if (matcher.find()) {
                otpCode = matcher.group()
            }
        }

        return otpCode
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver from the activity it was registered on, if still registered.
        unregisterSmsReceiver()
    }

    private fun setExpiryTime() {
        // Multiplying by 1000L keeps the arithmetic in Long. For example, a timeout of 90 gives a
        // deadline of now + 90000 ms.
        expiryTimeMillis = System.currentTimeMillis() + twoFactorArgs.timeout * 1000L
    }

    private fun setupViews() {
        // Re-evaluated whenever the resend state changes, so the button stays disabled during a
        // resend even if the code is complete.
        loginViewModel.isResendingOtp().observe(viewLifecycleOwner) { isResending ->
            binding.otpCodeSubmitButton.isEnabled = !isResending && isOtpComplete()
        }

        binding.otpAnswerInput.editText?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                // Runs on every edit, including pastes and SMS fills. It clears any error, syncs
                // the completeness flag, and auto-submits when the length matches unless a resend
                // is in progress.
                override fun afterTextChanged(s: Editable) {
                    binding.otpAnswerInput.clearError()
                    updateSubmitState()

                    if (binding.otpAnswerInput.text.length == appConfigRepository.otpLength() && loginViewModel.isResendingOtp().value != true) {
                        submitOtp()
                    }
                }
            })

            // Done or an Enter key-down submits only when the code is complete. Otherwise it
            // returns false so default handling continues.
            setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (isOtpComplete()) {
                        submitOtp()
                        return@setOnEditorActionListener true
                    }
                }
                return@setOnEditorActionListener false
            }
        }

        binding.otpCodeSubmitButton.onClick { submitOtp() }

        // Leaving through the up button goes through endOtpSession, so it does nothing when no
        // countdown is running.
        binding.includeAppBar.upButton.onClick { endOtpSession() }
        binding.includeAppBar.tvAppbarTitle.text = getString(R.string.otp_verification_title)
    }

    private fun focusOtpInput() {
        binding.otpAnswerInput.editText?.let { forceShowKeyboard(it) }
    }

    /**
     * Loading shows progress, Success dispatches on the result type, and any Error ends the
     * session.
     */
    private fun otpStateObserver(): Observer<Resource<OtpVerificationResult>> = Observer { loginResource ->
        when (loginResource) {
            is Resource.Loading -> showLoading()
            is Resource.Success -> {
                hideLoading()
                val loginResponse = loginResource.data
                when (loginResponse) {
                    is OtpVerificationResult.LoginVerified -> onLoginVerified(loginResponse.response)
                    is OtpVerificationResult.Verified -> handleForgotPasswordResult(loginResponse.response)
                    OtpVerificationResult.Cancelled -> endOtpSession()
                    OtpVerificationResult.Expired -> endOtpSession()
                    // The screen stays open for another attempt, and the next edit clears this
                    // error.
                    OtpVerificationResult.InvalidCode -> binding.otpAnswerInput.error = getString(R.string.invalid_otp_message)
                }
            }
            is Resource.Error -> {
                hideLoading()
                endOtpSession()
            }
        }
    }

    private fun showLoading() {
        hideKeyboard()
        binding.otpCodeSubmitButton.showProgress {
            progressColor = Color.WHITE
            buttonTextRes = R.string.loading
        }
        // Keeps a repeat tap from sending a second verification while one is loading.
        binding.otpCodeSubmitButton.isEnabled = false
    }

    private fun hideLoading() {
        showKeyboard()
        binding.otpCodeSubmitButton.hideProgress(R.string.btn_continue)
        // Takes the enabled state from the view-model flag that updateSubmitState keeps in sync,
        // rather than reading the input again.
        binding.otpCodeSubmitButton.isEnabled = loginViewModel.isOtpInputComplete()
    }

    private fun onLoginVerified(otpVerifyResponse: OtpVerifyResponse) {
        analyticsLogger.d(AnalyticsEvent.IndividualLoginwithEmail)
        navigateToVerify(otpVerifyResponse.email, otpVerifyResponse.token, twoFactorArgs.loginType)
    }

    /**
     * With the LOGIN source, it hands the response to the view model with its default handling and
     * logs a login. With FORGOT_PASSWORD, it passes false, logs a password change and navigates to
     * welcome, popping up to welcomeFragment.
     */
    private fun handleForgotPasswordResult(otpVerifyResponse: OtpVerifyResponse) = when (twoFactorArgs.source) {
        TwoFactorSource.LOGIN -> {
            loginViewModel.onOtpVerified(otpVerifyResponse)
            analyticsLogger.d(AnalyticsEvent.IndividualLoginwithEmail)
        }

        TwoFactorSource.FORGOT_PASSWORD -> {
            loginViewModel.onOtpVerified(otpVerifyResponse, false)
            analyticsLogger.d(AnalyticsEvent.PASSWORD_CHANGED)
            findNavController().navigateAndPopUpTo(
                R.id.welcomeFragment,
                LoginWithOtpFragmentDirections.toWelcome()
            )
        }
    }

    private fun updateSubmitState() {
        val isComplete = isOtpComplete()
        loginViewModel.setOtpInputComplete(isComplete)
        binding.otpCodeSubmitButton.isEnabled = isComplete
    }

    private fun endOtpSession() {
        // The countdown exists only between onResume and onPause, so a call made outside that
        // window only logs and returns without navigating.
        // This also stops a second end after onFinish or a stopped timer.
        if (!isCountdownRunning()) {
            AppLogger.e(ErrorLogException("Session is already expired, skipping the cancellation"))
            return
        }

        AppLogger.d("endOtpSession")
        makeSnack(R.string.two_factor_authentication_timed_out)
        // Cancelling before popping keeps onFinish from firing later and clearing the timer makes
        // any further endOtpSession call a no-op.
        stopCountdown()
        findNavController().popBackStack()
    }

    /**
     * Ticks every 1000 ms and writes the remaining time into the countdown label through the
     * fragment it holds.
     */
    private class OtpCountdownTimer(
        millisInFuture: Long,
        private val fragment: LoginWithOtpFragment
    ) : CountDownTimer(millisInFuture, 1000L) {

        override fun onTick(millisUntilFinished: Long) {
            // For example, 125000 ms gives seconds 125 % 60 = 5 and minutes 2, shown as "02:05".
            // Minutes wrap at 60.
            val seconds = (millisUntilFinished / 1000).toInt() % 60
            val minutes = (millisUntilFinished / (1000 * 60) % 60).toInt()

            fragment.binding.tvOtpCountdown.text = String.format(
                Locale.getDefault(),
                "%02d:%02d",
                minutes,
                seconds
            )
        }

        override fun onFinish() {
            AppLogger.d("CountDownTimer: onFinish")
            // countDownTimer is still non-null here, so the session ends with the snackbar and a
            // back navigation.
            fragment.endOtpSession()
        }
    }

    private fun startCountdown() {
        // Measured against the fixed deadline. When onViewCreated returned early, expiryTimeMillis
        // is 0 and this value is hugely negative, so the screen closes. Exactly 0 is not negative
        // and still starts a timer.
        val millisInFuture = expiryTimeMillis - System.currentTimeMillis()
        if (millisInFuture < 0L) {
            AppLogger.d("OTP session is expired with negative countdown value of $millisInFuture")
            makeSnack(R.string.two_factor_authentication_timed_out)
            findNavController().popBackStack()
            return
        }

        AppLogger.d("Starting countdown for $millisInFuture milliseconds")
        countDownTimer = OtpCountdownTimer(
            millisInFuture = millisInFuture,
            fragment = this@LoginWithOtpFragment
        ).start()
    }

    private fun stopCountdown() {
        AppLogger.d("Stopping countdown timer")
        binding.otpAnswerInput.hideSoftKeyboard()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        // Syncs the button and the view-model flag with the current input before the countdown
        // starts.
        updateSubmitState()
        startCountdown()
    }

    override fun onPause() {
        super.onPause()
        // While paused there is no timer, so endOtpSession does nothing. The deadline keeps
        // moving, so onResume may close the screen at once.
        stopCountdown()
    }

    private fun navigateToVerify(email: String, token: String, loginType: LoginType) {
        // If dashboardPresenter() returns null, no navigation happens.
        dashboardPresenter()
            ?.navigate(
                LoginWithOtpFragmentDirections.toVerify(
                    email = email,
                    token = token,
                    loginType = loginType
                )
            )
    }
}
