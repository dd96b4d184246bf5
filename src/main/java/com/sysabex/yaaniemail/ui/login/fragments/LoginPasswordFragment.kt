/*
 * Runs the password step of login for an address fixed by the navigation arguments: the user types
 * a password, plus a captcha answer when one is shown, and submitting hands both to
 * LoginViewModel. Results come back through two LiveData streams. captchaEvent feeds showCaptcha.
 * loginRequestEvent drives the button's progress state and then onLoginState, which maps each
 * LoginState to navigation, a field error or a toast. captchaId is the shared switch: while it is
 * null, no captcha answer is required or sent.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.widget.addTextChangedListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.network.api.Result2
import app.result.LoginState
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.responses.GenerateCaptchaResponse
import com.sysabex.yaaniemail.data.responses.LoginSuccessRestResponse
import com.sysabex.yaaniemail.databinding.FragmentLoginPasswordBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.extensions.textOrEmpty
import com.sysabex.yaaniemail.extensions.underlineAll
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.login.enums.LoginType
import com.sysabex.yaaniemail.ui.login.enums.TwoFactorSource
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Asks the password of the address entered on the previous screen (and a captcha when the server
 * wants one), logs in, and goes on to the two-factor or expired-password screen when the login
 * answer asks for it. A plain success adds the account; LoginActivity then opens the mail list.
 */
class LoginPasswordFragment : BaseLoginFragment(R.layout.fragment_login_password) {

    /**
     * Read lazily from the fragment's arguments; email and loginType decide the login request, the
     * analytics event and the onward navigation.
     */
    private val args by navArgs<LoginPasswordFragmentArgs>()

    private val loginViewModel: LoginViewModel by viewModel()

    private val analyticsLogger: AnalyticsLogger by inject()

    private val binding: FragmentLoginPasswordBinding by viewBinding(CreateMethod.BIND)

    /** Id of the captcha on screen; null while none is shown. */
    private var captchaId: String? = null

    /**
     * Wires every view and then sets the starting state: the captcha group is hidden, a captcha is
     * requested only when the view model says one is needed, and the button is enabled only if the
     * form is already complete.
     */
    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        // Registers the button with the progress-button library, so the showProgress and
        // hideProgress calls below run against this fragment's lifecycle.
        bindProgressButton(binding.loginButton)
        binding.toolbarBinding.title.text = getString(R.string.login_title)
        // The screen's own back button stands before the toolbar, so the toolbar's up icon stays hidden.
        binding.toolbarBinding.icon.setGone()
        binding.toolbarBinding.iconWord.setGone()
        binding.titleText.text = getString(R.string.login_password_title)
        // The address is shown but locked; submitLogin sends args.email, never the field's text.
        binding.emailInputLayout.editText?.apply {
            setText(args.email)
            isEnabled = false
        }
        binding.backButton.setOnClickListenerWith { findNavController().popBackStack() }
        binding.subtitleText.apply {
            text = getString(R.string.forgot_password)
            underlineAll()
            setOnClickListenerWith {
                findNavController().navigate(LoginPasswordDirections.actionDefault())
            }
        }
        // Any edit clears the password error left by a failed login and rechecks whether the
        // button may be enabled.
        binding.passwordEditText.addTextChangedListener(afterTextChanged = {
            binding.passwordInputLayout.clearError()
            updateLoginButton()
        })
        // Submits on the keyboard's Done action or on a hardware Enter key-down; returning false
        // leaves the key to the system, so for example Enter with an empty password does nothing
        // here.
        binding.passwordEditText.setOnEditorActionListener { _, actionId, event ->
            val isEnterDown = event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER
            if ((actionId == EditorInfo.IME_ACTION_DONE || isEnterDown) && isFormComplete()) {
                submitLogin()
                true
            } else {
                false
            }
        }
        binding.captchaAnswerInputLayout.editText?.addTextChangedListener(afterTextChanged = {
            binding.captchaAnswerInputLayout.clearError()
            updateLoginButton()
        })
        // A refresh only asks for a new captcha; the reply returns through captchaEvent to
        // showCaptcha.
        binding.captchaView.setRefreshAction { loginViewModel.generateCaptcha() }
        binding.loginButton.setOnClickListenerWith { if (isFormComplete()) submitLogin() }

