/*
 * Runs the screen where a user sets a new password after asking for a reset. When the host
 * activity reaches its created state during a deep-link forgot-password launch, it verifies the
 * link key through the view model. A valid result stores the email and code, and any other result
 * navigates to an expired or error screen. Typing in either password field is debounced for one
 * second before it goes to the view model, whose LiveData drive the rule indicators, field errors
 * and button state. Submitting sends the link's email and code when they are present, otherwise
 * the navigation arguments, and success opens the check-mail screen.
 */
package com.sysabex.yaaniemail.login.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.color.MaterialColors
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.inputText
import com.sysabex.yaaniemail.extensions.navigateSafely
import com.sysabex.yaaniemail.extensions.setSafeOnClickListener
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.extensions.textValue
import com.sysabex.yaaniemail.extensions.yaaniTextInputLayoutError
import com.sysabex.yaaniemail.login.R as LoginR
import com.sysabex.yaaniemail.login.data.LoginActivityLaunchType
import com.sysabex.yaaniemail.login.data.NotAbleError
import com.sysabex.yaaniemail.login.databinding.FragmentForgotPasswordChangePasswordBinding
import com.sysabex.yaaniemail.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.utils.extensions.hasText
import com.sysabex.yaaniemail.widgets.YaaniTextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import resource.Resource
import models.NewPasswordState
import models.RepeatPasswordState
import models.ValidationKeyResult
import java.lang.ref.WeakReference

/**
 * Also a DefaultLifecycleObserver, so it can watch the host activity's lifecycle as well as its
 * own and start link verification from the activity's created event.
 */
class ForgotPasswordChangePasswordFragment : BaseLoginFragment(LoginR.layout.fragment_forgot_password_change_password), DefaultLifecycleObserver {
    private val viewModel: ForgotPasswordViewModel by viewModel()
    private val binding: FragmentForgotPasswordChangePasswordBinding by viewBinding(CreateMethod.BIND)
    /**
     * Navigation arguments that hold the fallback email and code, used when no verified link
     * supplied them.
     */
    private val savedArgs: ForgotPasswordChangePasswordFragmentArgs by navArgs()

