/*
 * Lets the user set a new password after a forgotten-password request, reached either through
 * in-app navigation or through a deep link. Each password field debounces its edits for one second
 * and then asks the view model to validate them. The view model's LiveData observers recolour the
 * rule hints, set the field errors, and toggle the submit button with isFormValid. When launched
 * by deep link, the fragment observes the activity until its first resume and then checks the link
 * key. A successful check fills linkEmail and linkToken for the submit call; otherwise the
 * fragment navigates to an error or loading screen. The window's soft-input mode is saved in
 * onCreateView and restored in onDestroyView.
 */
package com.sysabex.yaaniemail.ui.login.fragments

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
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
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
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordChangePasswordBinding
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.navigateSafe
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.extensions.textAsString
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.ui.login.data.LoginActivityLaunchType
import com.sysabex.yaaniemail.ui.login.data.NotAbleError
import com.sysabex.yaaniemail.ui.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty
import com.sysabex.yaaniemail.widgets.YaaniTextView
import app.result.EmailLinkCheckState
import network.Result
import app.ui.model.EmailErrorState
import app.ui.model.RepeatPasswordState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference
import timber.log.Timber

class ForgotPasswordChangePasswordFragment : BaseLoginFragment(LayoutIds.fragment_forgot_password_change_password),
    DefaultLifecycleObserver {

    /**
     * Koin view model scoped to this fragment, so validation state is dropped when the fragment is
     * destroyed.
     */
    private val viewModel: ForgotPasswordViewModel by viewModel()
    /**
     * CreateMethod.BIND binds the view the base class inflated instead of inflating a second one,
     * so binding is only usable while that view exists.
     */
    private val binding: FragmentForgotPasswordChangePasswordBinding by viewBinding(CreateMethod.BIND)
    /**
     * Supplies the email and code used for submit whenever the deep-link credentials are not
     * available.
     */
    private val navArgs by navArgs<ForgotPasswordChangePasswordFragmentArgs>()
    /**
     * Stays empty until handleLinkResult receives a successful link check; while either field is
     * empty, submit falls back to navArgs.
     */
    private var linkEmail = ""
    private var linkToken = ""
    /**
     * Read once from the activity's view model on first use; later changes to the launch type are
     * not seen here.
     */
    private val loginLaunchType by lazy { activityViewModel.getLoginActivityLaunchType() }
    /**
     * Null when the activity or window was missing in onCreateView, in which case onDestroyView
     * restores nothing.
     */
    private var savedSoftInputMode: Int? = null

    /**
     * Holds the fragment only through a WeakReference, so the EditText that owns this watcher does
     * not keep the fragment reachable.
     */
    class WeakFragmentTextWatcher(private val reference: WeakReference<Fragment>) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        /**
         * Does nothing once the fragment has been collected; otherwise it only logs, when the view
         * is gone or the lifecycle is below CREATED, and takes no action in any other state.
         */
        override fun afterTextChanged(s: Editable?) {
            val fragment = reference.get()
            if (fragment != null) {
                when {
                    fragment.view == null -> {
                        Timber.d("Fragment $fragment is null, skipping.")
                    }

                    !fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) -> {
                        Timber.d("Fragment $fragment is not started, skipping.")
                    }
                }
            }
        }
    }

    private fun isDeepLinkForgotPassword(loginActivityLaunchType: LoginActivityLaunchType): Boolean {
        return loginActivityLaunchType == LoginActivityLaunchType.DeepLinkForgotPassword
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed
     * and the observers are registered again with a recreated view.
     */
    override fun setViewModelObservers() = with(viewModel) {
        changePasswordEvent.observe(viewLifecycleOwner, ::handlePasswordResult)
        otherEmailLinkEvent.observe(viewLifecycleOwner, ::handleLinkResult)

        // A blank-password state marks all three rule hints as errors at once; the cleared state
        // removes errors from both input layouts; every other state is ignored.
        passwordState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is EmailErrorState.EmailBlankError -> {
                    listOf(binding.helperText, binding.messageText, binding.subtitleText).showErrorHints()
                }

                is EmailErrorState.EmailErrorCleared -> {
                    binding.newPasswordLayout.clearError()
                    binding.confirmPasswordLayout.clearError()
                }

                else -> {
                    //NOP
                }
            }
        }

        // Empty and mismatch states both show the string from the state's messageId under the
        // confirm field; only the valid state clears the errors on both fields.
        repeatPasswordState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is RepeatPasswordState.RepeatPasswordEmpty -> {
                    binding.confirmPasswordLayout.error = getString(state.messageId)
                }

                is RepeatPasswordState.RepeatPasswordMismatch -> {
                    binding.confirmPasswordLayout.error = getString(state.messageId)
                }

                is RepeatPasswordState.RepeatPasswordValid -> {
                    binding.confirmPasswordLayout.clearError()
                    binding.newPasswordLayout.clearError()
                }
            }
        }

        // Each rule flag drives one hint: digits drive subtitleText, letters drive messageText and
        // length drives helperText, each shown in either the valid or the error style.
        passwordHasDigits.observe(viewLifecycleOwner) {
            if (it)
                listOf(binding.subtitleText).showValidHints()
            else
                listOf(binding.subtitleText).showErrorHints()
        }

        passwordHasLetters.observe(viewLifecycleOwner) {
            if (it)
                listOf(binding.messageText).showValidHints()
            else
                listOf(binding.messageText).showErrorHints()
        }

        passwordLengthValid.observe(viewLifecycleOwner) {
            if (it)
                listOf(binding.helperText).showValidHints()
            else
                listOf(binding.helperText).showErrorHints()
        }

        // errorText is shown only while the password contains a space, and hidden again once it
        // has none.
        passwordHasNoSpaces.observe(viewLifecycleOwner) {
            if (it)
                binding.errorText.setGone()
            else
                binding.errorText.setVisible()
        }
    }

    /**
     * Registering on the activity's lifecycle is what makes the onResume override below run when
     * the activity resumes.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.lifecycle?.addObserver(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Captured before the override below so onDestroyView can put the activity's original mode
        // back.
        savedSoftInputMode = activity?.window?.attributes?.softInputMode

        // Resize the layout so the password fields stay visible above the keyboard
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A snapshot taken once per view creation; the toolbar back handler uses this value, not a
        // fresh read.
        val accountProvideState = activityViewModel.getAccountProvideState()

        binding.toolbarBinding.title.text = getString(StringResources.forgot_password_title)

        // Passing this ties the callback to the fragment's lifecycle. System back only opens the
        // login screen for the deep-link launch and pops otherwise, unlike the toolbar icon, which
        // branches on launch type and account state.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (isDeepLinkForgotPassword(loginLaunchType)) {
                (requireActivity() as BaseActivity).openLoginScreen()
            } else {
                findNavController().popBackStack()
            }
        }

        binding.submitButton.run {
            // Lets the progress-button library tie the button's progress animation to this
            // fragment's lifecycle.
            this@ForgotPasswordChangePasswordFragment.bindProgressButton(this)
            setOnThrottledClickListener {
                // Example: with a deep-link launch, linkEmail "a@b" and linkToken "t" are used; if
                // the link check has not succeeded yet, both are empty and navArgs.email and
                // navArgs.code are sent instead.
                if (viewModel.isFormValid) {
                    if (isDeepLinkForgotPassword(loginLaunchType) && linkEmail.isNotNullOrEmpty && linkToken.isNotNullOrEmpty) {
                        changePassword(linkEmail, linkToken)
                    } else {
                        changePassword(navArgs.email, navArgs.code)
                    }
                }
            }
        }

        binding.toolbarBinding.icon.setOnThrottledClickListener {
            handleBackForLaunchType(loginLaunchType, accountProvideState)
        }

        // Debounced validation for the new password: each edit cancels the pending job, so typing
        // "abc" quickly launches three jobs, and only the last one runs validation, one second
        // after the final keystroke.
        binding.newPasswordLayout.editText?.run {
            val fieldTextWatcher =
                object : TextWatcher {
                    private var lastText: String? = null
                    // Captured while onViewCreated runs, so it belongs to this view's lifecycle,
                    // not the fragment's.
                    private val lifecycleScope = viewLifecycleOwner.lifecycle.coroutineScope
                    private var job: Job? = null

                    override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        lastText = s?.toString()
                    }

                    override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val text = s?.toString()
                        // Skips work when an edit leaves the text unchanged, such as setting the
                        // same value again.
                        if (text == lastText)
                            return
                        job?.cancel()
                        // Uses the view's lifecycle scope, so a pending check is cancelled
                        // when the view is destroyed.
                        job = lifecycleScope.launch {
                            // Clearing the state first lets observers reset before the delayed
                            // result arrives.
                            viewModel.clearPasswordState()
                            delay(1000)
                            // Reads the field's current text when the job runs, not the captured
                            // s. Example: "ab" (length 2) resets the hints, while "abc" (length 3)
                            // is validated.
                            if (textAsString().length > 2) {
                                viewModel.validatePassword(textAsString())
                            } else {
                                resetErrorHintsFor()
                            }
                            // Recomputed after each check, so the button follows the latest
                            // combined validity of both fields.
                            binding.submitButton.isEnabled = viewModel.isFormValid
                        }
                    }
                }
            addTextChangedListener(fieldTextWatcher)
        }

        // This weak watcher is added alongside the debounced watcher below, so both run on every
        // edit to the confirm field.
        binding.confirmPasswordLayout.editText?.run {
            addTextChangedListener(
                WeakFragmentTextWatcher(WeakReference(this@ForgotPasswordChangePasswordFragment))
            )
        }

        // Same debounce as the new-password field, but it clears the field error immediately and
        // validates at any length, including empty text.
        binding.confirmPasswordLayout.editText?.run {
            val fieldTextWatcher =
                object : TextWatcher {
                    private var lastText: String? = null
                    private val lifecycleScope = viewLifecycleOwner.lifecycle.coroutineScope
                    private var job: Job? = null

                    override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        lastText = s?.toString()
                    }

                    override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val text = s?.toString()
                        if (text == lastText)
                            return
                        job?.cancel()
                        job = lifecycleScope.launch {
                            binding.confirmPasswordLayout.clearError()
                            viewModel.clearRepeatPasswordState()
                            delay(1000)
                            viewModel.validateRepeatPassword(textAsString())
                            binding.submitButton.isEnabled = viewModel.isFormValid
                        }
                    }
                }
            addTextChangedListener(fieldTextWatcher)
        }
    }

    /**
     * Returns the three rule hints to their neutral look; resetErrorHints also hides errorText.
     */
    private fun resetErrorHintsFor() {
        listOf(binding.helperText, binding.messageText, binding.subtitleText).run {
            resetErrorHints()
        }
    }

    /**
     * Toolbar back behaviour. For a deep-link launch it pops when no account exists or multiple
     * SSO accounts are allowed, opens the login screen when a new account can be added, and shows
     * a toast and finishes when the account limit is reached. A regular launch pops; SSO and the
     * other deep-link launches finish the activity.
     */
    private fun handleBackForLaunchType(
        loginActivityLaunchType: LoginActivityLaunchType,
        accountProvideState: AccountProvideState,
    ) {
        when (loginActivityLaunchType) {
            LoginActivityLaunchType.DeepLinkForgotPassword -> {
                when (accountProvideState) {
                    AccountProvideState.NoAccountAddedYet -> {
                        findNavController().popBackStack()
                    }

                    AccountProvideState.CanAddNewAccount -> {
                        navigateToLoginScreen()
                    }

                    AccountProvideState.CanAddMultipleSsoAccount -> {
                        findNavController().popBackStack()
                    }

                    AccountProvideState.ReachedToLimit -> {
                        Timber.w("Already reached to account limit, cannot add more.")
                        showLongToast(StringResources.account_limit_reached)
                        activity?.finish()
                    }

                    else -> {}
                }
            }

            LoginActivityLaunchType.SSO -> {
                Timber.w("DeepLinkIntentSSO cannot be performed in login screen")
                activity?.finish()
            }

            LoginActivityLaunchType.DeepLinkIntentLogin -> {
                Timber.d("Handling deep link intent back button, finishing the activity")
                activity?.finish()
            }

            LoginActivityLaunchType.DeepLinkIntentRegister -> {
                Timber.w("DeepLinkIntentRegister cannot be performed in login screen")
                activity?.finish()
            }

            LoginActivityLaunchType.RegularIntent -> {
                findNavController().popBackStack()
            }

            else -> {
            }
        }
    }

    /**
     * Passing 0 for every drawable slot removes the icons. errorText is hidden here even though it
     * is not in the list.
     */
    private fun List<YaaniTextView>.resetErrorHints() {
        forEach { textView ->
            textView.run {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                setTextColor(ContextCompat.getColor(context, ColorRes.hint_default))
            }
        }
        binding.errorText.setGone()
    }

    /**
     * Puts the error icon at the end of each hint, fades the hint in and applies the error colour.
     */
    private fun List<YaaniTextView>.showErrorHints() {
        forEach { textView ->
            textView.run {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_hint_error, 0)
                showWithFade(true)
                setTextColor(ContextCompat.getColor(context, ColorRes.hint_error))
            }
        }
    }

    /**
     * Same as showErrorHints but with the valid icon and colour; the hint is faded in before its
     * icon changes.
     */
    private fun List<YaaniTextView>.showValidHints() {
        forEach { textView ->
            textView.run {
                showWithFade(true)
                setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.ic_hint_valid, 0)
                setTextColor(ContextCompat.getColor(context, ColorRes.hint_valid))
            }
        }
    }

    /**
     * Loading shows progress. A successful check stores the email and code that submit will
     * prefer. Any other payload, or a failed call, is routed to handleLinkFailure.
     */
    private fun handleLinkResult(emailLinkCheckState: Result<EmailLinkCheckState>) {
        when (emailLinkCheckState) {
            is Result.Loading -> {
                showButtonProgress()
            }

            is Result.Success -> {
                hideButtonProgress()
                when (val data = emailLinkCheckState.data) {
                    is EmailLinkCheckState.Success -> {
                        Timber.d("forgot password link is valid")
                        linkEmail = data.response.email
                        linkToken = data.response.code
                    }

                    else -> {
                        handleLinkFailure(data)
                    }
                }
            }

            is Result.Failure -> {
                // A connectivity failure is mapped to Idle, which leads to the offline link error;
                // any other throwable becomes Cancelled, which leads to the unknown link error.
                handleLinkFailure(
                    when (emailLinkCheckState.throwable) {
                        is NoConnectivityException -> EmailLinkCheckState.Idle
                        else -> EmailLinkCheckState.Cancelled
                    }
                )
                hideButtonProgress()
            }
        }
    }

    /**
     * Only a success navigates away; a failure keeps the user on this screen with a toast so they
     * can submit again.
     */
    private fun handlePasswordResult(result: Result<Any>) {
        when (result) {
            is Result.Loading -> {
                showButtonProgress()
            }

            is Result.Success -> {
                hideButtonProgress()
                navigateToNextScreen()
            }

            is Result.Failure -> {
                showLongToast(StringResources.change_password_failed)
                hideButtonProgress()
            }
        }
    }

    /**
     * Success does nothing here, Loading moves to the loading destination, Idle shows the offline
     * error, and every other state shows the unknown-link error.
     */
    private fun handleLinkFailure(emailLinkCheckState: EmailLinkCheckState) {
        when (emailLinkCheckState) {
            is EmailLinkCheckState.Success -> {
                //NOP
            }

            EmailLinkCheckState.Loading -> {
                findNavController().navigateSafe(
                    ViewIds.forgotPasswordChangePasswordFragment,
                    ForgotPasswordChangePasswordDirections.toLoading()
                )
            }

            is EmailLinkCheckState.Idle -> {
                navigateToLinkError(NotAbleError.ErrorOfflineDeviceLink)
            }

            else -> {
                navigateToLinkError(NotAbleError.UnknownErrorLink)
            }
        }
    }

    private fun navigateToLinkError(errorType: NotAbleError) {
        findNavController().navigateSafe(
            ViewIds.forgotPasswordChangePasswordFragment,
            ForgotPasswordChangePasswordDirections.actionToNotAbleError(errorType)
        )
    }

    private fun changePassword(email: String, token: String) {
        // Sends the new-password field's text, or an empty string if it has none, together with
        // whichever email and token the submit handler chose.
        viewModel.changePassword(email, binding.newPasswordLayout.getTextOrEmpty(), token)
    }

    /**
     * Disabling the button while a request is running blocks repeated submits until
     * hideButtonProgress runs.
     */
    private fun showButtonProgress() = with(binding.submitButton) {
        showLoading()
        showProgress {
            buttonTextRes = StringResources.progress_text
            progressColor = Color.WHITE
        }
        isEnabled = false
    }

    /**
     * Restores the button label and always re-enables the button, without checking isFormValid
     * again.
     */
    private fun hideButtonProgress() = with(binding.submitButton) {
        hideKeyboard()
        hideProgress(StringResources.change_password_button)
        isEnabled = true
    }

    /**
     * Reached only after the password change succeeds.
     */
    private fun navigateToNextScreen() {
        findNavController().navigateSafe(
            ViewIds.forgotPasswordChangePasswordFragment,
            ForgotPasswordChangePasswordDirections.toLoginScreen()
        )
    }

    /**
     * The host activity must be a BaseActivity; otherwise the cast throws ClassCastException.
     */
    private fun navigateToLoginScreen() {
        (requireActivity() as BaseActivity).openLoginScreen()
    }

    // Observes the activity only until its first resume, then checks the deep link's reset link
    override fun onResume(owner: LifecycleOwner) {
        // Removing the observer on the first resume means the link is checked at most once per
        // attachment. If there is no link key, no check is made and linkEmail and linkToken stay
        // empty.
        activity?.lifecycle?.removeObserver(this)
        if (isDeepLinkForgotPassword(loginLaunchType)) {
            activityViewModel.getForgotPasswordLinkKey()?.let { viewModel.checkOtherEmailLink(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Puts back the mode saved in onCreateView so other screens in the activity are not left
        // in adjust-resize mode.
        savedSoftInputMode?.let {
            activity?.window?.setSoftInputMode(
                it
            )
        }
    }
}
