/*
 * Reads and decrypts per-account auth tokens held by the Android account manager, decides when a
 * session is due for refresh, and tears an account down on logout. The refresh check compares a
 * stored last-refresh time with a period from app config or, in internal builds, from debug
 * storage. Logout clears the settings selection, deletes the account database, and then handles
 * the account in one of two ways. A user-initiated logout saves the encrypted token and API
 * endpoint as pending-removal data and schedules LogoutWork, and getRefreshToken later reads that
 * data back. Any other logout closes the account scope. Several methods use runBlocking, so they
 * block the calling thread.
 */
package com.sysabex.yaaniemail.repository.login

import android.accounts.AccountManager as AndroidAccountManager
import android.content.Context
import app.network.api.AccountApi
import com.sysabex.yaaniemail.accounts.AccountDataSource
import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.accounts.AndroidAccountType
import com.sysabex.yaaniemail.accounts.PendingRemovalAccountData
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isSsoAccount
import com.sysabex.yaaniemail.accounts.isSsoSessionActive
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.accounts.exception.SettingsManagedAccountNotFoundException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.account.LogoutWork
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utils.AESHelper
import com.sysabex.yaaniemail.utils.DebugToolsStorage
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import events.AnalyticsEvents
import events.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import logging.AppLogger
import org.koin.core.component.KoinComponent