    /**
     * Every observer is tied to viewLifecycleOwner, so updates stop at onDestroyView and binding
     * is only touched while the view exists.
     */
    override fun setViewModelObservers() {
        viewModel.resetPasswordResult.observe(viewLifecycleOwner) { resource ->
            handleChangeResult(resource)
        }

        viewModel.validationKeyResult.observe(viewLifecycleOwner) { result ->
            handleLinkResult(result)
        }

        viewModel.passwordState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is NewPasswordState.Empty -> {
                    // An empty new password fails all three rules at once, so all three rule lines
                    // turn red together.
                    val editTexts = listOf(
                        binding.passwordLengthRule,
                        binding.passwordDigitRule,
                        binding.passwordStrengthRule
                    )

                    markFieldsInvalid(editTexts)
                }

                else -> {
                    // Any non-empty password state resets both input layouts through
                    // yaaniTextInputLayoutError with no argument.
                    binding.newPasssword.yaaniTextInputLayoutError()
                    binding.newPassswordAgain.yaaniTextInputLayoutError()
                }
            }
        }

        viewModel.repeatPasswordState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is RepeatPasswordState.Empty -> {
                    // The repeat field shows a separate message for an empty repeat and for a
                    // mismatch; any other state resets both layouts.
                    binding.newPassswordAgain.setError(getString(R.string.repeat_password_empty_error))
                }

                is RepeatPasswordState.Mismatch -> {
                    binding.newPassswordAgain.setError(getString(R.string.repeat_password_mismatch_error))
                }

                else -> {
                    binding.newPassswordAgain.yaaniTextInputLayoutError()
                    binding.newPasssword.yaaniTextInputLayoutError()
                }
            }
        }

        // Each rule LiveData switches only its own rule line between the valid and invalid icon
        // and colour.
        viewModel.lengthValid.observe(viewLifecycleOwner) { isValid ->
            if (isValid) {
                markFieldsValid(listOf(binding.passwordLengthRule))
            } else {
                markFieldsInvalid(listOf(binding.passwordLengthRule))
            }
        }

        viewModel.hasDigit.observe(viewLifecycleOwner) { isValid ->
            if (isValid) {
                markFieldsValid(listOf(binding.passwordDigitRule))
            } else {
                markFieldsInvalid(listOf(binding.passwordDigitRule))
            }
        }

        viewModel.strengthValid.observe(viewLifecycleOwner) { isValid ->
            if (isValid) {
                markFieldsValid(listOf(binding.passwordStrengthRule))
            } else {
                markFieldsInvalid(listOf(binding.passwordStrengthRule))
            }
        }

        // The emptyCharError view is shown while containsSpecialChar reports false and hidden when
        // it reports true.
        viewModel.containsSpecialChar.observe(viewLifecycleOwner) { isValid ->
            if (isValid) {
                binding.emptyCharError.hide()
            } else {
                binding.emptyCharError.show()
            }
        }
    }

    /**
     * Loading disables the button. On success, only a Valid payload stores email and code for the
     * later submit, and any other result goes to handleLinkFailure. Errors are first mapped to a
     * ValidationKeyResult.
     */
    private fun handleLinkResult(result: Resource<out ValidationKeyResult>) {
        when (result) {
            is Resource.Loading -> {
                showLoading()
            }

            is Resource.Success -> {
                hideLoading()

                when (val validationResult = result.data) {
                    is ValidationKeyResult.Valid -> {
                        AppLogger.debug("forgot password link is valid")
                        // These fields are later preferred over the navigation arguments by the
                        // change-password button handler.
                        email = validationResult.payload.email
                        code = validationResult.payload.code
                    }

                    else -> handleLinkFailure(validationResult)
                }
            }

            is Resource.Error -> {
                // For example, a NoConnectivityException becomes OfflineDevice and opens the
                // offline error screen. Any other throwable becomes UnknownError.
                val result = if (result.throwable is NoConnectivityException) {
                    ValidationKeyResult.OfflineDevice
                } else {
                    ValidationKeyResult.UnknownError
                }
                handleLinkFailure(result)
                hideLoading()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A Lifecycle observer that is added late is brought up to the current state, so
        // onCreate(owner) still fires if the activity is already created.
        activity?.lifecycle?.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Removing itself first means the key is verified once per attach and not again on later
        // activity events.
        activity?.lifecycle?.removeObserver(this)

        if (isForgotPasswordFlow(launchType)) {
            // With no stored key nothing is verified, so email and code stay empty and a submit
            // uses the navigation arguments.
            loginActivityViewModel().getForgotPasswordLinkKey()?.let { key ->
                viewModel.verifyValidationKey(key)
            }
        }
    }

    /**
     * Handles the reset request. Success leads to the check-mail screen, and an error shows a
     * toast and leaves the user on this screen to retry.
     */
    private fun handleChangeResult(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> {
                showLoading()
            }

            is Resource.Success -> {
                hideLoading()
                showPasswordChangedMessage()
            }

            is Resource.Error -> {
                showToast(message = R.string.forgot_password_change_error)
                hideLoading()
            }
        }
    }

    /**
     * Expired links go to the link-expired screen and offline devices to the offline soft error.
     * Everything else, including UnknownError, goes to the unknown-error screen.
     */
    private fun handleLinkFailure(result: ValidationKeyResult) {
        when (result) {
            is ValidationKeyResult.Valid -> {
                // Token is valid, do nothing here.
            }

            ValidationKeyResult.Expired -> {
                findNavController().navigateSafely(
                    LoginR.id.login_child_navigation,
                    LoginNavDirections.actionLinkExpired()
                )
            }

            is ValidationKeyResult.OfflineDevice -> {
                showLinkError(NotAbleError.ErrorOfflineDeviceLink)
            }

            else -> {
                showLinkError(NotAbleError.UnknownErrorLink)
            }
        }
    }

    private fun showLinkError(error: NotAbleError) {
        findNavController().navigateSafely(
            LoginR.id.login_child_navigation,
            LoginNavDirections.actionSoftErrorLink(error)
        )
    }

    /**
     * Used when the password is two characters or fewer: it removes the end icons, restores the
     * body text colour and hides the special-character error.
     */
    private fun clearErrorStates() {
        // Only the three rule lines are reset. The input layouts' own error states are left as
        // they are.
        val all = listOf(binding.passwordLengthRule, binding.passwordDigitRule, binding.passwordStrengthRule)
        for (item in all) {
            item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            item.setTextColor(MaterialColors.getColor(item, R.attr.text_body_2))
        }
        binding.emptyCharError.hide()
    }

    /**
     * Puts the error icon in the end (right) drawable slot, makes the line visible and colours it
     * with the theme's negative text colour.
     */
    private fun markFieldsInvalid(editTexts: List<YaaniTextView>) {
        editTexts.forEach { textView ->
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_input_error, 0)

            textView.setVisible(true)

            textView.setTextColor(MaterialColors.getColor(textView, R.attr.text_negative))
        }
    }

    /**
     * Mirror of markFieldsInvalid, using the valid icon and the positive text colour.
     */
    private fun markFieldsValid(editTexts: List<YaaniTextView>) {
        editTexts.forEach { textView ->
            textView.setVisible(true)
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_input_valid, 0)

            textView.setTextColor(MaterialColors.getColor(textView, R.attr.text_positive))
        }
    }

    /**
     * Shared by link verification and the reset request. Disabling the button while progress shows
     * keeps a second submit from being sent during a request.
     */
    private fun showLoading() {
        showScreenLoading()
        val button = binding.changePasswordButton
        button.showProgress {
            buttonTextRes = R.string.loading
            progressColor = Color.WHITE
        }
        button.isEnabled = false
    }

    /**
     * Puts the change_password label back and re-enables the button whatever the form state is.
     * The next debounced edit recomputes isEnabled.
     */
    private fun hideLoading() {
        hideScreenLoading()
        val button = binding.changePasswordButton
        button.hideProgress(R.string.change_password)
        button.isEnabled = true
    }

    private fun submitNewPassword(
        email: String,
        code: String
    ) {
        // The password is read at the moment of submit, not from an earlier debounced value.
        val newPassword = binding.newPasssword.inputText()
        viewModel.resetPassword(
            email = email,
            newPassword = newPassword,
            code = code
        )
    }

    /**
     * Runs for the toolbar up button. A forgot-password deep link restarts login, closes the
     * activity or pops back depending on the account state, and the other deep-link types close
     * the activity.
     */
    private fun handleLaunchType(
        loginLaunchType: LoginActivityLaunchType,
        accountProvideState: AccountProvideState
    ) {
        when (loginLaunchType) {
            LoginActivityLaunchType.DeepLinkForgotPassword -> {
                when (accountProvideState) {
                    AccountProvideState.CanAddNewAccount -> {
                        finishToLogin()
                    }

                    // At the account limit a new login is not possible, so the user is told and
                    // the activity is closed.
                    AccountProvideState.ReachedToLimit -> {
                        AppLogger.debug("Already reached to account limit, cannot add more.")
                        showToast(message = R.string.max_account_reached)
                        activity?.finish()
                    }

                    AccountProvideState.NoAccountAddedYet -> {
                        findNavController().popBackStack()
                    }
                }
            }

            LoginActivityLaunchType.RegularIntent -> {
                findNavController().popBackStack()
            }

            LoginActivityLaunchType.DeepLinkIntentLogin -> {
                AppLogger.debug("Handling deep link intent back button, finishing the activity")
                activity?.finish()
            }

            LoginActivityLaunchType.DeepLinkIntentRegister -> {
                AppLogger.debug("DeepLinkIntentRegister cannot be performed in login screen")
                activity?.finish()
            }

            LoginActivityLaunchType.SSO -> {
                AppLogger.debug("DeepLinkIntentSSO cannot be performed in login screen")
                activity?.finish()
            }

        }
    }

    private fun finishToLogin() {
        // Hands the restart to the activity's view model, which is used by both the back callback
        // and the up button.
        loginActivityViewModel().restartLogin()
    }

    private fun showPasswordChangedMessage() {
        findNavController().navigateSafely(
            LoginR.id.login_child_navigation,
            LoginNavDirections.actionEmailCheckToCheckMail()
        )
    }

    /**
     * Read once on first use and then cached for the life of this fragment instance.
     */
    private val launchType: LoginActivityLaunchType by lazy { loginActivityViewModel().getLoginActivityLaunchType() }

    /**
     * Only DeepLinkForgotPassword counts as the forgot-password flow. Every other launch type
     * returns false.
     */
    private fun isForgotPasswordFlow(loginActivityLaunchType: LoginActivityLaunchType) =
        when (loginActivityLaunchType) {
            LoginActivityLaunchType.DeepLinkForgotPassword -> true
            else -> false
        }
    /**
     * Email and code stay empty until a Valid link result arrives. While either is empty, submit
     * falls back to savedArgs.
     */
    private var email: String = ""
    private var code: String = ""
    /**
     * Stays null if there was no activity window in onCreateView, in which case onDestroyView
     * restores nothing.
     */
    private var savedSoftInputMode: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Store the current soft input mode
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        // Set the soft input mode to SOFT_INPUT_ADJUST_RESIZE
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The soft input mode is swapped before the view is built, so the keyboard resizes this
        // layout instead of covering the fields.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restore the original soft input mode
        savedSoftInputMode?.let { activity?.window?.setSoftInputMode(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once here and captured by the up-button listener, so later changes to the account
        // state are not seen by that handler.
        val accountProvideState = loginActivityViewModel().getAccountProvideState()

        binding.toolbar.toolbarTitle.text = getString(R.string.forgot_password_title)

        // Registered with this fragment as owner, so the callback is removed when the fragment is
        // destroyed. In the forgot-password flow, back restarts login instead of popping.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (isForgotPasswordFlow(launchType)) {
                finishToLogin()
            } else {
                findNavController().popBackStack()
            }
        }

        bindProgressButton(binding.changePasswordButton)
        binding.changePasswordButton.setSafeOnClickListener {
            // An invalid form makes the click do nothing. The view model's own validation decides,
            // not the button's enabled state.
            if (viewModel.isFormValid()) {
                // Prefer the email and code from the verified link, fall back to the navigation arguments
                if (isForgotPasswordFlow(launchType) && email.hasText() && code.hasText()) {
                    submitNewPassword(email, code)
                } else {
                    submitNewPassword(savedArgs.email, savedArgs.code)
                }
            }
        }

        binding.toolbar.upButton.setSafeOnClickListener {
            handleLaunchType(
                launchType,
                accountProvideState
            )
        }

        // Debounces typing in the new password field. Each change cancels the pending job, so only
        // the last edit within one second is validated. For example, typing "abc" quickly
        // validates "abc" once, while "ab" only clears the rule indicators.
        binding.newPasssword.editText?.let { passwordInput ->
            val scope = viewLifecycleOwner.lifecycle.coroutineScope
            passwordInput.addTextChangedListener(object : TextWatcher {
                // Snapshot of the text before each change, so an edit that leaves the text the
                // same does not restart validation.
                private var lastText: String? = null
                private var job: Job? = null

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    lastText = s?.toString()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s?.toString() == lastText) return  // Ignore unchanged text

                    job?.cancel()

                    // The job runs in the view lifecycle scope, so a pending validation is
                    // cancelled when the view is destroyed.
                    job = scope.launch {
                        // The state is reset at once, before the delay, so stale errors disappear
                        // as soon as the user types.
                        viewModel.resetPasswordState()

                        delay(1000)

                        // Passwords of two characters or fewer are not sent for validation at all.
                        if (passwordInput.textValue().length > 2) {
                            viewModel.onPasswordInput(passwordInput.textValue())
                        } else {
                            // clear drawable and error text state on short input
                            clearErrorStates()
                        }

                        // Recomputed after every debounced validation, which also overrides the
                        // enabled state left by hideLoading.
                        binding.changePasswordButton.isEnabled = viewModel.isFormValid()
                    }
                }
            })
        }

        binding.newPassswordAgain.editText?.let { repeatPasswordInput ->
            val weakRef = WeakReference(this)
            repeatPasswordInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val fragment = weakRef.get() ?: return

                    if (fragment.view == null) {
                        AppLogger.debug("Fragment $fragment is null, skipping.")
                        return
                    }

                    if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        AppLogger.debug("Fragment $fragment is not started, skipping.")
                        return
                    }
                }
            })
        }

        // Debounces the repeat field in the same way. The error is cleared at once, and after one
        // second the repeat text is validated at any length, including empty.
        binding.newPassswordAgain.editText?.let { repeatPasswordInput ->
            val scope = viewLifecycleOwner.lifecycle.coroutineScope
            repeatPasswordInput.addTextChangedListener(object : TextWatcher {
                private var lastText: String? = null
                private var job: Job? = null

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    lastText = s?.toString()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s?.toString() == lastText) return

                    job?.cancel()

                    job = scope.launch {
                        // Clearing the repeat field's error right away stops a mismatch message
                        // from staying visible while the user is still typing.
                        binding.newPassswordAgain.yaaniTextInputLayoutError()
                        viewModel.resetRepeatPasswordState()

                        delay(1000)

                        viewModel.onRepeatPasswordInput(repeatPasswordInput.textValue())

                        // Both watchers set the button state, so whichever debounce finishes last
                        // decides whether it is enabled.
                        binding.changePasswordButton.isEnabled = viewModel.isFormValid()
                    }
                }
            })
        }
    }
}
