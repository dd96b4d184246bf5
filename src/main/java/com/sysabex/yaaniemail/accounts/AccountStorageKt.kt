/*
 * Provides the accountPrefs DataStore, a flow wrapper that logs read errors, and per-account
 * pending-logout keys. Also gives the current account id, reporting when no account is logged in,
 * and orders Android accounts by the last selection time stored in their user data.
 */
package com.sysabex.yaaniemail.accounts

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import events.AnalyticsEvents
import events.EventBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import logging.AppLogger
import com.sysabex.yaaniemail.utils.DateUtils

val Context.accountStore: DataStore<Preferences> by preferencesDataStore("accountPrefs")

/**
 * After an error the flow emits one empty Preferences and completes, so collectors see defaults
 * instead of an exception.
 */
private fun Flow<Preferences>.catchAndLog(): Flow<Preferences> = this.catch { e ->
    AppLogger.logError(e, "can't read prefs from accountPrefs")
    emit(emptyPreferences())
}

fun Flow<Preferences>.catchAndLogPrefs(): Flow<Preferences> = this.catchAndLog()

fun pendingLogoutPreference(accountId: String): Preferences.Key<String> = pendingLogoutKey(accountId)

private fun pendingLogoutKey(accountId: String): Preferences.Key<String> {
    // Each account gets its own key, "pendingForLogout_" followed by the account id.
    return stringPreferencesKey("pendingForLogout_" + accountId)
}

private fun readUserData(
    androidAccManager: AccountManager,
    account: Account?,
    userDataField: AccountField
): String? {
    // A null account or any exception from getUserData gives null instead of propagating.
    return account?.runCatching {
        androidAccManager.getUserData(this, userDataField.stringKey,)
    }?.getOrNull()
}

fun AccountStorage.currentAccountId(): String {
    return this.getCurrentAccountState().accountId()
        .ifEmpty {
            AppLogger.logException(ErrorLogException("there is no logged in account"))
            EventBus.post(AnalyticsEvents.SessionEvent)
            ""
        }
}

fun List<Account>.sortByLastSelectionTime(androidAccManager: AccountManager): List<Account> {
    // The second account's time is read first, so the order is the reverse of DateUtils.compare on
    // (first, second). A missing or non-numeric time counts as 0.
    return sortedWith { account1, account2 ->
        val timeA = readUserData(androidAccManager, account2, AccountField.LAST_SELECTION_TIME)?.toLongOrNull() ?: 0
        val timeB = readUserData(androidAccManager, account1, AccountField.LAST_SELECTION_TIME)?.toLongOrNull() ?: 0
        DateUtils.compare(timeA, timeB)
    }
}
