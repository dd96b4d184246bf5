/*
 * Runs the sign-up profile step, which collects name, username, birth date, password and password
 * confirmation. Text watchers pass each field's text to the view model after a one-second pause,
 * and the view model's LiveData drives the error texts, the password hint rows and the continue
 * button's enabled state. Pressing continue submits only the username. The events observer shows
 * progress on Loading and, on a reserved-username success, navigates on with SignupData built from
 * the fields. Before that navigation, isOptInAccepted is set, and this makes the next restored
 * view clear the form and reset the view model.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountProfileInfoBinding
import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding
import com.sysabex.yaaniemail.extensions.addMaxLengthFilter
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.disableKeyboard
import com.sysabex.yaaniemail.extensions.usernameValidationErrorStringId
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.getTextString
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.model.SignupData
import com.sysabex.yaaniemail.ui.login.data.LoginActivityLaunchType
import com.sysabex.yaaniemail.ui.login.enums.PasswordState
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountProfileInfoViewModel
import com.sysabex.yaaniemail.widgets.YaaniTextView
import com.sysabex.yaaniemail.widgets.spinnerdatepicker.DatePickerDialogBuilder
import resource.Resource as Result
import app.result.UsernameValidationResult
import app.ui.model.EmailErrorState
import app.ui.model.FieldErrorState
import app.ui.model.RepeatPasswordState
import profile.BirthDate
import colors.ColorCompat
import logging.AppLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

/**
 * The layout id goes to BaseLoginFragment, so the base class inflates the view and the binding
 * below attaches to it instead of inflating its own.
 */
class CreateAccountProfileInfoFragment : BaseLoginFragment(R.layout.fragment_create_account_profile_info) {

    /**
     * CreateMethod.BIND binds to the fragment's existing view, so this is read only from view
     * callbacks and from listeners or observers set up in them.
     */
    private val binding: FragmentCreateAccountProfileInfoBinding by viewBinding(CreateMethod.BIND)

    /**
     * The view model is obtained through Koin for this fragment, so the birth date, the validation
     * states and isOptInAccepted outlive a single view instance.
     */
    private val viewModel: CreateAccountProfileInfoViewModel by viewModel()

