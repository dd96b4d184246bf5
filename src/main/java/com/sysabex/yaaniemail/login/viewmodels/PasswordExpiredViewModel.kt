/*
 * Checks a new password and its repeat as the user types and publishes field and rule states
 * through LiveData. onPasswordChanged and onRepeatPasswordChanged keep the latest text and the two
 * flags that isFormValid combines; each clears its flag before checking again. Length limits are
 * read from AppConfigRepository at construction. changePassword reports Loading, Success or Error
 * through changeResult.
 */
package com.sysabex.yaaniemail.login.viewmodels

import account.AccountDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utils.EmailValidator
import livedata.ObservableLiveData
import resource.Resource
import network.UnauthenticatedAccountApi
import models.NewPasswordState
import password.PasswordChangeResult
import models.RepeatPasswordState
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * View model for the screen where the user´s password has expired.
 */
class PasswordExpiredViewModel(
    appConfigs: AppConfigRepository,
    private val unauthenticatedAccountApi: UnauthenticatedAccountApi,
    private val environmentManager: EnvironmentManager,
    private val accountManager: AccountManager
) : BaseViewModel() {
    private val minPasswordLength = appConfigs.minPasswordLength
    private val maxPasswordLength = appConfigs.maxPasswordLength

    val changeResult = ObservableLiveData<Resource<PasswordChangeResult>>()

    private val _passwordState = MutableLiveData<NewPasswordState>()
    val passwordState: LiveData<NewPasswordState>
        get() = _passwordState

    private val _repeatPasswordState = MutableLiveData<RepeatPasswordState>()
    val repeatPasswordState: LiveData<RepeatPasswordState>
        get() = _repeatPasswordState

    private val lengthRuleMet = MutableLiveData<Boolean>()
    val lengthRuleState: LiveData<Boolean>
        get() = lengthRuleMet

    private val digitRuleMet = MutableLiveData<Boolean>()
    val digitRuleState: LiveData<Boolean>
        get() = digitRuleMet

    private val caseRuleMet = MutableLiveData<Boolean>()
    val caseRuleState: LiveData<Boolean>
        get() = caseRuleMet

    private val specialRuleMet = MutableLiveData<Boolean>()
    val specialRuleState: LiveData<Boolean>
        get() = specialRuleMet

    private var password = ""
    private var repeatPassword = ""

    private var passwordValid = false
    private var repeatMatches = false
    /**
     * True only once a valid password and a matching repeat have both been entered, with no later
     * edit undoing either.
     */
    fun isFormValid() = passwordValid && repeatMatches

    /**
     * The case rule needs both a lowercase and an uppercase letter, so Abcdefgh meets it and
     * abcdefgh does not.
     */
    private fun updateRuleStates(password: String) {
        lengthRuleMet.postValue(EmailValidator.isLengthValid(password, minPasswordLength, maxPasswordLength))
        digitRuleMet.postValue(EmailValidator.hasDigit(password))
        caseRuleMet.postValue(
            EmailValidator.hasLowercase(password)
                    && EmailValidator.hasUppercase(password)
        )
        specialRuleMet.postValue(EmailValidator.hasSpecialCharacter(password))
    }

    fun onPasswordChanged(password: String) {
        this.password = password
        passwordValid = false
        // A blank password posts Empty without refreshing the rule indicators, so they keep their
        // last values.
        if (password.isBlank()) {
            _passwordState.postValue(NewPasswordState.Empty)
        } else if (!EmailValidator.isPasswordValid(password, minPasswordLength, maxPasswordLength)) {
            // An invalid password only refreshes the rule indicators; passwordState is not posted
            // and keeps its previous value.
            updateRuleStates(password)
        } else {
            _passwordState.postValue(NewPasswordState.Valid)
            // Whether the repeat matches depends on the password, so it is checked again. If
            // Abc12345! was typed as the repeat first, entering the same password here sets
            // repeatMatches.
            if (repeatPassword.isNotBlank()) {
                onRepeatPasswordChanged(repeatPassword)
            }
            passwordValid = true
            updateRuleStates(password)
        }
    }

    /**
     * Shows the field as Valid but leaves passwordValid false, so the form stays invalid until
     * onPasswordChanged passes.
     */
    fun resetPasswordState() {
        _passwordState.postValue(NewPasswordState.Valid)
        passwordValid = false
    }

    fun resetRepeatState() {
        _repeatPasswordState.postValue(RepeatPasswordState.Match)
        repeatMatches = false
    }

    fun onRepeatPasswordChanged(repeatPassword: String) {
        this.repeatPassword = repeatPassword
        repeatMatches = false
        if (repeatPassword.isBlank()) {
            _repeatPasswordState.postValue(RepeatPasswordState.Empty)
        } else if (repeatPassword != password) {
            _repeatPasswordState.postValue(RepeatPasswordState.Mismatch)
        } else {
            _repeatPasswordState.postValue(RepeatPasswordState.Match)
            repeatMatches = true
        }
    }

    fun saveAccount(accountDataSource: AccountDataSource) {
        // Endpoints are read at call time, so the account is tied to the environment active at
        // that moment.
        val accountData = accountDataSource.toAccountData(
            environmentManager.apiEndpoint,
            environmentManager.activeWebSocketEndpoint
        )
        accountManager.saveAccount(accountData, isAlternativeAccount = false)
    }

    fun changePassword(newPassword: String, token: String) {
        // Loading is set with setValue in doOnSubscribe on the calling thread, so this must be
        // called from the main thread; observeOn delivers the result there as well.
        addDisposable(
            unauthenticatedAccountApi.changeExpiredPassword(newPassword, token, environmentManager.apiEndpoint)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { changeResult.setValue(Resource.Loading()) }
                .subscribe({ changeResult.postValue(Resource.Success(it)) }, { changeResult.setValue(Resource.Error(it)) })
        )
    }
}
