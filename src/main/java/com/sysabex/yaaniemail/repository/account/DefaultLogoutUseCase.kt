/*
 * Logs an account out in the background: logout launches performLogout on appScope, which stops
 * early unless a non-empty access token is stored. For user-initiated logouts, the refresh token
 * and API endpoint are saved as a pending-logout entry and a LogoutWorker is enqueued before the
 * account is removed. The account is then cleared from the account manager and settings, its
 * unique work and notifications are cancelled, and its stored data is wiped.
 */
package com.sysabex.yaaniemail.repository.account

import android.content.Context

import androidx.work.WorkManager

import com.sysabex.yaaniemail.accounts.AccountEntry
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.accounts.LogoutUseCase
import com.sysabex.yaaniemail.accounts.TokenManager
import com.sysabex.yaaniemail.accounts.exception.SettingsManagedAccountNotFoundException
import events.AnalyticsEvents
import analytics.AnalyticsTracker
import com.sysabex.yaaniemail.push.domain.RemoveNotificationsUseCase
import com.sysabex.yaaniemail.services.account.LogoutWorker
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utils.LogFormatter
import logging.AppLogger
import com.sysabex.yaaniemail.utils.exception.ErrorLogException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DefaultLogoutUseCase(
    private val appScope: CoroutineScope,
    private val tokenManager: TokenManager,
    private val accountManager: AccountManager,
    private val accountStorage: AccountStorage,
    private val environmentManager: EnvironmentManager,
    private val provideRemoveNotificationsUseCase: (String) -> RemoveNotificationsUseCase,
    private val context: Context
) : LogoutUseCase {

    private suspend fun handleAccountRemoval(accountId: String) {
        // Read before clearAccount, so the comparison reflects the selection as it was before
        // removal.
        val wasCurrentAccount = accountManager.getCurrentAccountId() == accountId
        accountManager.clearAccount(context, accountId)
        // When no accounts remain, only the analytics event fires and the selection is not reset.
        // Otherwise the selection is cleared only if the removed account was the current one.
        if (!AccountHelper.hasAccounts(accountManager)) {
            AnalyticsTracker.track(AnalyticsEvents.NoAccountsLeft)
        } else if (wasCurrentAccount) {
            accountManager.selectAccount(null)
        }

        // A missing settings-managed account raises this exception. Catching it lets the removal
        // finish instead of failing the whole logout.
        try {
            if (accountStorage.getSettingsAccountId() == accountId) {
                accountStorage.setSettingsAccountId(null)
            }
        } catch (e: SettingsManagedAccountNotFoundException) {
            AppLogger.debug("Settings account ID already null")
        }
    }

    private fun hasToken(accountId: String): Boolean {
        // A null token and an empty token both count as no token.
        return !tokenManager.getToken(accountId).isNullOrEmpty()
    }

    /**
     * Logs the account out only if a token is still stored for it.
     */
    private suspend fun performLogout(accountId: String, isOriginatedFromUserAction: Boolean) {
        if (!hasToken(accountId)) {
            AppLogger.info("Logout not triggered: No token for ${LogFormatter.format(accountId)}")
            return
        }

        AppLogger.info("Initiating logout for ${LogFormatter.format(accountId)}")
        AppLogger.info("isOriginatedFromUserAction: $isOriginatedFromUserAction")

        val mAccount = AccountHelper.findAccount(accountManager, accountId)

        // ForcedLogout is tracked only for non-user logouts of an account that is found and is
        // managed.
        if (!isOriginatedFromUserAction && mAccount != null) {
            if (AccountUtils.isManagedAccount(mAccount)) {
                AnalyticsTracker.track(AnalyticsEvents.ForcedLogout)
            }
        }
        // Runs before handleAccountRemoval, while the account is still registered, so the lookup
        // and token reads inside it still find the account.
        if (isOriginatedFromUserAction) {
            prepareAccountForPendingRemoval(accountId)
        }
        handleAccountRemoval(accountId)
        cleanOnLogout(accountId, isOriginatedFromUserAction)
    }

    private suspend fun cleanOnLogout(
        accountId: String,
        isOriginatedFromUserAction: Boolean
    ) {
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork(accountId)
        provideRemoveNotificationsUseCase(accountId).removeNotifications()
        accountStorage.clearData(accountId)
        // User-initiated logouts skip this step and leave the account scope open.
        if (!isOriginatedFromUserAction) {
            accountManager.closeScope(accountId)
            AppLogger.debug("Closed scope for account ${LogFormatter.format(accountId)}")
        }
    }

    private suspend fun prepareAccountForPendingRemoval(accountId: String) {
        val account = AccountHelper.findAccount(accountManager, accountId)
        if (account == null) {
            AppLogger.error(ErrorLogException("${LogFormatter.format(accountId)} is not exist, not adding to pending logout list"))
            return
        }
        val authToken = tokenManager.getRefreshToken(accountId)
        val ep = environmentManager.getApiEndpointForAccount(accountId)

        // Without a refresh token the account is cleared here and no pending entry is made.
        // performLogout still goes on to handleAccountRemoval, which clears the account again.
        if (authToken.isNullOrEmpty()) {
            AppLogger.error(ErrorLogException("No token for $accountId"))
            accountManager.clearAccount(context, accountId)
            return
        }

        AppLogger.info("Adding ${LogFormatter.format(accountId)} to pending logout list")

        val accountEntry = AccountEntry(
            authToken = authToken,
            serviceEndPoint = ep
        )
        // The pending entry is stored before the worker is enqueued.
        accountStorage.addPendingLogout(accountId, accountEntry)
        LogoutWorker.enqueue(context, accountId)
    }

    override fun logout(accountId: String, isOriginatedFromUserAction: Boolean) {
        // Returns at once. Callers cannot await completion, and any exception is handled by
        // appScope, not by the caller.
        appScope.launch {
            performLogout(accountId, isOriginatedFromUserAction)
        }
    }
}