    /**
     * Null until onCreateView reads the window attributes, and still null if there was no activity
     * or window. In that case onDestroyView leaves the mode alone.
     */
    private var savedSoftInputMode: Int? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Remember the activity's mode so it can be restored in onDestroyView
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        // ADJUST_RESIZE makes the window resize when the soft keyboard opens, for as long as this
        // view exists.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        savedSoftInputMode?.let {
            activity?.window?.setSoftInputMode(it)
        }
    }

    /**
     * bindProgressButton registers the continue button with the progress-button library, which
     * later showProgress and hideProgress calls act on. The text watchers are not added here but
     * in onViewStateRestored.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        bindProgressButton(getBindingInstance().continueToNextActionButton)
        getBindingInstance().toolbar.titleTextView.text = getString(R.string.title_create_account_basicinfo)
        showUsernameDomain()
        setupPasswordFields()
        setClickListeners()
        setupDateField()
    }

    /**
     * The watchers are added after super has restored the saved field text and after any clearing
     * below, so neither of those text changes starts a validation job.
     */
    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)

        // This flag becomes true only in navigateToSecurityFragment. When the user comes back to a
        // new view, the form starts empty and the view model states are reset.
        if (getViewModelInstance().isOptInAccepted) {
            clearInputFields()
            getViewModelInstance().reset()
        }

        setTextInputChangeListeners()
    }

    /**
     * Both password fields get the same maximum length from the view model.
     */
    private fun setupPasswordFields() {
        listOf(getBindingInstance().tilSignUpPassword, getBindingInstance().tilSignUpPasswordConfirm).forEach {
            it.editText?.apply {
                addMaxLengthFilter(getViewModelInstance().passwordMaxLength)
            }
        }
    }

    /**
     * All four watchers debounce the same way. They keep the text from before each change and
     * ignore changes that leave the string the same. Otherwise they cancel the pending job and
     * start a new one that resets the field's state at once, waits 1000 ms and then validates. For
     * example, typing "a", "ab", "abc" quickly cancels two jobs, and only the last one validates,
     * one second after the last keystroke.
     */
    private fun setTextInputChangeListeners() {
        getBindingInstance().tilSignupName.editText?.run {
            addTextChangedListener(object : TextWatcher {
                // Each watcher object has its own previousText and job, so the fields debounce
                // independently.
                var previousText: String? = null
                var job: Job? = null
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    previousText = s?.toString()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // Catches changes that produce an identical string, such as setText with the
                    // same value.
                    if (s?.toString() == previousText) return
                    job?.cancel()
                    // This is the fragment's own lifecycle scope, not the view's. The password
                    // watcher below uses viewLifecycleOwner instead.
                    job = lifecycle.coroutineScope.launch {
                        // The stale name state is cleared right away, so an old error doesn't stay
                        // visible during the one-second wait.
                        getViewModelInstance().resetNameState()
                        delay(1_000L)
                        // getTextString reads the field when the delay ends, not the Editable from
                        // when the job started.
                        getViewModelInstance().validateName(
                            this@run.getTextString()
                        )
                    }
                }
            })
        }

        // Same debounce as the name field. The username state is reset immediately, and the
        // availability check runs after the pause.
        getBindingInstance().tilSignupUsername.editText?.run {
            addTextChangedListener(object : TextWatcher {
                var previousText: String? = null
                var job: Job? = null
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    previousText = s?.toString()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    if (s?.toString() == previousText) return
                    job?.cancel()
                    job = lifecycle.coroutineScope.launch {
                        getViewModelInstance().resetUsernameState()
                        delay(1_000L)
                        getViewModelInstance().checkUsernameAvailability(
                            this@run.getTextString()
                        )
                    }
                }
            })
        }

        // The password watcher checks the length before it calls the view model.
        getBindingInstance().tilSignUpPassword.editText?.run {
            addTextChangedListener(object : TextWatcher {
                var previousText: String? = null
                var job: Job? = null
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    previousText = s?.toString()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    if (s?.toString() == previousText) return
                    job?.cancel()
                    // This job runs in the view lifecycle scope, so it is cancelled when the view
                    // is destroyed.
                    job = viewLifecycleOwner.lifecycle.coroutineScope.launch {
                        getViewModelInstance().resetPassword()
                        delay(1_000L)
                        // Validate only once more than two characters were entered
                        if (this@run.getTextString().length > 2) {
                            getViewModelInstance().onPasswordChanged(
                                this@run.getTextString()
                            )
                        } else {
                            // For 0 to 2 characters, such as "ab", the hint rows go back to
                            // neutral and onPasswordChanged is not called.
                            resetValidationHints()
                        }
                    }

                }
            })
        }

        // The confirmation is validated for any length, so clearing it can produce the
        // RepeatPasswordEmpty state.
        getBindingInstance().tilSignUpPasswordConfirm.editText?.run {
            addTextChangedListener(object : TextWatcher {
                var previousText: String? = null
                var job: Job? = null
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    previousText = s?.toString()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    if (s?.toString() == previousText) return
                    job?.cancel()
                    job = lifecycle.coroutineScope.launch {
                        getViewModelInstance().resetRepeatPassword()
                        delay(1_000L)
                        getViewModelInstance()
                            .onRepeatPasswordChanged(this@run.getTextString())
                    }
                }
            })
        }
    }


    /**
     * Runs on Result.Loading. It swaps the button label for a white progress indicator and
     * disables the button. isEnabled is otherwise set only by the formValidity observer.
     */
    private fun showButtonProgress() {
        // Blocks the screen. stopLoading in hideLoadingFromObserver undoes the block on both
        // Success and Failure.
        startLoading()

        getBindingInstance().continueToNextActionButton.apply {
            showProgress {
                buttonTextRes = R.string.text_email_verification_progress
                progressColor = Color.WHITE
            }

            isEnabled = false
        }
    }

    /**
     * Opens at the stored birth date or, with none, at today's month and day 25 years back. For a
     * current year Y, the default year is Y-25, the latest selectable date is today and the
     * earliest is 1 January of Y-120 (month 0 in Calendar numbering).
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        DatePickerDialogBuilder()
            .context(activity)
            .callback { _, year, monthOfYear, dayOfMonth ->
                getViewModelInstance().updateUserBirthDateModel(
                    BirthDate(year, monthOfYear, dayOfMonth)

                )
                // The date is stored in the view model first, and the field then shows the model's
                // display text, so the field matches what toServerFormat later sends. The !!
                // assumes the birth date layout has an EditText.
                getBindingInstance().tilSignupBirthDate.editText!!.setText(getViewModelInstance().userBirthDateModel?.toDisplayText())
            }
            .spinnerTheme(R.style.DialogTheme)
            .showTitle(true)
            .showDaySpinner(true)
            .defaultDate(
                getViewModelInstance().userBirthDateModel?.year
                    ?: (calendar[Calendar.YEAR] - 25),
                getViewModelInstance().userBirthDateModel?.month
                    ?: calendar[Calendar.MONTH],
                getViewModelInstance().userBirthDateModel?.day
                    ?: calendar[Calendar.DAY_OF_MONTH]
            )
            .maxDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            .minDate(calendar[Calendar.YEAR] - 120, 0, 1)
            .build()
            .show()
    }

    private fun getBindingInstance(): FragmentCreateAccountProfileInfoBinding = binding

    private fun getViewModelInstance(): CreateAccountProfileInfoViewModel = viewModel

    /**
     * Empties all five fields. It runs before the watchers exist, so no validation jobs start.
     */
    private fun clearInputFields() {
        listOf(
            getBindingInstance().tilSignupName,
            getBindingInstance().tilSignupUsername,
            getBindingInstance().tilSignUpPassword,
            getBindingInstance().tilSignUpPasswordConfirm,
            getBindingInstance().tilSignupBirthDate
        ).forEach { inputLayout ->
            inputLayout.editText?.text?.clear()
        }
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so it is tied to the current view.
     */
    override fun setViewModelObservers() {
        getViewModelInstance().events.observe(viewLifecycleOwner) {
            // events carries the username submission. Loading shows progress, and both Success and
            // Error remove it.
            when (it) {
                is Result.Loading -> {
                    showButtonProgress()
                }

                is Result.Success -> {
                    hideLoadingFromObserver()

                    // Each username outcome maps to one UI action. The invalid and short cases
                    // fill the message placeholder with minimumUserNameLength. Blocked and
                    // UnknownError only clear the error. Available shows a toast without
                    // navigating. Only Reserved moves to the next screen.
                    when (val result = it.data) {
                        is UsernameValidationResult.ErrorInvalidUsername -> {
                            getBindingInstance().tilSignupUsername.error =
                                getString(result.usernameValidationErrorStringId())
                                    .format(result.minimumUserNameLength)
                        }

                        is UsernameValidationResult.ErrorShortUsername -> {
                            getBindingInstance().tilSignupUsername.error =
                                getString(result.usernameValidationErrorStringId())
                                    .format(result.minimumUserNameLength)
                        }

                        // Blocked leaves the username field without an error message.
                        UsernameValidationResult.UsernameBlocked -> getBindingInstance().tilSignupUsername.clearError()
                        is UsernameValidationResult.UsernameAvailable -> {
                            // An available username only produces a toast here. Navigation happens
                            // only on UsernameReserved.
                            showLongToast(result.usernameValidationErrorStringId())
                        }

                        is UsernameValidationResult.UsernameChecking -> getBindingInstance().tilSignupUsername.error = getString(result.usernameValidationErrorStringId())
                        is UsernameValidationResult.UsernameTaken -> getBindingInstance().tilSignupUsername.error = getString(result.usernameValidationErrorStringId())
                        UsernameValidationResult.UsernameUnknownError -> getBindingInstance().tilSignupUsername.clearError()
                        is UsernameValidationResult.UsernameIdle -> getBindingInstance().tilSignupUsername.error = getString(result.usernameValidationErrorStringId())
                        // This is the single path that leaves the screen with the collected data.
                        UsernameValidationResult.UsernameReserved -> navigateToSecurityFragment()
                    }
                }

                is Result.Error -> {
                    // On failure only the progress is removed. No field error is set.
                    hideLoadingFromObserver()
                }
            }
        }

        // A blank name sets the state's message on the name field, and a cleared state removes it.
        getViewModelInstance().nameState.observe(viewLifecycleOwner) { nameState ->
            when (nameState) {
                is FieldErrorState.FieldBlankError -> {
                    getBindingInstance().tilSignupName.error = getString(nameState.messageId)
                }

                is FieldErrorState.FieldErrorCleared -> {
                    getBindingInstance().tilSignupName.clearError()
                }
            }
        }

        // A blank error marks the three rule hint rows invalid rather than setting an error on the
        // field. A cleared state removes the errors from both password fields. Other states are
        // ignored.
        getViewModelInstance().passwordState.observe(viewLifecycleOwner) {
            when (it) {
                is EmailErrorState.EmailBlankError -> {
                    listOf(
                        getBindingInstance().passwordRuleHint,
                        getBindingInstance().repeatPasswordRuleHint,
                        getBindingInstance().passwordCaseHint,
                    ).markInvalidFields()
                }

                is EmailErrorState.EmailErrorCleared -> {
                    getBindingInstance().tilSignUpPassword.clearError()
                    getBindingInstance().tilSignUpPasswordConfirm.clearError()
                }

                else -> Unit
            }
        }

        // Any state other than VALID or ERROR resets all three hint rows and hides emptyCharError,
        // not just this row. The three observers below do the same.
        getViewModelInstance().passwordLengthState.observe(viewLifecycleOwner) { password ->
            when (password) {
                PasswordState.VALID ->
                    listOf(getBindingInstance().passwordRuleHint).markValidFields()

                PasswordState.ERROR ->
                    listOf(getBindingInstance().passwordRuleHint).markInvalidFields()

                else -> resetValidationHints()
            }
        }

        // The special-character result is shown on the view named repeatPasswordRuleHint.
        getViewModelInstance().passwordSpecialCharState.observe(viewLifecycleOwner) { password ->
            when (password) {
                PasswordState.VALID ->
                    listOf(getBindingInstance().repeatPasswordRuleHint).markValidFields()

                PasswordState.ERROR ->
                    listOf(getBindingInstance().repeatPasswordRuleHint).markInvalidFields()

                else -> resetValidationHints()
            }
        }

        getViewModelInstance().passwordCaseState.observe(viewLifecycleOwner) { password ->
            when (password) {
                PasswordState.VALID ->
                    listOf(getBindingInstance().passwordCaseHint).markValidFields()

                PasswordState.ERROR ->
                    listOf(getBindingInstance().passwordCaseHint).markInvalidFields()

                else -> resetValidationHints()
            }
        }

        // This rule shows or hides a separate message view instead of changing an icon and color.
        getViewModelInstance().passwordDigitState.observe(viewLifecycleOwner) {
            when (it) {
                PasswordState.VALID ->
                    getBindingInstance().emptyCharError.setGone()

                PasswordState.ERROR ->
                    getBindingInstance().emptyCharError.showWithFade()

                else -> resetValidationHints()
            }
        }

        // A valid repeat also clears the password field's own error, so earlier errors on both
        // fields disappear together.
        getViewModelInstance().repeatPasswordState.observe(viewLifecycleOwner) {
            when (it) {
                is RepeatPasswordState.RepeatPasswordValid -> {
                    getBindingInstance().tilSignUpPasswordConfirm.clearError()
                    getBindingInstance().tilSignUpPassword.clearError()
                }

                is RepeatPasswordState.RepeatPasswordEmpty -> {
                    getBindingInstance().tilSignUpPasswordConfirm.error = getString(it.messageId)
                }

                is RepeatPasswordState.RepeatPasswordMismatch -> {
                    getBindingInstance().tilSignUpPasswordConfirm.error = getString(it.messageId)
                }
            }
        }

        // The continue button follows the view model's overall form validity.
        getViewModelInstance()
            .formValidity
            .observe(viewLifecycleOwner) { submitEnabled ->
                with(getBindingInstance().continueToNextActionButton) {
                    isEnabled = submitEnabled
                }
            }
    }

    /**
     * Builds SignupData from the current field text when it runs. For username "ali" and domain d,
     * the email is "ali@d". birthDate is null if no date was picked.
     */
    private fun navigateToSecurityFragment() {
        AppLogger.log("Navigating to create account security fragment" +
                " inputs are valid ${javaClass.simpleName} ${buildFullEmail()}")

        val navigationDirection = CreateAccountProfileInfoFragmentDirections
            .toCreateAccountSecurity(
                SignupData(
                    email = buildFullEmail(),
                    password = getBindingInstance().tilSignUpPassword.getTextOrEmpty(),
                    name = getBindingInstance().tilSignupName.getTextOrEmpty(),
                    birthDate = getViewModelInstance().userBirthDateModel?.toServerFormat()
                )
            )

        // Set before navigating, so that returning here clears the form in onViewStateRestored.
        getViewModelInstance().isOptInAccepted = true
        findNavController()
            .navigate(navigationDirection)
    }

    /**
     * Runs on both Success and Error. It ends the screen block and restores the button label to
     * text_create_account.
     */
    private fun hideLoadingFromObserver() {
        stopLoading()

        getBindingInstance().continueToNextActionButton.hideProgress(R.string.text_create_account)
    }

    private fun setupDateField() {
        val dateInput = getBindingInstance().tilSignupBirthDate.editText

        dateInput?.apply {
            // 1) Prevent the keyboard from appearing
            disableKeyboard()

            // 2) Ensure it still accepts focus
            isFocusable = true

            // 3) Show DatePickerDialog on ACTION_UP (tap released)
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // On ACTION_UP the listener returns performClick's result, and for every other
                    // action it returns true. Consuming the events keeps the field's own touch
                    // handling from running, while performClick still reports the click.
                    showDatePicker()
                    v.performClick()
                } else {
                    true
                }
            }

            // 4) Also show it on key release, except for the back key
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) return@setOnKeyListener false
                if (event.action == KeyEvent.ACTION_UP) {
                    showDatePicker()
                }
                // Returning true for every key other than back consumes it, so no key press can
                // edit the date text directly.
                true
            }
        }
    }

    /**
     * The continue button sends only the username. Everything after that is driven by the events
     * observer.
     */
    private fun setClickListeners() = with(getBindingInstance()) {
        continueToNextActionButton.setOnClickListenerWith {
            getViewModelInstance().submitUsername(
                getBindingInstance().etSignupUsername.getTextString()
            )
        }
        toolbar.upButton.setOnClickListenerWith {
            // The launch type decides how to leave the screen. A login deep link or a regular
            // intent pops back within navigation, while a register deep link, forgot password or
            // SSO finishes the activity.
            when (activityViewModel.getLoginActivityLaunchType()) {
                LoginActivityLaunchType.DeepLinkIntentLogin,
                LoginActivityLaunchType.RegularIntent
                    -> findNavController().popBackStack()

                LoginActivityLaunchType.DeepLinkIntentRegister,
                LoginActivityLaunchType.DeepLinkForgotPassword,
                LoginActivityLaunchType.SSO -> activity?.finish()
            }
        }
        // Goes to the username login screen through the generated navigation direction.
        loginText.setOnClickListenerWith {
            findNavController()
                .navigate(
                    CreateAccountProfileInfoFragmentDirections.toLoginWithUsername()
                )
        }
    }

    /**
     * This is the same username-plus-domain string that showUsernameDomain displays as the suffix.
     */
    private fun buildFullEmail(): String = getBindingInstance().tilSignupUsername.getTextOrEmpty() + "@" + getViewModelInstance().emailDomain

    /**
     * Puts the check icon at the end (right) position and uses the success color.
     */
    private fun List<YaaniTextView>.markValidFields() {
        forEach {
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_accept, 0)
            it.setTextColor(it.color(R.color.validation_success))
        }
    }

    /**
     * Puts the error icon at the end position and uses the error color.
     */
    private fun List<YaaniTextView>.markInvalidFields() {
        forEach {
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cancel_error, 0)
            it.setTextColor(it.color(R.color.validation_error))
        }
    }

    /**
     * Removes the end icons, restores the neutral color on the three hint rows and hides the digit
     * message, so the hints return to their state before any validation.
     */
    private fun resetValidationHints() {
        listOf(
            getBindingInstance().passwordRuleHint,
            getBindingInstance().repeatPasswordRuleHint,
            getBindingInstance().passwordCaseHint,
        ).forEach {
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            it.setTextColor(it.color(R.color.validation_neutral))
        }
        getBindingInstance().emptyCharError.setGone()
    }

    /**
     * Resolves the color resource through ColorCompat with this view.
     */
    private fun View.color(@ColorRes colorRes: Int) = ColorCompat.getColor(this, colorRes)


    /**
     * Shows "@" followed by the view model's domain next to the username field.
     */
    private fun showUsernameDomain() {
        getBindingInstance().signupDomainText.text = "@${getViewModelInstance().emailDomain}"
    }
}

