/*
 * Drives a lost-password flow: it asks the server to send a recovery code by email, phone number
 * or another address, checks the code, sets a new password, checks a validation key and files a
 * recovery request. Each network method wraps an Rx call in addDisposable and reports on its own
 * event: Loading on subscribe, then Success or Failure. Password and repeat-password input is
 * checked locally into LiveData states and two flags that isFormValid combines. The repeat check
 * compares against the last value given to validatePassword, so that method should see the
 * password first.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.api.LoginApi
import app.network.api.RegistrationApi
import network.Result
import app.result.CalendarState
import app.result.EmailLinkCheckState
import app.ui.model.EmailErrorState
import app.ui.model.RepeatPasswordState
import com.sysabex.yaaniemail.data.results.LostPasswordResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.data.types.VerificationCodeAction
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.EmailValidator
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ForgotPasswordViewModel(
    private val unauthenticatedAccountApi: RegistrationApi,
    private val serviceApi: LoginApi,
    appConfigs: AppConfigRepository,
) :
    BaseViewModel() {

    /**
     * Read once at construction, so later config changes do not affect an existing view model;
     * both limits go to every length check below.
     */
    private val minPasswordLength: Int = appConfigs.passwordMinCharLimit
    private val maxPasswordLength: Int = appConfigs.passwordMaxCharLimit
    private val _lostPasswordEvent = SingleLiveEvent<Result<LostPasswordResult>>()
    private val _sendVerificationCodeEvent = SingleLiveEvent<Result<SendVerificationCodeResult>>()
    private val _verifyCodeEvent = SingleLiveEvent<Result<VerifyCodeResult>>()
    private val _contactUsEvent = SingleLiveEvent<Result<CalendarState>>()
    private val _changePasswordEvent = SingleLiveEvent<Result<Any>>()
    private val _otherEmailLinkEvent = SingleLiveEvent<Result<EmailLinkCheckState>>()
    /**
     * Holds the latest result of validateRepeatPassword, or the neutral RepeatPasswordValid set by
     * clearRepeatPasswordState.
     */
    private val _repeatPasswordState = MutableLiveData<RepeatPasswordState>()
    private val _passwordState = MutableLiveData<EmailErrorState>()
    /**
     * These four flags are set only by updatePasswordRules, so a blank password leaves them at
     * their previous values.
     */
    private val _passwordLengthValid = MutableLiveData<Boolean>()
    private val _passwordHasLetters = MutableLiveData<Boolean>()
    private val _passwordHasDigits = MutableLiveData<Boolean>()
    private val _passwordHasNoSpaces = MutableLiveData<Boolean>()
    val contactUsEvent: SingleLiveEvent<Result<CalendarState>>
        get() = _contactUsEvent
    val lostPasswordEvent: SingleLiveEvent<Result<LostPasswordResult>>
        get() = _lostPasswordEvent

    val otherEmailLinkEvent: SingleLiveEvent<Result<EmailLinkCheckState>>
        get() = _otherEmailLinkEvent

    val changePasswordEvent: SingleLiveEvent<Result<Any>>
        get() = _changePasswordEvent

    val passwordState: LiveData<EmailErrorState>
        get() = _passwordState

    val repeatPasswordState: LiveData<RepeatPasswordState>
        get() = _repeatPasswordState

    val sendVerificationCodeEvent: SingleLiveEvent<Result<SendVerificationCodeResult>>
        get() = _sendVerificationCodeEvent

    val verifyCodeEvent: SingleLiveEvent<Result<VerifyCodeResult>>
        get() = _verifyCodeEvent

    val passwordHasLetters: LiveData<Boolean>
        get() = _passwordHasLetters
    val passwordHasDigits: LiveData<Boolean>
        get() = _passwordHasDigits

    val passwordLengthValid: LiveData<Boolean>
        get() = _passwordLengthValid

    val passwordHasNoSpaces: LiveData<Boolean>
        get() = _passwordHasNoSpaces

    /**
     * Set to false at the start of each validation call and true only on its success branch, so a
     * failed or cleared check always leaves the form invalid.
     */
    private var passwordValid = false
    private var repeatPasswordValid = false
    /**
     * Plain state for the caller; no method in this class sets it except setVerified.
     */
    private var verified = false
    val isVerified: Boolean
        get() = verified

    /**
     * True only when the most recent validatePassword and validateRepeatPassword calls both
     * succeeded and neither clear method ran after them.
     */
    val isFormValid: Boolean
        get() {
            return passwordValid && repeatPasswordValid
        }

    /**
     * Cached so that each validator can re-check against the other field's last input.
     */
    private var password: String = ""
    private var repeatPassword: String = ""

    /**
     * Checks run in order, so a blank entry reports Empty, not Mismatch. For example, password
     * "abc1!xyz" with repeat "abc1!xy" gives Mismatch, and an identical repeat gives Valid.
     */
    fun validateRepeatPassword(repeatPassword: String) {
        this.repeatPassword = repeatPassword
        repeatPasswordValid = false
        when {
            repeatPassword.isBlank() -> {
                _repeatPasswordState.value =
                    RepeatPasswordState.RepeatPasswordEmpty()
            }
            repeatPassword != password -> {
                _repeatPasswordState.value =
                    RepeatPasswordState.RepeatPasswordMismatch()
            }
            else -> {
                _repeatPasswordState.value = RepeatPasswordState.RepeatPasswordValid
                repeatPasswordValid = true
            }
        }
    }

    /**
     * Sends the code with the LOST_PASSWORD action and the MSISDN verify type, whatever channel
     * the code was requested through.
     */
    fun verifyCode(email: String, code: String) {
        addDisposable(
            unauthenticatedAccountApi.verifyCode(
                email,
                VerificationCodeAction.LOST_PASSWORD,
                VerifyType.MSISDN.type,
                code
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _verifyCodeEvent.value = Result.Loading() }
                .subscribe(
                    { _verifyCodeEvent.value = Result.Success(it) },
                    { _verifyCodeEvent.value = Result.Failure(it) }
                )
        )
    }

    /**
     * Success carries a fresh Any() instead of the server reply, so observers learn only that the
     * call completed. postValue hands each value to the main thread instead of setting it at once.
     */
    fun changePassword(email: String, password: String, code: String) {
        addDisposable(
            unauthenticatedAccountApi.setNewPassword(
                email,
                code,
                password
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _changePasswordEvent.postValue(Result.Loading()) }
                .subscribe(
                    { _changePasswordEvent.postValue(Result.Success(Any())) },
                    { _changePasswordEvent.postValue(Result.Failure(it)) }
                )
        )
    }

    /**
     * Reports on lostPasswordEvent with postValue, so the Loading value reaches observers
     * asynchronously like the later results.
     */
    fun checkLostPasswordEmail(email: String) {
        addDisposable(
            unauthenticatedAccountApi.sendLostPasswordCode(email)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _lostPasswordEvent.postValue(Result.Loading()) }
                .subscribe(
                    { _lostPasswordEvent.postValue(Result.Success(it)) },
                    { _lostPasswordEvent.postValue(Result.Failure(it)) }
                )
        )
    }

    /**
     * Passes the validation key straight to the server and reports the returned link state on
     * otherEmailLinkEvent.
     */
    fun checkOtherEmailLink(validationKey: String) {
        addDisposable(
            unauthenticatedAccountApi.getValidationResult(validationKey)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _otherEmailLinkEvent.value = Result.Loading() }
                .subscribe(
                    { _otherEmailLinkEvent.value = Result.Success(it) },
                    { _otherEmailLinkEvent.value = Result.Failure(it) }
                )
        )
    }

    /**
     * A blank password sets only the blank error. An invalid one updates the rule flags but leaves
     * passwordState at its previous value. A valid one clears the error, re-checks a non-blank
     * repeat entry so that a changed password can turn an earlier match into a mismatch, then
     * updates the rule flags.
     */
    fun validatePassword(password: String) {
        this.password = password
        passwordValid = false
        when {
            password.isBlank() -> _passwordState.value =
                EmailErrorState.EmailBlankError()
            !EmailValidator.isPasswordValid(
                password,
                minPasswordLength,
                maxPasswordLength
            ) -> {
                updatePasswordRules(password)
            }
            else -> {
                _passwordState.value = EmailErrorState.EmailErrorCleared
                if (!repeatPassword.isBlank())
                    validateRepeatPassword(repeatPassword)
                passwordValid = true
                updatePasswordRules(password)
            }
        }
    }

    /**
     * Removes the error display and forces isFormValid to false until the next successful
     * validatePassword.
     */
    fun clearPasswordState() {
        _passwordState.value = EmailErrorState.EmailErrorCleared
        passwordValid = false
    }

    /**
     * Shows the repeat field without an error but marks it invalid, so the form stays invalid
     * until validateRepeatPassword succeeds.
     */
    fun clearRepeatPasswordState() {
        _repeatPasswordState.value = RepeatPasswordState.RepeatPasswordValid
        repeatPasswordValid = false
    }

    private fun updatePasswordRules(password: String) {
        _passwordLengthValid.value =
            EmailValidator.isLengthValid(password, minPasswordLength, maxPasswordLength)
        _passwordHasLetters.value = EmailValidator.hasLetters(password)
        // True only when the password has both a digit and a special character; "abc1" gives
        // false.
        _passwordHasDigits.value =
            EmailValidator.containsDigit(password) && EmailValidator.containsSpecialCharacter(
                password
            )
        _passwordHasNoSpaces.value = EmailValidator.hasNoSpaces(password)
    }

    /**
     * Errors are mapped so that NoConnectivityException becomes CalendarState.Idle and every other
     * error becomes CalendarState.Failure; contactUsEvent therefore never carries Result.Failure.
     */
    fun sendContactUsMail(email: String, emailToRecover: String) {
        addDisposable(
            serviceApi.requestEmailRecovery(email, emailToRecover)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _contactUsEvent.value = Result.Loading() }
                .subscribe({
                    _contactUsEvent.value = Result.Success(it)
                }, {
                    // Errors are delivered as a successful result carrying an error state
                    _contactUsEvent.value =
                        Result.Success(
                            if (it is NoConnectivityException)
                                CalendarState.Idle
                            else
                                CalendarState.Failure
                        )

                })
        )
    }

    /**
     * Shares sendVerificationCodeEvent with sendMsisdnVerificationCodeRequest, so an observer
     * cannot tell which request produced a result.
     */
    fun sendMailVerificationCodeRequest(email: String, otherEmail: String) {

        addDisposable(
            unauthenticatedAccountApi.checkForgotPasswordCode(email, otherEmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { _sendVerificationCodeEvent.value = Result.Loading() }
                .subscribe(
                    { _sendVerificationCodeEvent.value = Result.Success(it) },
                    { _sendVerificationCodeEvent.value = Result.Failure(it) },
                )
        )
    }

    /**
     * Calls sendRecoveryEmail with only the account email and reports on the same event as the
     * other-address request.
     */
    fun sendMsisdnVerificationCodeRequest(email: String) {
        addDisposable(
            unauthenticatedAccountApi.sendRecoveryEmail(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { _sendVerificationCodeEvent.value = Result.Loading() }
                .subscribe(
                    { _sendVerificationCodeEvent.value = Result.Success(it) },
                    { _sendVerificationCodeEvent.value = Result.Failure(it) },
                )
        )
    }

    /**
     * Stored for isVerified; nothing in this class reads it to gate a request.
     */
    fun setVerified(value: Boolean) {
        verified = value
    }

    /** Whether the entered code may be sent for verification; the fragment keeps its button in step. */
    var isVerifyRequestEnabled = false
        private set

    /**
     * Only records the flag in isVerifyRequestEnabled and sends no request itself.
     */
    fun enableVerifyRequestButton(enabled: Boolean) {
        isVerifyRequestEnabled = enabled
    }
}
