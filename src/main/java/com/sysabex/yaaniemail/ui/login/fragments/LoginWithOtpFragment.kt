/*
 * Runs the one-time-code step of login: the user types the code, or it arrives by SMS. The code is
 * sent to the login view model together with the two-factor value from the navigation arguments.
 * The observed result then stores an account, opens the password-expired screen, flags the code as
 * invalid or closes the screen. A wall-clock deadline set in onViewCreated bounds the session:
 * onResume restarts a one-second countdown from the time left and onPause stops it. The SMS
 * receiver is registered from onStart to onStop, and its consent intent returns through the
 * activity-result launcher into the code field.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.responses.OtpVerifyResponse
import com.sysabex.yaaniemail.databinding.FragmentLoginOtpBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.getNavController
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showKeyboard
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.SmsRetriverService
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.login.enums.LoginType
import com.sysabex.yaaniemail.ui.login.enums.TwoFactorSource
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import java.util.regex.Pattern
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.result.OtpVerifyResult
import app.network.api.Result2

/**
 * A fragment that allows the user to enter an OTP code.
 */
class LoginWithOtpFragment : BaseLoginFragment(R.layout.fragment_login_otp) {
    private val navArgs by navArgs<LoginWithOtpFragmentArgs>()

    private val loginViewModel by viewModel<LoginViewModel>()
    private val appConfigRepository: AppConfigRepository by inject()
    private val analyticsLogger: AnalyticsLogger by inject()
    private val binding: FragmentLoginOtpBinding by viewBinding()
    /**
     * The same lazily created receiver instance is both registered and unregistered, so the two
     * calls always refer to one object.
     */
    private val smsRetriverService: SmsRetriverService by lazy { SmsRetriverService() }

