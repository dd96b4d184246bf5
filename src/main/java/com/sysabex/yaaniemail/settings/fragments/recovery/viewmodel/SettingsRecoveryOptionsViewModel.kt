/*
 * Backs a recovery-options settings screen. It loads the account's recovery options, checks a
 * typed address against them, requests a verification message and changes the recovery address.
 * Each request is an Rx chain that runs on the io scheduler, switches to the main thread before
 * writing to LiveData, and is passed to disposeOnEnd. The loaded options are cached in
 * recoveryOptionsData, which both checkEmailMatch and the update validation read. Until
 * loadRecoveryOptions succeeds, checkEmailMatch emits nothing and any new address passes
 * validation.
 */
package com.sysabex.yaaniemail.settings.fragments.recovery.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.results.AccountUpdateResult
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import livedata.ObservableLiveData
import logging.AppLogger
import com.sysabex.yaaniemail.services.network.request.RecoveryOptions
import resource.Resource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import scheduling.Schedulers

class SettingsRecoveryOptionsViewModel(
    private val accountRepository: AccountRepository,
    private val accountId: String,
    private val accountManager: AccountManager
) : BaseViewModel() {

    private val verificationSentFlag = ObservableLiveData<Boolean>()
    val verificationSent: LiveData<Boolean> get() = verificationSentFlag

    var recoveryOptionsData: RecoveryOptions? = null
        private set
    private val recoveryOptionsState = MutableLiveData<Resource<RecoveryOptions>>()
    val recoveryOptionsLive: LiveData<Resource<RecoveryOptions>> get() = recoveryOptionsState

    private val updateResultMutable = ObservableLiveData<Resource<AccountUpdateResult>>()
    val updateResult: LiveData<Resource<AccountUpdateResult>> get() = updateResultMutable

    private val emailMatchMutable = ObservableLiveData<Boolean>()
    val emailMatch: LiveData<Boolean> get() = emailMatchMutable

    var pending: Boolean = false

    fun loadRecoveryOptions() {
        disposeOnEnd(
            accountRepository.getRecoveryOptions()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    recoveryOptionsState.setValue(Resource.Loading())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The cache is overwritten even when the response carries null options; in
                    // that case nothing is published, and recoveryOptionsLive stays at Loading.
                    recoveryOptionsData = it.recoveryOptions

                    recoveryOptionsData?.let { data ->
                        recoveryOptionsState.setValue(Resource.Success(data))
                    }
                }, {
                    recoveryOptionsState.setValue(Resource.Error(it))
                })
        )
    }

    fun checkEmailMatch(inputEmail: String) {
        // Without loaded options this is a no-op, so observers of emailMatch receive no value at
        // all.
        recoveryOptionsData?.let { data ->
            emailMatchMutable.setValue(data.matchesEmail(inputEmail))
        }
    }

    fun requestVerification() {
        disposeOnEnd(accountRepository.sendRecoveryVerification()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Completion is reported as true and any error as false; the error itself is
                // neither kept nor logged.
                verificationSentFlag.setValue(true)
            }, {
                verificationSentFlag.setValue(false)
            }))
    }

    /**
     * An address rejected by validateOtherMail is dropped silently: no request is made and
     * updateResult is not touched.
     */
    fun updateRecoveryEmail(otherEmail: String, password: String?) {
        if (isOtherMailValid(otherEmail)) {
            updateAccount(
                accountRepository.updateRecoveryEmail(
                    mailOtherInput = validateOtherMail(otherEmail),
                    passwordInput = password
                )
            )
        }
    }

    private fun isOtherMailValid(otherEmail: String): Boolean =
        validateOtherMail(otherEmail) != null

    // An address that matches the current recovery options is not accepted.
    private fun validateOtherMail(otherMailInput: String): String? {
        // This returns null only when options are loaded and match the input. For example, with no
        // options loaded, null?.matchesEmail(...) == true is false, so the input is returned
        // unchanged.
        return otherMailInput.takeUnless {
            recoveryOptionsData?.matchesEmail(otherMailInput) == true
        }
    }

    private fun updateAccount(upstream: Single<AccountUpdateResult>) {
        disposeOnEnd(
            upstream
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    updateResultMutable.setValue(Resource.Loading())
                }
                .map {
                    // Only an Updated result carries a response with tokens. They are written to
                    // the account identified by accountId on the io thread, before the UI sees the
                    // result. Other result types pass through without storing anything.
                    if (it is AccountUpdateResult.Updated) {
                        val restResponse = it.restResponse
                        AccountHelper.updateAccountTokens(
                            accountManager,
                            accountId,
                            restResponse.accessToken.orEmpty(),
                            restResponse.refreshToken.orEmpty()
                        )
                    }

                    // The same result object is passed downstream, so observers get exactly what
                    // the repository returned.
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updateResultMutable.setValue(Resource.Success(it))
                }, {
                    updateResultMutable.setValue(Resource.Error(it))

                    // The error is published first and logged afterwards.
                    AppLogger.d(it)
                })
        )
    }
}
