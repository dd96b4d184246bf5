/*
 * Tracks the change-password form: each edit to the new or repeat field updates a validity flag
 * and posts a state or rule LiveData. isSubmitEnabled combines those flags with whether an old
 * password was entered. The repeat field is always compared with the last stored new password, so
 * an accepted new password re-runs the repeat check. changePassword sends the request on the IO
 * scheduler and reports Loading, Success or Error through resultEvent. postValue is used
 * throughout so updates made off the main thread still reach observers.
 */
package com.sysabex.yaaniemail.settings.fragments.password.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.EmailValidator
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import livedata.ObservableLiveData
import models.ChangePasswordResponse
import models.NewPasswordState
import models.RepeatPasswordState
import resource.Resource

class SettingsChangePasswordViewModel(private val accountRepository: AccountRepository, private val appConfigs: AppConfigRepository) :
    BaseViewModel() {

    /**
     * isSubmitEnabled combines these three flags; each handler clears its own flag first and sets
     * it only after every check passes.
     */
    private var oldPasswordEntered = false
    private var newPasswordValid = false
    private var repeatPasswordValid = false
    /**
     * Set only by onPasswordChanged and never cleared, so once a request succeeds
     * isChangeSucceeded stays true for this instance.
     */
    private var changeSucceeded = false

    private val _resultEvent = ObservableLiveData<Resource<ChangePasswordResponse>>()
    private val _newPasswordState = MutableLiveData<NewPasswordState>()
    private val _repeatPasswordState = MutableLiveData<RepeatPasswordState>()
    /**
     * Last values typed; onRepeatPasswordChanged compares against the stored newPassword, so both
     * fields must be kept.
     */
    private var newPassword: String = ""
    private var repeatPassword: String = ""

    private val _lengthRuleMet = MutableLiveData<Boolean>()
    private val _digitRuleMet = MutableLiveData<Boolean>()
    private val _letterRuleMet = MutableLiveData<Boolean>()
    private val _specialRuleMet = MutableLiveData<Boolean>()

    val resultEvent: ObservableLiveData<Resource<ChangePasswordResponse>>
        get() = _resultEvent

    val newPasswordState: LiveData<NewPasswordState>
        get() = _newPasswordState

    val repeatPasswordState: LiveData<RepeatPasswordState>
        get() = _repeatPasswordState

    val digitRuleMet: LiveData<Boolean>
        get() = _digitRuleMet

    val letterRuleMet: LiveData<Boolean>
        get() = _letterRuleMet

    val lengthRuleMet: LiveData<Boolean>
        get() = _lengthRuleMet

    val specialRuleMet: LiveData<Boolean>
        get() = _specialRuleMet

    fun onNewPasswordChanged(password: String) {

        this.newPassword = password
        // Cleared up front so that every early return leaves submit disabled.
        newPasswordValid = false

        // A blank entry shows Empty and leaves the rule indicators as they were.
        if (password.isBlank()) {
            _newPasswordState.postValue(NewPasswordState.Empty)
            return
        }

        // For a failing password only the rule indicators refresh; newPasswordState is not posted
        // here, so it keeps its previous value.
        if (!EmailValidator.isPasswordValid(password, appConfigs.minLength(), appConfigs.maxLength())) {
            updatePasswordRules(password)
            return
        }

        _newPasswordState.postValue(NewPasswordState.Valid)

        // Re-check the repeat field against the now accepted new password
        if (!repeatPassword.isBlank()) {
            onRepeatPasswordChanged(repeatPassword)
        }

        newPasswordValid = true

        updatePasswordRules(password)
    }

    fun resetNewPasswordState() {
        // Posts Valid to hide any shown error but keeps the flag false, so submit stays disabled
        // until the field is checked again.
        _newPasswordState.postValue(NewPasswordState.Valid)
        newPasswordValid = false
    }

    fun resetRepeatPasswordState() {
        _repeatPasswordState.postValue(RepeatPasswordState.Match)
        repeatPasswordValid = false
    }

    fun setOldPasswordEntered(entered: Boolean) {
        oldPasswordEntered = entered
    }

    fun isChangeSucceeded(): Boolean {
        return changeSucceeded
    }

    fun onRepeatPasswordChanged(repeatPassword: String) {
        this.repeatPassword = repeatPassword
        repeatPasswordValid = false

        if (repeatPassword.isBlank()) {
            _repeatPasswordState.postValue(RepeatPasswordState.Empty)
            return
        }

        // The comparison is exact and case-sensitive: new "Abc123!x" with repeat "abc123!x" posts
        // Mismatch and leaves the flag false.
        if (repeatPassword != newPassword) {
            _repeatPasswordState.postValue(RepeatPasswordState.Mismatch)
            return
        }

        _repeatPasswordState.postValue(RepeatPasswordState.Match)
        repeatPasswordValid = true
    }

    fun isSubmitEnabled(): Boolean {
        return oldPasswordEntered && newPasswordValid && repeatPasswordValid
    }

    fun changePassword(oldPassword: String, newPassword: String, newPasswordRepeat: String) {
        // The repository takes the new password, then its repeat, then the old one, an order that
        // differs from this method's parameters. The subscription goes to addDisposable.
        addDisposable(accountRepository.changePassword(newPassword, newPasswordRepeat, oldPassword)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { onSubscribeLoading(it) }
            .subscribe({ onPasswordChanged(it) }, { handleError(it) }))
    }

    private fun onSubscribeLoading(disposable: Disposable) {
        _resultEvent.postValue(Resource.Loading())
    }

    private fun onPasswordChanged(response: ChangePasswordResponse) {
        changeSucceeded = true
        _resultEvent.postValue(Resource.Success(response))
    }

    private fun handleError(error: Throwable) {
        _resultEvent.postValue(Resource.Error(error))
    }

    private fun updatePasswordRules(password: String) {
        _lengthRuleMet.postValue(EmailValidator.isLengthValid(password, appConfigs.minLength(), appConfigs.maxLength()))
        _digitRuleMet.postValue(EmailValidator.hasDigit(password))
        // The letter rule needs both a letter and mixed case, so "abc123!x" reports false here.
        _letterRuleMet.postValue(EmailValidator.hasLetter(password) && EmailValidator.hasMixedCase(password))
        _specialRuleMet.postValue(EmailValidator.hasSpecialChar(password))
    }
}
