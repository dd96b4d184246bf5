/*
 * Loads accounts when the view model is created, then decides how the start screen continues.
 * startOnPushOpening checks for a logged-in account, gets the PushNotificationDataStore for that
 * account, takes the opened notification's id, and signals navigation by posting a new Any on
 * event. Observers can read pushNotificationId when the event arrives.
 */
package com.sysabex.yaaniemail.ui.start.viewmodel

import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.push.domain.PushNotificationDataStore
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.LogFormatter
import kotlinx.coroutines.launch
import livedata.ObservableLiveData
import logging.AppLogger

class StartActivityViewModel(private val accountManager: AccountManager) : BaseViewModel() {

    /**
     * Set only when an opened notification with an id is found. Otherwise it stays null, or keeps
     * a value from an earlier call.
     */
    private var openPushNotificationId: String? = null
    /**
     * The payload has no data; each post is a new Any, so it only signals that navigation should
     * happen.
     */
    private val navigationEvent = ObservableLiveData<Any>()

    init {
        // Accounts are loaded before any other method runs. initAccounts is public so callers can
        // reload them.
        initAccounts()
    }

    fun initAccounts() {
        accountManager.loadAccounts()
    }

    val pushNotificationId get() = openPushNotificationId

    val event get() = navigationEvent

    fun accountExists(): Boolean {
        val hasActiveAccount = AccountHelper.hasLoggedInAccount(accountManager)
        if (hasActiveAccount) {
            val accountId = accountManager.activeAccountId
            // The id is passed through LogFormatter before it reaches the log.
            AppLogger.log("there is LoggedIn account with account id: ${LogFormatter.format(accountId)}")
        }
        return hasActiveAccount
    }

    fun postNavigationEvent() {
        navigationEvent.setValue(Any())
    }

    fun startOnPushOpening() {
        // The coroutine belongs to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            if (!accountExists()) {
                AppLogger.log("there are no active accounts")
                // Without an account, navigation is posted right away and pushNotificationId is
                // left unchanged.
                navigationEvent.setValue(Any())
                return@launch
            }
            val accountId = accountManager.activeAccountId
            val koin = getKoin()
            // The push store lives in the account's scope; without an id the injected manager's active account is used
            val manager = koin.o().e().e<AccountManager>(AccountManager::class, null, null)
            val pushNotificationDataStore =
                koin.m(accountId ?: manager.activeAccountId)
                    .e<PushNotificationDataStore>(PushNotificationDataStore::class, null, null)
            val notificationData = pushNotificationDataStore.getOpenedNotification()
            val id = notificationData?.notificationId
            if (id != null) {
                // The stored notification is updated with false before its id is kept. This
                // happens only when an id exists.
                pushNotificationDataStore.updateNotification(id, false)
                openPushNotificationId = id
            }
            AppLogger.log("openPushNotificationId is $openPushNotificationId")
            // Posted after the id is stored, so observers reading pushNotificationId on this event
            // see the new value.
            navigationEvent.setValue(Any())
        }
    }
}
