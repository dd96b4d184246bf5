/*
 * A change-password form's state holder: it checks the new password and its repeat as the user
 * types, publishes per-rule indicators and error states through LiveData, and sends the change
 * through the account repository. onPasswordChanged and onRepeatPasswordChanged store the latest
 * text and reset or set three validity flags, and isFormValid combines them with an old-password
 * flag supplied from outside. changePassword runs the repository call on the io scheduler and
 * posts Loading, then Success or Failure, to a single event observed on the main thread.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.password.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.EmailValidator
import model.ChangePasswordResult
import network.Result
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.ui.model.EmailErrorState
import app.ui.model.RepeatPasswordState

class SettingsChangePasswordViewModel(
    private val accountRepository: AccountRepository,
    private val appConfigs: AppConfigRepository
) : BaseViewModel() {

    private val _validNewPassword = MutableLiveData<Boolean>()
    private val _lengthValid = MutableLiveData<Boolean>()
    private val _digitsValid = MutableLiveData<Boolean>()
    private val _letterValid = MutableLiveData<Boolean>()
    private val _repeatPasswordState = MutableLiveData<RepeatPasswordState>()
    /**
     * Carries the progress and outcome of changePassword, in the order Loading then Success or
     * Failure.
     */
    private val _changePasswordState = SingleLiveEvent<Result<ChangePasswordResult>>()

    private val _newPasswordState = MutableLiveData<EmailErrorState>()

    val repeatPasswordState: LiveData<RepeatPasswordState> = _repeatPasswordState

    val digitsValid: LiveData<Boolean> = _digitsValid

    val letterValid: LiveData<Boolean> = _letterValid

    val lengthValid: LiveData<Boolean> = _lengthValid
    private val _formatValid = MutableLiveData<Boolean>()

    val formatValid: LiveData<Boolean> = _formatValid

    var isLoading: Boolean = false
        private set

    /**
     * Each flag starts false, every edit resets its own flag to false, and only a passing check
     * sets it true, so isFormValid stays false until all three have passed.
     */
    private var oldPasswordValid: Boolean = false
    private var newPasswordValid: Boolean = false
    private var repeatPasswordValid: Boolean = false

    val newPasswordState: LiveData<EmailErrorState> = _newPasswordState

    val changePasswordState: SingleLiveEvent<Result<ChangePasswordResult>> = _changePasswordState

    /**
     * Kept so onRepeatPasswordChanged can compare against it; while empty, any non-blank repeat is
     * a mismatch.
     */
    private var newPassword = ""
    private var repeatPassword = ""

    // Updates the indicator of each password rule
    private fun checkValidation(password: String) {
        // The length bounds come from appConfigs.passwordMinCharLimit (the server's minimum) and
        // appConfigs.passwordMaxCharLimit (its maximum), the same pair isPasswordValid uses below, so the
        // indicator and the overall check share limits.
        _lengthValid.value = EmailValidator.checkLength(
            email = password,
            minLength = appConfigs.passwordMinCharLimit,
            maxLength = appConfigs.passwordMaxCharLimit
        )

        _digitsValid.value = EmailValidator.hasDigit(input = password)

        // The letter indicator is true only when both hasLetter and hasMixedCase pass.
        _letterValid.value = EmailValidator.hasLetter(password) && EmailValidator.hasMixedCase(password)

        _formatValid.value = EmailValidator.hasNoRepeats(input = password)
    }

    fun onPasswordChanged(password: String) {
        newPassword = password
        // Reset first so that any branch not reaching the end of the else block leaves the new
        // password invalid.
        newPasswordValid = false
        when {
            password.isBlank() -> {
                // Blank input skips checkValidation, so the rule indicators keep the values from
                // the previous call.
                _newPasswordState.value = EmailErrorState.EmailBlankError()
            }
            !EmailValidator.isPasswordValid(
                password = password,
                minLength = appConfigs.passwordMinCharLimit,
                maxLength = appConfigs.passwordMaxCharLimit
            ) -> {
                // Only the indicators change here; _newPasswordState keeps whatever it last held.
                checkValidation(password)
            }
            else -> {
                _newPasswordState.value = EmailErrorState.EmailErrorCleared
                // Rechecks an already-typed repeat against the new value, so a repeat that matched
                // the previous entry now turns into a mismatch; a blank repeat is skipped so no
                // empty error shows before the user types it.
                if (repeatPassword.isNotBlank()) {
                    onRepeatPasswordChanged(repeatPassword)
                }
                newPasswordValid = true
                checkValidation(password)
            }
        }
    }

    /**
     * Old-password validity is decided by the caller; it stays false until this is called.
     */
    fun setOldPasswordValid(valid: Boolean) {
        oldPasswordValid = valid
    }

    fun isFormValid(): Boolean = oldPasswordValid && newPasswordValid && repeatPasswordValid

    /**
     * Hides the error but also marks the field invalid, so the form needs another
     * onPasswordChanged call to become valid.
     */
    fun clearNewPasswordError() {
        _newPasswordState.value = EmailErrorState.EmailErrorCleared
        newPasswordValid = false
    }

    /**
     * Like clearNewPasswordError, this shows a valid state while leaving the flag false.
     */
    fun clearRepeatPasswordState() {
        _repeatPasswordState.value = RepeatPasswordState.RepeatPasswordValid
        repeatPasswordValid = false
    }

    fun onRepeatPasswordChanged(repeatPassword: String) {
        this.repeatPassword = repeatPassword
        repeatPasswordValid = false
        when {
            repeatPassword.isBlank() -> {
                _repeatPasswordState.value = RepeatPasswordState.RepeatPasswordEmpty()
            }
            // Exact, case-sensitive comparison: "Abc1" against "abc1" is a mismatch.
            repeatPassword != newPassword -> {
                _repeatPasswordState.value = RepeatPasswordState.RepeatPasswordMismatch()
            }
            else -> {
                _repeatPasswordState.value = RepeatPasswordState.RepeatPasswordValid
                repeatPasswordValid = true
            }
        }
    }

    /**
     * Sends the three arguments as given and does not consult isFormValid or the stored fields.
     */
    fun changePassword(
        oldPassword: String,
        newPassword: String,
        newPasswordRepeat: String
    ) {
        addDisposable(
            accountRepository.changePassword(
                newPassword = newPassword,
                oldPassword = oldPassword,
                newPasswordAgain = newPasswordRepeat
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs when the subscription starts, so observers receive Loading before any
                    // result.
                    _changePasswordState.value = Result.Loading()
                }
                .subscribe({
                    // The result arrives on the main thread because of observeOn, where setting
                    // value directly is allowed.
                    _changePasswordState.value = Result.Success(it)
                }, {
                    _changePasswordState.value = Result.Failure(it)
                })
        )
    }
}
