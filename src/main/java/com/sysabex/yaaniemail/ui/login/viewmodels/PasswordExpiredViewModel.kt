/*
 * Checks a new password and its repeat for an expired-password change, then submits it. Each
 * password edit refreshes four rule flags (length within the configured bounds, digit, mixed case,
 * special character) and a password state, and each repeat edit compares against the last stored
 * password; isFormValid needs both checks to have passed. changePassword sends the password with a
 * token to the registration API and reports Loading, Success or Failure, and saveAccount stores an
 * account tied to the current endpoints.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.AccountDataFactory
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.EmailValidator
import app.ui.model.EmailErrorState
import app.ui.model.RepeatPasswordState
import app.network.api.RegistrationApi
import network.Result
import app.result.ExpiredPasswordChangeState
import io.reactivex.android.schedulers.AndroidSchedulers

class PasswordExpiredViewModel(
    appConfigs: AppConfigRepository,
    private val unauthenticatedAccountApi: RegistrationApi,
    private val environmentManager: EnvironmentManager,
    private val accountManager: AccountManager
) : BaseViewModel() {

    /**
     * Both limits are read once from the config when the view model is built.
     */
    private val minPasswordLength: Int = appConfigs.passwordMinCharLimit
    private val maxPasswordLength: Int = appConfigs.passwordMaxCharLimit

    val changePasswordResult: SingleLiveEvent<Result<ExpiredPasswordChangeState>> = SingleLiveEvent()

    private val repeatPasswordStateData = MutableLiveData<RepeatPasswordState>()
    val repeatPasswordState: LiveData<RepeatPasswordState>
        get() = repeatPasswordStateData

    private val passwordStateData = MutableLiveData<EmailErrorState>()
    val passwordState: LiveData<EmailErrorState>
        get() = passwordStateData

    private val lengthValidData = MutableLiveData<Boolean>()
    private val hasDigitData = MutableLiveData<Boolean>()
    private val hasMixedCaseData = MutableLiveData<Boolean>()
    private val hasSpecialCharData = MutableLiveData<Boolean>()

    val lengthValid: LiveData<Boolean>
        get() = lengthValidData
    val hasDigit: LiveData<Boolean>
        get() = hasDigitData
    val hasMixedCase: LiveData<Boolean>
        get() = hasMixedCaseData
    val hasSpecialChar: LiveData<Boolean>
        get() = hasSpecialCharData

    /**
     * Last values seen; the repeat check compares against password, so a repeat typed first must
     * be re-checked once the password changes.
     */
    private var password: String = ""
    private var repeatPassword: String = ""

    private var passwordValid: Boolean = false
    private var repeatPasswordValid: Boolean = false

    val isFormValid: Boolean
        get() = passwordValid && repeatPasswordValid

    private fun updatePasswordRules(password: String) {
        lengthValidData.postValue(EmailValidator.isLengthValid(password, minPasswordLength, maxPasswordLength))
        hasDigitData.postValue(EmailValidator.containsDigit(password))
        hasMixedCaseData.postValue(EmailValidator.containsLowercaseLetter(password) && EmailValidator.containsUppercaseLetter(password))
        hasSpecialCharData.postValue(EmailValidator.containsSpecialCharacter(password))
    }

    /**
     * A blank password posts only the blank error and leaves the rule flags as they were. A
     * non-blank password that fails isValidPassword refreshes the rule flags but posts no password
     * state, so any earlier state stays. Only a valid password sets passwordValid.
     */
    fun onPasswordChanged(password: String) {
        this.password = password
        this.passwordValid = false
        if (password.isBlank()) {
            passwordStateData.postValue(EmailErrorState.EmailBlankError())
        } else if (!EmailValidator.isValidPassword(password, minPasswordLength, maxPasswordLength)) {
            updatePasswordRules(password)
        } else {
            passwordStateData.postValue(EmailErrorState.EmailErrorCleared)

            if (repeatPassword.isNotBlank()) {
                // Example: repeat "Abc123!x" entered while the password was still "Abc1" was a
                // mismatch; once the password becomes "Abc123!x", this re-check turns it valid.
                onRepeatPasswordChanged(repeatPassword)
            }

            passwordValid = true
            updatePasswordRules(password)
        }
    }

    /**
     * Clearing the shown error also clears passwordValid, so isFormValid stays false until the
     * next valid onPasswordChanged.
     */
    fun clearPasswordError() {
        passwordStateData.postValue(EmailErrorState.EmailErrorCleared)
        passwordValid = false
    }

    /**
     * Posting RepeatPasswordValid only hides the error; the flag is reset to false, so the repeat
     * must be checked again.
     */
    fun clearRepeatError() {
        repeatPasswordStateData.postValue(RepeatPasswordState.RepeatPasswordValid)
        repeatPasswordValid = false
    }

    fun onRepeatPasswordChanged(repeatPassword: String) {
        this.repeatPassword = repeatPassword
        repeatPasswordValid = false
        if (repeatPassword.isBlank()) {
            repeatPasswordStateData.postValue(RepeatPasswordState.RepeatPasswordEmpty())
        } else if (repeatPassword != password) {
            repeatPasswordStateData.postValue(RepeatPasswordState.RepeatPasswordMismatch())
        } else {
            repeatPasswordStateData.postValue(RepeatPasswordState.RepeatPasswordValid)
            repeatPasswordValid = true
        }
    }

    /**
     * The account data is built for the environment manager's current API and WebSocket endpoints.
     */
    fun saveAccount(accountDataSource: AccountDataFactory) {
        accountManager.addAccount(
            accountDataSource.toAccountData(
                environmentManager.apiEndpoint,
                environmentManager.activeWebSocketEndpoint
            ),
            false
        )
    }

    /**
     * Loading is posted when the request is subscribed; success and failure arrive on the
     * scheduler passed to observeOn.
     */
    fun changePassword(newPassword: String, token: String) {
        addDisposable(
            unauthenticatedAccountApi.checkForNewPassword(
                newPassword = newPassword,
                token = token,
                selectedApiEndpoint = environmentManager.apiEndpoint
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    changePasswordResult.setValue(Result.Loading())
                }
                .subscribe(
                    { result ->
                        changePasswordResult.postValue(Result.Success(result))
                    },
                    { error ->
                        changePasswordResult.setValue(Result.Failure(error))
                    }
                )
        )
    }
}