    /**
     * Register a callback for the SMS consent result.
     */
    private val consentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSmsConsentResult(it) }

    /**
     * Non-null only while a countdown is running; endOtpSession uses this to decide whether the
     * session is still open.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Absolute deadline in epoch milliseconds; it stays 0 when onViewCreated aborts setup, which
     * makes the remaining time negative.
     */
    private var expiryTimeMillis: Long = 0L

    private val isCountdownActive get() = countDownTimer != null

    private fun submitOtp() {
        // The typed code goes in as the code, and the two-factor value from the navigation
        // arguments is passed as the password.
        loginViewModel.loginWithOtp(
            code = binding.otpAnswerInput.getTextOrEmpty(),
            password = navArgs.twofactorcode
        )
    }

    /**
     * Loading shows the button spinner. Success branches on the verify result. Failure hides the
     * spinner and ends the session.
     */
    private fun createOtpStateObserver() = Observer<Result2<OtpVerifyResult>> { result ->
        when (result) {
            is Result2.Loading -> showLoginProgress()

            is Result2.Success -> {
                hideLoginProgress()

                when (val otp = result.data) {
                    is OtpVerifyResult.OtpVerifySuccess -> handleTwoFactorSuccess(data = otp.data)

                    is OtpVerifyResult.OtpVerifyPasswordExpired -> handleLoginSuccess(data = otp.data)

                    OtpVerifyResult.OtpVerifyFailure -> {
                        // The error remains until the next edit, because the text listener clears
                        // it on every change.
                        binding.otpAnswerInput.error = getString(R.string.otp_invalid_code)
                    }

                    OtpVerifyResult.OtpVerifyCancelled -> endOtpSession()

                    OtpVerifyResult.OtpVerifyLoading -> endOtpSession()
                }
            }

            is Result2.Failure -> {
                hideLoginProgress()
                endOtpSession()
            }
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerSmsReceiver() {
        // The listener is set before registering, so a retrieved message opens the consent screen;
        // a null intent is ignored.
        smsRetriverService.setOnOtpSuccessListener { consentIntent ->
            consentIntent?.let { consentLauncher.launch(it) }
        }
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Registered in onStart and unregistered in onStop.
        requireActivity().registerReceiver(smsRetriverService, filter)
    }

    private fun setExpiryTime() {
        // In seconds
        val timeout = navArgs.twofactortimout
        // In milliseconds
        val timeoutSeconds = timeout * 1000L
        // For example, twofactortimout of 120 gives a deadline 120000 ms after now.
        expiryTimeMillis = System.currentTimeMillis() + timeoutSeconds
    }

    private fun setupListeners() {
        val editText = binding.otpAnswerInput.editText
        if (editText != null) {
            editText.addTextChangedListener(afterTextChanged = {
                binding.otpAnswerInput.clearError()
                applyOtpValidity()

                val length = binding.otpAnswerInput.getTextOrEmpty().length
                if (length == appConfigRepository.maxRetries) {
                    // Auto-submit: with maxRetries of 6, typing the sixth character submits
                    // without a tap on the button.
                    submitOtp()
                }
            })
            editText.setOnEditorActionListener(::onOtpEditorAction)
        }
        binding.otpCodeSubmitButton.setOnClickListenerWith { submitOtp() }
        // The up button closes the screen through the same path as expiry, with the toast and
        // countdown stop.
        binding.toolbarBinding.upButton.setOnClickListenerWith { endOtpSession() }
        binding.toolbarBinding.toolbarTitle.text = getString(R.string.otp_title)
    }

    private fun onOtpEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        // Only the key-down event counts, so one Enter press does not submit twice through its
        // down and up events.
        val isEnterDown = event != null &&
            event.action == KeyEvent.ACTION_DOWN &&
            event.keyCode == KeyEvent.KEYCODE_ENTER

        val shouldSubmit = actionId == EditorInfo.IME_ACTION_DONE || isEnterDown

        // Returning false for an incomplete code leaves the editor action to the default handling.
        val handled = shouldSubmit && isOtpComplete()
        if (handled)
            submitOtp()
        return handled
    }

    private fun isOtpComplete(): Boolean {
        // The code is complete only when its length equals maxRetries exactly; longer or shorter
        // text counts as incomplete.
        val length = binding.otpAnswerInput.getTextOrEmpty().length
        val maxLength = appConfigRepository.maxRetries
        return length == maxLength
    }

    private fun applyOtpValidity() {
        val isValid = isOtpComplete()
        // Keeps the view model flag and the button in step; hideLoginProgress later reads the flag
        // back to re-enable the button.
        loginViewModel.updateOtpValidity(isValid)
        binding.otpCodeSubmitButton.isEnabled = isValid
    }

    private fun focusOtpInput() {
        binding.otpAnswerInput.editText?.let { showKeyboard(it) }
    }

    /**
     * Shows the loading state for the login button.
     */
    private fun showLoginProgress() {
        showLoading()
        binding.otpCodeSubmitButton.apply {
            showProgress {
                buttonTextRes = R.string.loading
                progressColor = Color.WHITE
            }
            // Disabled while loading so repeated taps do not send the code again.
            isEnabled = false
        }
    }

    /**
     * Shows the non-loading state for the login button.
     */
    private fun hideLoginProgress() {
        hideLoading()
        binding.otpCodeSubmitButton.apply {
            hideProgress(R.string.otp_submit)
            // Restored from the view model flag instead of being recomputed from the field.
            isEnabled = loginViewModel.isSubmitEnabled
        }
    }

    private fun onSmsConsentResult(result: ActivityResult) {
        // Declined consent, missing data or a missing message body all return early and leave the
        // field unchanged.
        if (result.resultCode != Activity.RESULT_OK)
            return
        val data = result.data ?: return
        // Get SMS message content
        val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        val otpCode = extractOtpFromSms(message)
        binding.otpEditText.setText(otpCode)
    }

    /**
     * Extracts OTP from SMS message.
     */
    private fun extractOtpFromSms(sms: String?): String {
        // Finds the first run of six consecutive digits anywhere in the text. For example, "Code
        // 482913 expires soon" gives "482913"; text without six digits gives "".
        val pattern = Pattern.compile("(|^)\\d{6}") // Extract 6-digit OTP
        val matcher = pattern.matcher(sms ?: return "")
        return if (matcher.find()) matcher.group() else ""
    }

    private fun handleTwoFactorSuccess(data: OtpVerifyResponse) {
        when (navArgs.loginSource) {
            TwoFactorSource.LOGIN -> {
                loginViewModel.addAccount(data)
                analyticsLogger.logEvent(AnalyticsEvent.IndividualLoginwithEmail)
            }

            TwoFactorSource.FORGOT_PASSWORD -> {
                // With false the account is stored without the account-added event, so the
                // activity does not open the mail list.
                loginViewModel.addAccount(data, false)
                analyticsLogger.logEvent(AnalyticsEvent.PASSWORD_CHANGED)
                // Pops back to loginFragment and keeps loginFragment itself on the stack.
                findNavController().popBackStack(R.id.loginFragment, false)
            }

            else -> {}
        }
    }

    private fun handleLoginSuccess(data: OtpVerifyResponse) {
        analyticsLogger.logEvent(AnalyticsEvent.IndividualLoginwithEmail)
        navigateToNext(data.clientId, data.accessToken, navArgs.loginType)
    }

    private fun navigateToNext(clientId: String, accessToken: String, type: LoginType) {
        // When no controller is returned, the call is skipped and the screen stays.
        getNavController()?.navigate(
            LoginTwoFAFragmentDirections.toPasswordExpiredWithArgs(clientId, accessToken, type)
        )
    }

    override fun setViewModelObservers() {
        // Bound to viewLifecycleOwner so the observer is removed along with the view.
        loginViewModel.otpLoginEvent.observe(viewLifecycleOwner, createOtpStateObserver())
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart.
        requireActivity().unregisterReceiver(smsRetriverService)
    }

    override fun onPause() {
        super.onPause()
        // Because the deadline is absolute, time spent paused still counts against the session.
        stopCountdown()
    }

    override fun onResume() {
        super.onResume()
        applyOtpValidity()
        // Runs after the validity check so the button state is correct before the timer resumes
        // from the remaining time.
        startCountdown()
    }

    override fun onStart() {
        super.onStart()
        registerSmsReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindProgressButton(binding.otpCodeSubmitButton)

        // A blank code or zero timeout means the screen cannot work. The rest of setup is skipped,
        // so expiryTimeMillis stays 0 and the countdown in onResume closes the screen.
        if (navArgs.twofactorcode.isBlank() || navArgs.twofactortimout == 0) {
            AppLogger.error(
                ErrorLogException("blank 2fa code: ${navArgs.twofactorcode} or zero timeout: ${navArgs.twofactortimout}, poping out")
            )
            return
        }

        startSmsConsent()
        setupListeners()
        setExpiryTime()
        focusOtpInput()
    }

    private fun startSmsConsent() {
        val client = SmsRetriever.getClient(requireActivity())
        // A null sender lets a message from any number trigger the consent prompt.
        client.startSmsUserConsent(null)
    }

    private fun startCountdown() {
        val remainingMillis = expiryTimeMillis - System.currentTimeMillis()
        // Only a strictly negative value counts as expired; exactly zero starts a timer that
        // finishes at once.
        if (remainingMillis < 0) {
            AppLogger.debug("OTP session is expired with negative countdown value of $remainingMillis")
            showLongToast(R.string.otp_session_expired)
            findNavController().popBackStack()
            return
        }
        AppLogger.debug("Starting countdown for $remainingMillis milliseconds")
        // Assigned after start, so isCountdownActive is true for the whole run.
        countDownTimer = OtpCountDownTimer(remainingMillis).start()
    }

    private fun stopCountdown() {
        AppLogger.debug("Stopping countdown timer")
        binding.otpAnswerInput.hideKeyboard()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun endOtpSession() {
        // A call made after the timer has been cleared only logs, so the toast and the pop happen
        // at most once per countdown.
        if (!isCountdownActive) {
            AppLogger.error(ErrorLogException("Session is already expired, skipping the cancellation"))
            return
        }
        AppLogger.debug("endOtpSession")
        showLongToast(R.string.otp_session_expired)
        stopCountdown()
        findNavController().popBackStack()
    }

    private inner class OtpCountDownTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // For example, 125000 ms gives minutes 2 and seconds 5, shown as "02:05"; minutes wrap
            // at 60.
            val seconds = (millisUntilFinished / 1000).toInt() % 60
            val minutes = ((millisUntilFinished / (1000 * 60)) % 60).toInt()
            val timeLeftFormatted = String.format("%02d:%02d", minutes, seconds)
            binding.titleText.text = timeLeftFormatted
        }

        override fun onFinish() {
            AppLogger.debug("CountDownTimer: onFinish")
            // countDownTimer is still set at this point, so endOtpSession shows the toast and
            // closes the screen.
            endOtpSession()
        }
    }
}
