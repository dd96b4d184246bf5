/*
 * Backs the account settings screen. It fetches the settings as soon as it is created and exposes
 * them as a Result stream plus a badge count. It performs logout by flagging a pending logout for
 * the account. Both flows report Loading when subscribed, then Success or Failure on the main
 * thread.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Completable
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import network.Result

class SettingsAccountViewModel(
    private val accountRepository: AccountRepository,
    private val accountId: String,
    private val tokenRepository: TokenRepository
) : BaseViewModel() {

    val logoutEvent = SingleLiveEvent<Result<Any>>()

    private val settingsData = MutableLiveData<Result<String>>()
    val settings: LiveData<Result<String>> = settingsData

    private val badgeCount = MutableLiveData<Int>()
    fun getBadgeCount(): LiveData<Int> = badgeCount

    init {
        loadSettings()
    }

    fun loadSettings() {
        addDisposable(
            accountRepository.fetchSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { settingsData.value = Result.Loading() }
                .subscribe(
                    {
                        settingsData.value = Result.Success(it.image)
                        // Only updated on success, so a failed load leaves the previous count in
                        // place.
                        badgeCount.value = it.enablePhotoModification
                    },
                    { settingsData.value = Result.Failure(it) }
                )
        )
    }

    fun logout() {
        addDisposable(
            Completable.fromAction { tokenRepository.setPendingLogout(accountId, true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { logoutEvent.value = Result.Loading() }
                .subscribe(
                    {
                        // Success carries no payload, because observers only need the completion
                        // signal.
                        logoutEvent.value = Result.Success(Any())
                    },
                    {
                        AppLogger.e(it, "logout error")
                        logoutEvent.value = Result.Failure(it)
                    }
                )
        )
    }
}