// The binding's views by their generic names, mapped by type and order.
private val FragmentCreateAccountProfileInfoBinding.continueToNextActionButton get() = actionButton
private val FragmentCreateAccountProfileInfoBinding.toolbar get() = toolbarBinding
private val FragmentCreateAccountProfileInfoBinding.tilSignupName get() = firstInputLayout
private val FragmentCreateAccountProfileInfoBinding.tilSignupUsername get() = secondInputLayout
private val FragmentCreateAccountProfileInfoBinding.etSignupUsername get() = secondEditText
private val FragmentCreateAccountProfileInfoBinding.tilSignupBirthDate get() = thirdInputLayout
private val FragmentCreateAccountProfileInfoBinding.tilSignUpPassword get() = passwordInputLayout
private val FragmentCreateAccountProfileInfoBinding.tilSignUpPasswordConfirm get() = confirmPasswordInputLayout
private val FragmentCreateAccountProfileInfoBinding.signupDomainText get() = firstLabelView
private val FragmentCreateAccountProfileInfoBinding.emptyCharError get() = secondLabelView
private val FragmentCreateAccountProfileInfoBinding.passwordRuleHint get() = headingTextView
private val FragmentCreateAccountProfileInfoBinding.repeatPasswordRuleHint get() = subheadingTextView
private val FragmentCreateAccountProfileInfoBinding.passwordCaseHint get() = footerTextView
private val FragmentCreateAccountProfileInfoBinding.loginText get() = bottomTextView
private val YaanitoolbarBinding.titleTextView get() = title
private val YaanitoolbarBinding.upButton get() = icon
