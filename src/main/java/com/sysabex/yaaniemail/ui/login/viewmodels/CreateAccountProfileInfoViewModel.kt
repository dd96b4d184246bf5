/*
 * Tracks whether a sign-up profile form is valid, covering name, password, repeated password and
 * username, and publishes each field's state as LiveData. Each input method sets one of four
 * private Boolean LiveData flags, and a MediatorLiveData combines them into formValidity, which is
 * true only when all four are true. Password input also drives four rule states (length, digit,
 * case and special character), and the repeated password is compared with the last stored
 * password. Username input is checked locally first and then sent to RegistrationApi on an io
 * thread, with results delivered on the main thread through events.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.enums.PasswordState
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.EmailValidator
import app.ui.model.EmailErrorState
import app.ui.model.FieldErrorState
import app.ui.model.RepeatPasswordState
import io.reactivex.disposables.Disposable
import logging.AppLogger
import app.network.api.RegistrationApi
import resource.Resource
import profile.BirthDate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.result.UsernameValidationResult

class CreateAccountProfileInfoViewModel(
    private val unauthenticatedAccountApi: RegistrationApi,
    environmentManager: EnvironmentManager,
    appConfigs: AppConfigRepository,
) : BaseViewModel() {

    /**
     * These limits and the domain are read once, when the view model is constructed.
     */
    private val passwordMinLength: Int = appConfigs.passwordMinCharLimit
    val passwordMaxLength: Int = appConfigs.passwordMaxCharLimit
    private val usernameMinLength: Int = appConfigs.minimumUsernameCharLimit
    /**
     * Appended after "@" by toEmailAddress, so every username check runs against this domain.
     */
    val emailDomain: String = environmentManager.selectedDomain

    /**
     * Carries every username outcome, from both the local checks and the network check, wrapped in
     * Resource; forced checks also emit Loading here first.
     */
    val events = SingleLiveEvent<Resource<UsernameValidationResult>>()
    private val _nameState = MutableLiveData<FieldErrorState>()
    val nameState: LiveData<FieldErrorState>
        get() = _nameState
    private val _passwordState = MutableLiveData<EmailErrorState>()
    val passwordState: LiveData<EmailErrorState>
        get() = _passwordState
    private val _repeatPasswordState = MutableLiveData<RepeatPasswordState>()
    val repeatPasswordState: LiveData<RepeatPasswordState>
        get() = _repeatPasswordState
    private val _passwordLengthState = MutableLiveData<PasswordState>()
    val passwordLengthState: LiveData<PasswordState>
        get() = _passwordLengthState
    private val _passwordDigitState = MutableLiveData<PasswordState>()
    val passwordDigitState: LiveData<PasswordState>
        get() = _passwordDigitState
    private val _passwordCaseState = MutableLiveData<PasswordState>()
    val passwordCaseState: LiveData<PasswordState>
        get() = _passwordCaseState
    private val _passwordSpecialCharState = MutableLiveData<PasswordState>()
    val passwordSpecialCharState: LiveData<PasswordState>
        get() = _passwordSpecialCharState
    private val _formValidity = MediatorLiveData<Boolean>()
    val formValidity: LiveData<Boolean>
        get() = _formValidity
    /**
     * These four flags are the only sources of formValidity, and because they all start false, the
     * form starts invalid.
     */
    private val passwordValid = MutableLiveData(false)
    private val repeatPasswordValid = MutableLiveData(false)
    private val nameValid = MutableLiveData(false)
    private val usernameValid = MutableLiveData(false)
    var isOptInAccepted = false
    var userBirthDateModel: BirthDate? = null
        private set
    private var password: String = ""
    private var repeatPassword: String = ""

    /**
     * Gates submitUsername: while it is false, submitUsername reports UsernameReserved without
     * calling the API; it becomes false after a Blocked or Reserved result.
     */
    private var emailAvailable: Boolean = false

    /**
     * Holds only the latest username subscription, so checkUsernameAvailability and onCleared can
     * dispose of it.
     */
    private var disposable: Disposable? = null

    init {
        // This is set before the sources are added so formValidity already reads false before
        // anything observes it; the mediator only recomputes from its sources while it has active
        // observers.
        _formValidity.value = false
        observeFormValidity(passwordValid, repeatPasswordValid, nameValid, usernameValid)
    }

    private fun areAllValid(vararg fieldsValidity: MutableLiveData<Boolean>): Boolean {
        // A null value counts as invalid because only an exact true passes.
        return fieldsValidity.all { it.value == true }
    }

    /**
     * Each rule is mapped on its own, so several can show ERROR at once; case passes only when
     * hasLowercase and hasUppercase both hold.
     */
    private fun updatePasswordStates(password: String) {
        _passwordLengthState.value =
            toPasswordState(
                isValid =
                    EmailValidator.hasValidLength(
                        password,
                        passwordMinLength,
                        passwordMaxLength,
                    ),
            )
        _passwordDigitState.value = toPasswordState(isValid = EmailValidator.hasDigit(password))
        _passwordCaseState.value =
            toPasswordState(
                isValid =
                    EmailValidator.hasLowercase(password) &&
                        EmailValidator.hasUppercase(password),
            )
        _passwordSpecialCharState.value =
            toPasswordState(isValid = EmailValidator.hasSpecialChar(password))
    }

    private fun toEmailAddress(userName: String): String {
        // userName plus "@" plus emailDomain, with no trimming or lowercasing of the name.
        return "$userName@$emailDomain"
    }

    private fun toPasswordState(isValid: Boolean): PasswordState {
        return if (isValid) PasswordState.VALID else PasswordState.ERROR
    }

    // Recomputes the overall form validity whenever any single field's validity changes.
    private fun observeFormValidity(vararg fieldsValidity: MutableLiveData<Boolean>) {
        // Each source's callback rechecks every field, not just the one that changed, so any
        // single emission can turn the result on or off.
        for (fieldValidity in fieldsValidity) {
            _formValidity.addSource(fieldValidity) {
                _formValidity.value = areAllValid(*fieldsValidity)
            }
        }
    }

    private fun validateRepeatPassword(repeatPassword: String) {
        // The flag is cleared first so that every branch except a match leaves it false.
        repeatPasswordValid.value = false

        // The blank check comes before the comparison, so empty input reports RepeatPasswordEmpty
        // even when the stored password is also empty.
        if (repeatPassword.isBlank()) {
            _repeatPasswordState.value =
                RepeatPasswordState.RepeatPasswordEmpty()
        } else if (repeatPassword != password) {
            _repeatPasswordState.value =
                RepeatPasswordState
                    .RepeatPasswordMismatch()
        } else {
            _repeatPasswordState.value = RepeatPasswordState.RepeatPasswordValid
            repeatPasswordValid.value = true
        }
    }

    /**
     * submitUsername uses the default true, which adds the Loading event, while typing-time checks
     * from checkUsernameAvailability pass false.
     */
    private fun checkEmailAvailability(
        emailAddress: String,
        isForcedCheck: Boolean = true,
    ) {
        emailAvailable = true
        val single =
            unauthenticatedAccountApi
                .checkUserName(
                    email = emailAddress,
                    isForcedCheck = isForcedCheck,
                    minimumUserNameLength = usernameMinLength,
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Only forced checks show a loading state.
                    if (isForcedCheck) {
                        events.value = Resource.Loading()
                    }
                }

        // The subscription is kept so that a new typing-time check or onCleared can cancel a reply
        // that is still pending.
        disposable =
            single.subscribe(
                { result ->
                    val isUsernameUnavailable =
                        result is UsernameValidationResult.UsernameBlocked ||
                            result is UsernameValidationResult.UsernameReserved
                    // usernameValid is driven by the username check. It becomes true for blocked,
                    // reserved or unknown-error results and false for any other result. Through
                    // observeFormValidity this decides whether formValidity can turn true.
                    usernameValid.value =
                        isUsernameUnavailable || result is UsernameValidationResult.UsernameUnknownError
                    // A Blocked or Reserved result makes the next submitUsername skip the API and
                    // report UsernameReserved.
                    emailAvailable = !isUsernameUnavailable
                    events.value = Resource.Success(result)
                },
                { error ->
                    AppLogger.e(error, "Username check error")
                    events.value =
                        Resource.Success(
                            if (isForcedCheck) {
                                UsernameValidationResult.UsernameAvailable
                            } else {
                                UsernameValidationResult.UsernameUnknownError
                            },
                        )
                    usernameValid.value = true
                },
            )
        disposable?.let { addDisposable(it) }
    }

    fun updateUserBirthDateModel(userBirthDateModel: BirthDate) {
        this.userBirthDateModel = userBirthDateModel
    }

    fun validateName(name: String) {
        // isBlank treats whitespace-only names as blank, so "   " gives FieldBlankError.
        if (name.isBlank()) {
            _nameState.value = FieldErrorState.FieldBlankError()
            nameValid.value = false
        } else {
            nameValid.value = true
            _nameState.value = FieldErrorState.FieldErrorCleared
        }
    }

    fun onPasswordChanged(password: String) {
        // Stored before any check so that a later onRepeatPasswordChanged compares against the
        // newest value, even when it is invalid.
        this.password = password
        passwordValid.value = false
        // For blank input the four rule states are not refreshed and keep their previous values.
        if (password.isBlank()) {
            _passwordState.value = EmailErrorState.EmailBlankError()
        } else if (!EmailValidator.isValidPassword(password, passwordMinLength, passwordMaxLength)) {
            updatePasswordStates(password)
        } else {
            _passwordState.value = EmailErrorState.EmailErrorCleared
            passwordValid.value = true
            // The repeat field is rechecked only when the new password passes and a repeat value
            // has already been typed, so a matching pair is noticed without touching the repeat
            // field again.
            if (repeatPassword.isNotBlank()) {
                validateRepeatPassword(repeatPassword)
            }
            updatePasswordStates(password)
        }
    }

    /**
     * Stores the value so that later password changes can recheck it against the new password.
     */
    fun onRepeatPasswordChanged(repeatPassword: String) {
        this.repeatPassword = repeatPassword
        validateRepeatPassword(repeatPassword)
    }

    /**
     * Clears every field flag, which drives formValidity to false, sets the four rule states to
     * DEFAULT and forgets both stored passwords.
     */
    fun reset() {
        resetNameState()
        resetUsernameState()
        resetPassword()
        resetRepeatPassword()
        listOf(
            _passwordDigitState,
            _passwordCaseState,
            _passwordLengthState,
            _passwordSpecialCharState,
        ).forEach {
            it.value = PasswordState.DEFAULT
        }
        password = ""
        repeatPassword = ""
    }

    fun resetNameState() {
        _nameState.value = FieldErrorState.FieldErrorCleared
        nameValid.value = false
    }

    fun resetPassword() {
        _passwordState.value = EmailErrorState.EmailErrorCleared
        passwordValid.value = false
    }

    fun resetRepeatPassword() {
        _repeatPasswordState.value = RepeatPasswordState.RepeatPasswordValid
        repeatPasswordValid.value = false
    }

    fun resetUsernameState() {
        usernameValid.value = false
        // Resets the username result shown through events at the same time as the flag.
        events.value = Resource.Success(UsernameValidationResult.UsernameBlocked)
    }

    /**
     * Submitting runs a forced check, which emits Loading before the API reply, unless an earlier
     * result already marked the address unavailable.
     */
    fun submitUsername(userName: String) {
        if (emailAvailable) {
            checkEmailAvailability(emailAddress = toEmailAddress(userName))
        } else {
            events.value = Resource.Success(UsernameValidationResult.UsernameReserved)
        }
    }

    fun checkUsernameAvailability(userName: String) {
        // The pending check is cancelled first, so an older reply cannot overwrite the outcome for
        // newer input, even when that outcome comes from a local check.
        disposable?.dispose()

        // The local checks run in order: blank, then too short, then an invalid address. For
        // example, with usernameMinLength 3, "ab" yields ErrorShortUsername(3) and no network
        // call.
        if (userName.isBlank()) {
            events.value =
                Resource.Success(UsernameValidationResult.UsernameChecking)
            usernameValid.value = false
        } else if (userName.length < usernameMinLength) {
            events.value =
                Resource.Success(
                    UsernameValidationResult.ErrorShortUsername(usernameMinLength),
                )
            usernameValid.value = false
        } else if (!EmailValidator.isValidEmail(toEmailAddress(userName))) {
            events.value =
                Resource.Success(
                    UsernameValidationResult.ErrorInvalidUsername(usernameMinLength),
                )
            usernameValid.value = false
        } else {
            // Only input that passes every local check reaches the API, as a non-forced check
            // without a Loading event.
            checkEmailAvailability(emailAddress = toEmailAddress(userName), isForcedCheck = false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This disposes of the last username subscription so its callbacks no longer run after the
        // view model is cleared.
        disposable?.dispose()
    }
}