        binding.group.setGone()
        if (loginViewModel.isCaptchaRequired()) {
            loginViewModel.generateCaptcha()
        }
        updateLoginButton()
    }

    override fun setViewModelObservers() {
        // Both observers are tied to the view lifecycle, so results stop reaching the binding once
        // the view is destroyed.
        loginViewModel.captchaEvent.observe(viewLifecycleOwner, ::onCaptchaResult)
        loginViewModel.loginRequestEvent.observe(viewLifecycleOwner, ::onLoginResult)
    }

    override fun onPause() {
        super.onPause()
        binding.captchaView.pauseMediaPlayer()
    }

    private fun isCaptchaShown() = captchaId != null

    /**
     * The password must be non-empty (a lone space counts); the captcha answer must be non-blank,
     * but only while a captcha is shown. For example, password "x" with captchaId null passes,
     * while the same password with captchaId "c1" and answer "  " fails.
     */
    private fun isFormComplete(): Boolean =
        binding.passwordEditText.textOrEmpty().isNotEmpty() &&
            (!isCaptchaShown() || binding.captchaAnswerInputLayout.textOrEmpty().isNotBlank())

    private fun updateLoginButton() {
        binding.loginButton.isEnabled = isFormComplete()
    }

    /**
     * captchaId and the answer go together: both are null without a captcha; otherwise they are
     * the id on screen and the answer trimmed of surrounding spaces.
     */
    private fun submitLogin() {
        loginViewModel.sendLoginRequest(
            email = args.email,
            password = binding.passwordEditText.textOrEmpty(),
            captchaId = captchaId,
            captchaAnswer = if (isCaptchaShown()) binding.captchaAnswerInputLayout.textOrEmpty().trim() else null
        )
    }

    /**
     * Loading is ignored; a failure is logged and shown as a generic toast, leaving any earlier
     * captcha and captchaId in place.
     */
    private fun onCaptchaResult(result: Result2<GenerateCaptchaResponse>) {
        when (result) {
            is Result2.Loading -> Unit
            is Result2.Success -> showCaptcha(result.data)
            is Result2.Failure -> {
                AppLogger.logError(result.throwable, "Unable to generate captcha")
                showLongToast(R.string.login_error_failure)
            }
        }
    }

    private fun showCaptcha(captcha: GenerateCaptchaResponse) {
        // The id is stored first, so the answer becomes required. Clearing a non-empty old answer
        // then fires its text listener, which clears the error and updates the button.
        captchaId = captcha.captchaId
        binding.group.showWithFade()
        binding.captchaAnswerInputLayout.editText?.text?.clear()
        binding.captchaView.setCaptchaImage(captcha.imageUrl)
        // Audio is prepared only when the server sent a non-blank voice URL; otherwise only the
        // image is shown.
        if (captcha.voiceUrl.isNotBlank()) {
            binding.captchaView.prepareCaptcha(captcha.voiceUrl)
        }
        updateLoginButton()
    }

    /**
     * Loading shows the spinner and disables the button; both other outcomes restore the button
     * before reacting, and a missing connection gets its own toast.
     */
    private fun onLoginResult(result: Result2<LoginState>) {
        when (result) {
            is Result2.Loading -> showLoginProgress()
            is Result2.Success -> {
                hideLoginProgress()
                onLoginState(result.data)
            }
            is Result2.Failure -> {
                hideLoginProgress()
                if (result.throwable is NoConnectivityException) {
                    showLongToast(R.string.no_internet_connection)
                } else {
                    showLongToast(R.string.login_error_failure)
                }
            }
        }
    }

    private fun onLoginState(state: LoginState) {
        when (state) {
            is LoginState.Success -> {
                // The analytics event depends only on loginType: BUSINESS logs OnPremLogin, and
                // every other type logs IndividualLoginwithEmail.
                analyticsLogger.logEvent(
                    if (args.loginType == LoginType.BUSINESS) AnalyticsEvent.OnPremLogin else AnalyticsEvent.IndividualLoginwithEmail
                )
                loginViewModel.addAccount(state.loginSuccessData)
            }
            is LoginState.TwoFactorAuthLogin -> openTwoFactor(state.loginSuccessData)
            is LoginState.PasswordExpired -> findNavController().navigate(
                LoginPasswordDirections.actionToPasswordExpired(args.email, state.loginSuccessData.accessToken, args.loginType)
            )
            // CAPTCHA_REQUIRED: from now on this login asks for a captcha.
            LoginState.Loading -> {
                loginViewModel.forceAskCaptcha = true
                loginViewModel.generateCaptcha()
                binding.captchaAnswerInputLayout.error = getString(R.string.captcha_required_error)
            }
            // INVALID_CAPTCHA: the captcha is used up, a new one is shown.
            LoginState.Verified -> {
                loginViewModel.generateCaptcha()
                // Emptied now, so that the new captcha's clearing of the answer doesn't take the message away.
                binding.captchaAnswerInputLayout.editText?.text?.clear()
                binding.captchaAnswerInputLayout.error = getString(R.string.invalid_captcha_error)
            }
            // Retry and Blocked mark a field instead of showing a toast. The password error clears
            // on the next password edit, but the locked email field has no listener, so nothing in
            // this fragment clears its error.
            LoginState.Retry -> binding.passwordInputLayout.error = getString(R.string.login_error_invalid_credentials)
            LoginState.Blocked -> binding.emailInputLayout.error = getString(R.string.login_error_account_not_found)
            LoginState.Cancelled -> showLongToast(R.string.login_error_account_locked)
            LoginState.Locked -> showLongToast(R.string.login_error_unknown)
            LoginState.Unknown -> showLongToast(R.string.login_error_unknown)
            LoginState.Unverified -> showLongToast(R.string.login_error_unverified)
            LoginState.Disabled -> showLongToast(R.string.login_error_disabled)
            LoginState.Suspended -> showLongToast(R.string.login_error_suspended)
            else -> showLongToast(R.string.login_error_failure)
        }
    }

    /**
     * Passes the server's two-factor data on: the timeout as converted by the view model, a
     * missing code as an empty string, and the client id as the account.
     */
    private fun openTwoFactor(data: LoginSuccessRestResponse) {
        findNavController().navigate(
            LoginPasswordDirections.actionToTwofactorAuth(
                twofactortimout = loginViewModel.getTwoFactorTimeout(data.twoFactorAuthenticationTimeout),
                twofactorcode = data.twoFactorAuthenticationCode.orEmpty(),
                accountId = data.clientId,
                loginSource = TwoFactorSource.LOGIN,
                loginType = args.loginType
            )
        )
    }

    /**
     * Replaces the label with a white spinner and disables the button, so it cannot be tapped
     * again while the request runs.
     */
    private fun showLoginProgress() {
        binding.loginButton.apply {
            showProgress {
                buttonTextRes = R.string.loading
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }

    private fun hideLoginProgress() {
        // Restores the label, then lets the form's completeness decide the enabled state instead
        // of forcing it on.
        binding.loginButton.hideProgress(R.string.login_button_text)
        updateLoginButton()
    }
}
