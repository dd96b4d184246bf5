/*
 * Holds the state of the recovery options settings screen. It loads the other e-mail settings from
 * AccountRepository, checks typed input against the loaded e-mail, submits a changed recovery
 * e-mail with a password, and runs a repository call whose outcome is reported on
 * verificationStatus. getSettings has to succeed before updateEmailCheck emits anything and before
 * an unchanged input is filtered out, because both read recoveryOptions. Each Rx subscription goes
 * to addDisposable, and outcomes reach observers through LiveData as Result or Boolean values.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.recovery.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.result.AccountUpdateState
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.saveNameAndMobile
import com.sysabex.yaaniemail.data.models.SettingsRecoveryOptionsModel
import com.sysabex.yaaniemail.data.results.UpdatePhoneNumberResult
import com.sysabex.yaaniemail.data.types.AccountUpdateErrorType
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.AppLogger
import network.Result

class SettingsRecoveryOptionsViewModel(
    private val accountRepository: AccountRepository,
    private val accountId: String,
    private val accountManager: AccountManager
) : BaseViewModel() {
    //region LiveData
    private val _recoveryOptionsState = MutableLiveData<Result<SettingsRecoveryOptionsModel>>()
    val recoveryOptionsState: LiveData<Result<SettingsRecoveryOptionsModel>> = _recoveryOptionsState

    private val _passwordResult = SingleLiveEvent<Result<AccountUpdateState>>()
    val passwordResult: LiveData<Result<AccountUpdateState>> = _passwordResult

    private val _emailCheck = SingleLiveEvent<Boolean>()
    val emailCheck: LiveData<Boolean> = _emailCheck

    private val _verificationStatus = SingleLiveEvent<Boolean>()
    val verificationStatus: LiveData<Boolean> = _verificationStatus
    //endregion LiveData

    //region Properties
    var verificationPending: Boolean = false

    /**
     * Only getSettings sets this. It stays null until a fetch succeeds, and also when the response
     * has no otherEmailInfo.
     */
    var recoveryOptions: SettingsRecoveryOptionsModel? = null
        private set
    //endregion Properties


    //region ui events
    fun updateEmailCheck (inputEmail:String){
        // Emits nothing while recoveryOptions is null, so observers get no answer before the
        // settings have loaded.
        recoveryOptions?.let { options ->
            _emailCheck.value = options.matchesOtherEmail(inputEmail)
        }
    }
    //endregion


    // Returns null when the input is already the current other e-mail.
    private fun findUnmatchedEmail(otherMailInput: String):String? {
        // While recoveryOptions is still null, every input is returned unchanged.
        val options = recoveryOptions
        return if (options != null && options.matchesOtherEmail(otherMailInput)) {
            null
        } else {
            otherMailInput
        }
    }


    /**
     * True exactly when findUnmatchedEmail returns non-null. If matchesOtherEmail accepts the
     * input for the loaded options the result is false; for any other input, or before settings
     * load, it is true.
     */
    private fun isOtherEmailAvailable(otherMail: String): Boolean {
        return findUnmatchedEmail(otherMail)?.let {
            true
        } ?: run {
            false
        }
    }

    fun getSettings() {
        // The main-thread observeOn is required because the callbacks use setValue, which LiveData
        // allows only on the main thread.
        accountRepository
            .fetchSettings()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                _recoveryOptionsState.value = Result.Loading()
            }
            .subscribe(
                { result ->
                    recoveryOptions = result.otherEmailInfo
                    // If the response has no otherEmailInfo, no Success is set, so the state stays
                    // at Loading.
                    recoveryOptions?.let { options ->
                        _recoveryOptionsState.value = Result.Success(options)
                    }
                },
                { error -> _recoveryOptionsState.value = Result.Failure(error) }
            )
                .also { addDisposable(it) }
    }

    /**
     * Maps an update stream onto passwordResult. It posts Loading on subscribe, then a Success
     * wrapping an AccountUpdateState, or a Failure on a stream error, which is also logged.
     */
    private fun handleAccountUpdateResponse(updateSingle:Single<UpdatePhoneNumberResult>) {
        updateSingle
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                _passwordResult.postValue(Result.Loading())
            }
            .subscribe(
                { updateResult ->
                    when (updateResult) {
                        is UpdatePhoneNumberResult.Changed -> {
                            _passwordResult.postValue(Result.Success(AccountUpdateState.Cancelled))
                            // Saves the returned name and mobile for accountId, storing null
                            // fields as empty strings.
                            accountManager.saveNameAndMobile(
                                accountId, updateResult.restResponse.name ?: "", updateResult.restResponse.mobile ?: ""
                            )
                        }
                        else -> {
                            _passwordResult.postValue(
                                Result.Success(
                                    AccountUpdateState.Error(
                                        when (updateResult) {
                                            // Only the Error result counts as a wrong password.
                                            // Every other result that is not Changed becomes
                                            // UNKNOWN_ERROR.
                                            UpdatePhoneNumberResult.Error -> AccountUpdateErrorType.WRONG_PASSWORD
                                            else -> AccountUpdateErrorType.UNKNOWN_ERROR
                                        }
                                    )
                                )
                            )
                        }
                    }
                },
                { error ->
                    _passwordResult.postValue(Result.Failure(error))
                    AppLogger.log(error)
                }
            )
                .also { addDisposable(it) }
    }

    /**
     * Does nothing when the input matches the loaded other e-mail, so neither a request nor a
     * passwordResult event follows. Otherwise the second findUnmatchedEmail call returns that same
     * input.
     */
    fun updateRecoveryOptions(otherEmail: String, password: String?) {
        if (isOtherEmailAvailable(otherEmail)){
            handleAccountUpdateResponse(
                accountRepository
                .updateRecoveryEmail(
                    otherEmail = findUnmatchedEmail(otherEmail),
                    password = password
                )
            )
        }
    }

    /**
     * Sets verificationStatus to true when the repository's clearAccountData completes and to
     * false on any error. No loading state is emitted.
     */
    fun sendVerificationMail() {
        accountRepository
            .clearAccountData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _verificationStatus.value = true },
                { _verificationStatus.value = false }
            )
            .also { addDisposable(it) }
    }
}