class TokenRepository(
    private val context: Context,
    private val androidAccManager: AndroidAccountManager,
    private val accountManager: AccountManager,
    private val accountStorage: AccountStorage,
    private val aesHelper: AESHelper,
    private val environmentManager: EnvironmentManager,
    private val appConfigs: AppConfigRepository,
    private val debugToolsStorage: DebugToolsStorage,
) : KoinComponent, AccountDataSource {

    /**
     * Returns null when the account is unknown or has no token. The token is checked for validity
     * only when the account is found and is an SSO account.
     */
    override fun getAccessToken(accountId: String): String? {
        return fetchAuthToken(accountId)?.let {
            decryptToken(it, accountManager.findAccountById(accountId)?.isSsoAccount() == true)
        }
    }

    /**
     * Any exception from the API call or from storing the token is logged and turned into false,
     * so callers only ever see the Boolean.
     */
    override suspend fun refreshSession(accountId: String, accountApi: AccountApi): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val tokenRefreshResponse = accountApi.refreshToken()

                // Only the access token from the response is stored here.
                accountManager.setAccessToken(accountId, tokenRefreshResponse.accessToken)

                AppLogger.logInfo("Token successfully refreshed for $accountId")
                true
            } catch (e: Exception) {
                AppLogger.logError(e, "Token refresh failed for $accountId")
                false
            }
        }
    }

    /**
     * Returns true when the account has a token and the refresh period has passed since the last
     * refresh. A missing or non-numeric stored time becomes 0, so any account with a token is then
     * due. Example: last refresh 1000, period 500, now 1600, and 1600 > 1500 gives true.
     */
    override fun hasPendingLogout(accountId: String): Boolean {
        val lastRefreshTime = accountManager.getField(AccountField.LAST_TOKEN_REFRESH_TIME, accountId)?.toLongOrNull() ?: 0
        val currentTime = System.currentTimeMillis()

        // The debug period applies only in internal builds. runBlocking waits for the first value
        // emitted by the flow.
        val refreshPeriod = runBlocking {
            val debugRefreshPeriod = debugToolsStorage.tokenPeriod.first()
            if (debugRefreshPeriod != null && appConfigs.isInternalBuild) {
                debugRefreshPeriod
            } else {
                appConfigs.cacheDuration
            }
        }

        // The comparison is strict, so at exactly lastRefreshTime + refreshPeriod the token is not
        // yet due.
        val shouldRefreshAccessToken = currentTime > (lastRefreshTime + refreshPeriod)
        // hasToken goes through fetchAuthToken, which removes the account if reading its token
        // throws.
        val hasTokenForAccountId = hasToken(accountId)
        // This is the remaining validity in milliseconds and is only logged. With last 1000,
        // period 500 and now 1600 it is -100, so it turns negative once a refresh is overdue.
        val tokenValidFor = (refreshPeriod - currentTime) + lastRefreshTime

        val shouldRefresh = hasTokenForAccountId && shouldRefreshAccessToken
        AppLogger.logDebug("account $accountId hasToken $hasTokenForAccountId and shouldRefresh $shouldRefresh")
        AppLogger.logDebug("lastRefreshTime: $lastRefreshTime, refreshPeriod: $refreshPeriod, tokenValidFor: $tokenValidFor")
        return shouldRefresh
    }

    /**
     * Reads the token saved in the pending-logout data rather than from the account manager. It
     * decrypts with the SSO flag of the currently selected account, not of this account.
     */
    override fun getRefreshToken(accountId: String): String? {
        return runBlocking {
            accountStorage.getPendingForLogoutAccountsList(accountId)?.token?.let { decryptToken(it) }
        }
    }

    /**
     * Teardown is skipped only when the store URL and transport URL are both null or empty and
     * there is no token. Any one of them being present triggers it.
     */
    override fun setPendingLogout(accountId: String, isOriginatedFromUserAction: Boolean) {
        if ((accountManager.getField(AccountField.STORE_URL, accountId) ?: "").isEmpty() &&
            (accountManager.getField(AccountField.TRANSPORT_URL, accountId) ?: "").isEmpty() &&
            !hasToken(accountId)
        ) {
            AppLogger.logDebug("logout is not triggered, there is no token or store url")
        } else {
            AppLogger.logDebug("Triggering logout process for $accountId")
            AppLogger.logDebug("isOriginatedFromUserAction $isOriginatedFromUserAction")
            val account = accountManager.findAccountById(accountId)
            // The logout analytics event is posted only for logouts that the user did not start,
            // on accounts with an active SSO session.
            if (isOriginatedFromUserAction.not() && account != null && account.isSsoSessionActive()) {
                EventBus.post(AnalyticsEvents.LogoutEvent)
            }
            // A SettingsManagedAccountNotFoundException here is treated as the selection already
            // being cleared.
            try {
                runBlocking {
                    if (accountStorage.getSettingSelectedAccountId() == accountId) {
                        accountStorage.setSettingSelectedAccountId(null)
                    }
                }
            } catch (e: SettingsManagedAccountNotFoundException) {
                AppLogger.logInfo("Settings account ID is already null")
            }
            accountStorage.deleteAccountDatabase(accountId)
            // This is read before removeAccount, so the later comparison uses the selection as it
            // stood before removal.
            val lastSelectedAccountId = accountManager.selectedAccountId
            // addToPendingForRemovalAccountList must run before removeAccount, because it looks up
            // the account and its token.
            if (isOriginatedFromUserAction) {
                addToPendingForRemovalAccountList(accountId)
            } else {
                accountManager.removeAccountScope(accountId)
                AppLogger.logInfo("close scope for account $accountId")
            }
            accountManager.removeAccount(context, accountId)

            // If other accounts remain, the last selection is cleared only when it pointed at this
            // account. If none remain, it is always cleared and a SessionEvent is posted.
            if (accountManager.isUserLoggedIn()) {
                if (lastSelectedAccountId == accountId) {
                    accountManager.setLastSelectedAccountId(null)
                }
            } else {
                accountManager.setLastSelectedAccountId(null)
                EventBus.post(AnalyticsEvents.SessionEvent)
            }
        }
    }

    /**
     * Stores nothing and schedules nothing unless the account exists and has a token. The stored
     * token is the still-encrypted value from peekAuthToken.
     */
    private fun addToPendingForRemovalAccountList(accountId: String) {
        val account = accountManager.findAccountById(accountId) ?: run {
            AppLogger.logError(ErrorLogException("$accountId is not exist, not adding to pending logout list"))
            return
        }
        val token = fetchAuthToken(accountId)
        val apiEndPoint = environmentManager.getApiEndpoint(accountId)
        // Accounts with a token are stored for pending logout, because the token and endpoint are
        // kept for the logout work (getRefreshToken) after the account is gone.
        if (token == null) {
            AppLogger.logError(ErrorLogException("$accountId doesn't have token, not adding to pending removal list"))
            return
        }
        AppLogger.logDebug("Adding $accountId to pending for logout list")
        runBlocking {
            accountStorage.setPendingForLogoutAccountsList(accountId, PendingRemovalAccountData(token, apiEndPoint))
        }
        // The pending data is written before the work is scheduled.
        LogoutWork.scheduleLogout(context, accountId, accountManager.accountType(accountId))
    }

    /**
     * Uses the SSO flag of the selected account rather than that of the account the token belongs
     * to.
     */
    private fun decryptToken(encryptedToken: String): String? =
        decryptToken(encryptedToken, accountManager.selectedAccount.isSsoAccount())

    private fun decryptToken(encryptedToken: String, isSso: Boolean): String? {
        // The decrypt result is treated as nullable. A null result fails isValidToken, so for SSO
        // accounts it is logged and null is returned.
        val decryptedToken = aesHelper.decrypt(encryptedToken)
        // Validity is checked against the SSO flag given by the caller. An invalid token is only
        // logged and is still returned.
        if (isSso && !decryptedToken.isValidToken()) {
            AppLogger.logError(
                ErrorLogException(
                    "Invalid token! Encrypted token = $encryptedToken " +
                        "Decrypted token = ${decryptedToken?.take(5)}"
                )
            )
        }
        return decryptedToken
    }

    /**
     * peekAuthToken returns the cached token without prompting. If it throws, the account is
     * removed, and the return inside getOrElse exits fetchAuthToken with null.
     */
    private fun fetchAuthToken(accountId: String): String? {
        val account = accountManager.findAccountById(accountId) ?: return null
        return runCatching {
            androidAccManager.peekAuthToken(account.androidAccount, AndroidAccountType.accountType)
        }.getOrElse {
            AppLogger.logWarning("Account exist but token doesn't, wtf?")
            accountManager.removeAccount(context, accountId)
            return null
        }
    }

    /**
     * An empty decrypted token counts as no token, and the check runs the same decryption and
     * logging as getAccessToken.
     */
    private fun hasToken(accountId: String): Boolean = getAccessToken(accountId).isNullOrEmpty().not()

    /**
     * The regex alone already implies the character-range check, and an empty string passes both.
     * For example, "ab12" is valid while "ab-12" is not.
     */
    private fun String?.isValidToken(): Boolean {
        if (this == null) return false
        // Only printable ASCII characters or tabs
        return all { it.code in 32..126 || it == '\t' } &&
            // Only letters and digits
            matches(Regex("[A-Za-z0-9]*"))
    }

    @Suppress("unused")
    fun maskToken(accountId: String): String {
        // Keeps the first five characters and replaces each remaining one with '*', so the length
        // is preserved, for example "abcdefg" becomes "abcde**". Null, blank or shorter tokens
        // give a fixed message instead.
        val token = getAccessToken(accountId)
        return if (token.isNullOrBlank() || token.length < 5) {
            "Token doesn't exist"
        } else {
            token.mapIndexed { index, char ->
                if (index < 5) char else '*'
            }.joinToString("")
        }
    }
}
