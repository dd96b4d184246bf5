package com.sysabex.yaaniemail.accounts

import android.accounts.Account
import android.accounts.AccountManager as AndroidAccountManager
import android.accounts.OnAccountsUpdateListener
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.accounts.exception.SettingsManagedAccountNotFoundException
import com.sysabex.yaaniemail.data.models.AccountData
import com.sysabex.yaaniemail.data.models.ImapPropertiesConfiguration
import com.sysabex.yaaniemail.data.types.AccountType
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.utils.AESHelper
import com.sysabex.yaaniemail.utils.AccountFileCleaner
import com.sysabex.yaaniemail.utils.LogoutIdBuilder
import com.sysabex.yaaniemail.utils.extensions.isActiveAccount
import events.AnalyticsEvents
import events.EventBus
import json.GsonProvider
import kotlinx.coroutines.runBlocking
import logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException

/**
 * Provides the logic on account storage. To add, modify or remove an account **always**
 * use this class.
 */
class AccountManager(
    private val androidAccManager: AndroidAccountManager,
    private val accountStorage: AccountStorage,
    private val aesHelper: AESHelper,
    private val deviceManager: DeviceManager,
    private val context: Application,
    private val gson: Gson,
) : KoinComponent {

    val accounts: List<AccountState>
        get() = accountStorage.getAccountStates()

    val accountsFlow = accountStorage.getAccountStateObservable()

    val selectedAccount: AccountState?
        get() = accountStorage.getCurrentAccountState()

    /** The selected account's address (contact details hide the favourite and block actions for it). */
    fun currentEmail(): String = selectedAccount.accountEmail()

    val selectedAccountId: String
        get() {
            // An empty id means no account is selected; the session event is posted on every read
            // while that holds.
            val accountId = selectedAccount.accountId()
            if (accountId.isEmpty()) {
                AppLogger.info("there is no logged in account")
                EventBus.post(AnalyticsEvents.SessionEvent)
            }
            return accountId
        }

    /** The settings screens opened next manage this account (SettingsNavigationImpl, written from that caller). */
    suspend fun prepareAccount(accountId: String) = accountStorage.setSettingSelectedAccountId(accountId)

    val settingsManagedAccountId: String
        get() {
            // Blocks the calling thread until storage answers, so this getter must not be read
            // where blocking is not allowed.
            val settingSelectedAccountId = runBlocking {
                accountStorage.getSettingSelectedAccountId()
            }
            // A missing id is an error here rather than an empty string, unlike selectedAccountId.
            return settingSelectedAccountId ?: throw SettingsManagedAccountNotFoundException()
        }

    // Makes sure every account of this app's account type has its koin scope.
    private val accountsUpdateListener = OnAccountsUpdateListener { accounts ->
        accounts
            .filter { it.type == accountStorage.getAccountType() }
            .map {
                // getOrCreateScope keeps an existing scope, so repeated callbacks for the same
                // account do not replace it.
                AppLogger.debug("create or get scope for account ${it.name} in OnAccountsUpdateListener")
                getKoin().getOrCreateScope(
                    scopeId = it.name,
                    qualifier = named("ACCOUNT"),
                )
            }
    }

    init {
        // From API 26 the listener can be limited to this app's account type; older platforms
        // notify for every type, which the filter in the listener handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            androidAccManager.addOnAccountsUpdatedListener(
                accountsUpdateListener,
                null,
                true,
                arrayOf(accountStorage.getAccountType()),
            )
        } else {
            // The third argument asks for an immediate callback with the current accounts, so
            // scopes exist before any account changes.
            androidAccManager.addOnAccountsUpdatedListener(
                accountsUpdateListener,
                null,
                true,
            )
        }
    }

    /**
     * Saves given value and field by given account id.
     *
     * @param value     Value of the field.
     * @param accountId Id of the account.
     * @param field     One of the field.
     */
    private fun putField(field: AccountField, value: String, accountId: String) {
        saveField(field, value, accountId)
    }

    /**
     * It saves the field to the account storage.
     *
     * @param field     one of the value in [AccountField] enum
     * @param value     value of the related key
     * @param accountId id of the account
     */
    fun saveField(field: AccountField, value: String, accountId: String) {
        accountStorage.setAccountField(field, value, accountId)
    }

    /**
     * Gets a field by key and account id.
     *
     * @param field     one of the value in [AccountField] enum.
     * @param accountId Id of the account. If no accountId is provided, we use the current active
     *  account.
     *
     * @return the value that is related with given key.
     */
    fun getField(field: AccountField, accountId: String = selectedAccountId): String? {
        return accountStorage.getAccountField(field, accountId)
    }

    /**
     * Gets refresh token of the account.
     *
     * @param accountId Id of the account.
     *
     * @return decrypted refresh token.
     */
    fun getRefreshToken(accountId: String): String {
        val account = accountById(accountId)

        // The platform token is tried first; only when peekAuthToken throws is the REFRESH_TOKEN
        // field read instead.
        val refreshToken = runCatching {
            androidAccManager.peekAuthToken(
                account.androidAccount,
                RefreshTokenKey.refreshTokenKey,
            )
        }.recover {
            // Falls back to the stored field when the platform call fails.
            getField(AccountField.REFRESH_TOKEN, accountId)
        }.onFailure {
            // Reached only when the fallback read also throws; getOrNull then yields null and the
            // call below fails.
            AppLogger.debug("Refresh token cannot be retrieved for account = ${account.accountId()}")
        }.getOrNull()

        // Both stored forms are treated as encrypted; a null from either source ends in
        // IllegalStateException.
        return refreshToken?.let { aesHelper.decrypt(it) } ?: kotlin.error("Refresh token is null")
    }

    /**
     * Encrypts and stores the refresh token of the account.
     *
     * @param accountId Id of the account.
     * @param refreshToken Refresh token field.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
    )
    /**
     * Unlike setAccessToken, this looks the account up with accountById, so the account must
     * already exist.
     */
    private fun setEncryptedAuthToken(accountId: String, refreshToken: String) {
        val accountState = accountById(accountId)

        val encryptedRefreshToken = aesHelper.encrypt(refreshToken)

        androidAccManager.setAuthToken(
            accountState.androidAccount,
            RefreshTokenKey.refreshTokenKey,
            encryptedRefreshToken,
        )
    }

    /**
     * @param accountId id of the account
     * @param accountTypeId account type identifier
     * @param postEvent whether send an event after operation.
     */
    private fun addNewAccount(accountId: String, accountTypeId: String, postEvent: Boolean) {
        AppLogger.info("accountId of $accountId doesn't exist, adding as a new one.")

        // The platform account must be created first, because later steps look the account up by
        // id.
        androidAccManager.addAccountExplicitly(
            Account(accountId, accountStorage.getAccountType()),
            null,
            null,
        )

        putField(
            field = AccountField.ACCOUNT_TYPE,
            value = accountTypeId,
            accountId = accountId,
        )

        // The new account becomes the selected one before DEVICE_ID is written, so
        // selectedAccountId below already returns this account.
        setLastSelectedAccountId(
            accountId = accountId,
            postEvent = postEvent,
        )

        putField(
            field = AccountField.ADDED_AT,
            value = System.currentTimeMillis().toString(),
            accountId = accountId,
        )

        // An existing device id for the now-selected account is reused; otherwise one is
        // generated.
        putField(
            field = AccountField.DEVICE_ID,
            value = deviceManager.getOrGenerateDeviceId(selectedAccountId),
            accountId = accountId,
        )
    }

    /**
     * Saves the value of the given field for the account.
     *
     * @param value     value of the [AccountField] field.
     * @param accountId Id of the account.
     * @param field     one of the [AccountField] values.
     */
    private fun putAccountField(value: String, accountId: String, field: AccountField) {
        putField(field, value, accountId)
    }

    /**
     * It adds a new account explicitly if it doesn't exist yet.
     *
     * @param accountData An [AccountData] instance. See [AccountData.ImapAccountData] and
     * [AccountData.YaaniAccountData] for more details.
     */
    fun addAccount(accountData: AccountData, postEvent: Boolean = true) {
        // Locking on the platform manager keeps two concurrent adds of the same id from both
        // passing the existence check.
        synchronized(androidAccManager) {
            val accountId = accountData.accountId
            val isAccountExist = findAccountById(accountId).isExists()
            // An existing id is left untouched: no field, token or endpoint is overwritten.
            if (!isAccountExist) {
                logAddAccount(accountData)
                addNewAccount(accountId, accountData.accountType.id, postEvent = postEvent)

                putAccountField(
                    value = accountData.accountName,
                    accountId = accountId,
                    field = AccountField.NAME,
                )

                // setAccessToken also records LAST_TOKEN_REFRESH_TIME for the new account.
                accountData.accessToken?.let { setAccessToken(accountId, it) }

                // Any old scope for this id is closed and a fresh one is created, so nothing left
                // from an earlier login of the same id is reused.
                createAccountScope(accountId)
                // Re-adding an account cancels its pending logout: the storage mark is cleared and
                // queued logout work under the same tag is cancelled.
                runBlocking {
                    accountStorage.removePendingForLogoutAccountsList(accountId)
                }

                WorkManager.getInstance(context)
                    .cancelAllWorkByTag(LogoutIdBuilder.buildLogoutId(accountId))

                when (accountData) {
                    is AccountData.YaaniAccountData -> {
                        logAddAccountEndpoints(accountData)

                        putAccountField(
                            value = accountData.appEndPoint,
                            accountId = accountId,
                            field = AccountField.API_ENDPOINT,
                        )

                        putAccountField(
                            value = accountData.webSocketEndPoint,
                            accountId = accountId,
                            field = AccountField.WEB_SOCKET_API_ENDPOINT,
                        )

                        setPushNotificationId(
                            accountId = accountId,
                            pushNotificationId = accountData.pushNotificationId,
                        )

                        setPinLockRequired(
                            accountId = accountId,
                            isPinLockRequired = accountData.isPinLockRequired.toString(),
                        )

                        setSsoDeviceId(
                            accountId = accountId,
                            ssoDeviceId = accountData.ssoDeviceId,
                        )
                    }
                    is AccountData.ImapAccountData -> {
                        putAccountField(
                            value = accountData.outgoingUrl,
                            accountId = accountId,
                            field = AccountField.TRANSPORT_URL,
                        )

                        putAccountField(
                            value = accountData.incomingUrl,
                            accountId = accountId,
                            field = AccountField.STORE_URL,
                        )

                        // The IMAP settings are kept as a single JSON string; getImapConfiguration
                        // parses it back.
                        val jsonImapPropertiesConfiguration =
                            gson.toJson(accountData.imapPropertiesConfiguration)

                        putAccountField(
                            value = jsonImapPropertiesConfiguration,
                            accountId = accountId,
                            field = AccountField.IMAP_CONFIGURATION,
                        )

                        // Without a refresh token, getRefreshToken throws for this account until
                        // one is stored.
                        accountData.refreshToken?.let { token ->
                            setEncryptedAuthToken(
                                accountId = accountId,
                                refreshToken = token,
                            )
                        }
                    }
                }

                // The event is posted only after every field is written, so listeners see a
                // complete account.
                if (postEvent) {
                    val event = AnalyticsEvents.AccountAdded(
                        accountId = accountId,
                        isJakarta = accountData.accountType == AccountType.JAKARTA,
                    )

                    EventBus.post(event)
                }
            } else {
                AppLogger.info("Account is already exist")
            }
        }
    }

    private fun logAddAccount(accountData: AccountData) {
        AppLogger.debug(
            "add account with accountId = ${accountData.accountId}, " +
                "accountTypeId = ${accountData.accountType.id}, name  = ${accountData.accountName}",
        )
    }

    private fun logAddAccountEndpoints(accountData: AccountData.YaaniAccountData) {
        AppLogger.debug(
            "add account ApiEndpoint = ${accountData.appEndPoint} and WebSocketApiEndpoint = " +
                "${accountData.webSocketEndPoint}",
        )
    }

    /**
     * Removes account with the given account id.
     *
     * @param context   the context of the class.
     * @param accountId Id of the account.
     */
    fun removeAccount(context: Context, accountId: String) {
        AppLogger.info("Removing $accountId from AccountManager")

        // An unknown id does nothing: no files are cleared and no event is posted.
        findAccountById(accountId)?.androidAccount?.let {
            // removeAccountExplicitly exists only from API 22; older platforms use the
            // asynchronous removeAccount.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                androidAccManager.removeAccountExplicitly(it)
            } else {
                androidAccManager.removeAccount(it, null, null)
            }

            AccountFileCleaner.clearAccountFiles(context, accountId)

            EventBus.post(AnalyticsEvents.AccountRemoved(accountId))
        }
    }

    /**
     * Sets the selected account by given account id.
     *
     * @param accountId Id of the account.
     */
    fun setLastSelectedAccountId(accountId: String?, postEvent: Boolean = true) {
        // Selecting the current account again changes nothing, so no time is written and no event
        // is posted.
        if (selectedAccountId == accountId) {
            AppLogger.info("setLastSelectedAccountId: Selection isn't changed, ignoring")
            return
        }

        // With a null id, the current non-empty account is chosen instead; if there is none,
        // nothing is written.
        val accountIdToBeSelected = accountId ?: currentNonEmptyAccountState()?.accountId() ?: return
        // Selection is recorded as a timestamp; storage derives the current account from these
        // times.
        putField(
            field = AccountField.LAST_SELECTION_TIME,
            value = System.currentTimeMillis().toString(),
            accountId = accountIdToBeSelected,
        )

        if (postEvent) {
            EventBus.post(AnalyticsEvents.AccountSelected(accountIdToBeSelected))
        }
    }

    suspend fun setSettingsManagedAccountId(newManagedAccountId: String?) {
        val oldManagedAccountId = accountStorage.getSettingSelectedAccountId()

        // Passing the same value again, null included, does nothing.
        if (newManagedAccountId == oldManagedAccountId) {
            AppLogger.debug(
                "Skipping setting a settings managed account, old value is same with " +
                    "the new value.",
            )

            return
        }

        AppLogger.debug("Setting $newManagedAccountId as settings managed account id.")
        accountStorage.setSettingSelectedAccountId(newManagedAccountId)

        // A non-null id is final. Only clearing the id goes on to look for a replacement.
        if (newManagedAccountId != null) {
            return
        }

        AppLogger.debug(
            "New managed account id is null, trying to get something else to manage settings.",
        )

        val accountId = currentNonEmptyAccountState()?.accountId()
        if (accountId == null) {
            AppLogger.error("No account left to be used by settings.")
            return
        }

        // The recursive call takes the non-null path, so it stores the id and returns without
        // recursing again.
        if (accountId.isActiveAccount()) {
            AppLogger.debug("Found a active account, setting as settings managed account")
            setSettingsManagedAccountId(accountId)
        }
    }

    fun getImapConfiguration(accountId: String = selectedAccountId): ImapPropertiesConfiguration? {
        val imapConfigurationJsonSting = getField(AccountField.IMAP_CONFIGURATION, accountId)

        // Missing, blank or malformed JSON all give null, so callers cannot tell these cases
        // apart.
        return if (imapConfigurationJsonSting.isNullOrBlank()) {
            null
        } else {
            try {
                GsonProvider.gson.fromJson(
                    imapConfigurationJsonSting,
                    object : TypeToken<ImapPropertiesConfiguration>() {}.type,
                )
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    /**
     * Creates a koin scope for given account id. Don't forget to initialize scope
     * working in the koin modules
     *
     * @param accountId the id of the account.
     */
    private fun createAccountScope(accountId: String) {
        // createScope fails on an id that already has a scope, so any existing scope is closed
        // first.
        removeAccountScope(accountId)

        getKoin().createScope(
            scopeId = accountId,
            qualifier = named("ACCOUNT"),
        )
    }

    /**
     * Removes a koin scope of given account id.
     *
     * @param accountId the id of the account.
     */
    fun removeAccountScope(accountId: String) {
        getKoin().getScopeOrNull(accountId)?.close()
    }

    /**
     * Every scope is recreated, so objects held in existing account scopes are dropped.
     */
    fun createScopesForAllAccounts() {
        accounts.forEach { state ->
            AppLogger.debug("create or get scope for account ${state.accountId()}")
            createAccountScope(state.accountId())
        }
    }

    /**
     * Saves access token of the account with [AndroidAccountType.accountType] key.
     *
     * @param accountId Account id of the account
     * @param token     Token to be saved
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
    )
    fun setAccessToken(accountId: String, token: String) {
        // An unknown id is ignored silently, and no refresh time is saved.
        val account = findAccountById(accountId) ?: return

        val encryptedToken = aesHelper.encrypt(token)

        androidAccManager.setAuthToken(
            account.androidAccount,
            AndroidAccountType.accountType,
            encryptedToken,
        )

        // The refresh time is saved only after the encrypted token is stored, so it always follows
        // a successful write.
        val currentTimeMillis = System.currentTimeMillis()
        AppLogger.info("Saving token refresh time to $currentTimeMillis")
        saveField(
            field = AccountField.LAST_TOKEN_REFRESH_TIME,
            value = currentTimeMillis.toString(),
            accountId = accountId,
        )
    }

    fun getAccountIdByPushId(pushAccountId: String): String? {
        // Returns the first match; if several accounts share a push id, the earlier one in the
        // list wins.
        val accountId = accounts.map { it.accountId() }.firstOrNull {
            accountStorage.getAccountField(AccountField.PUSH_NOTIFICATION_ID, it) == pushAccountId
        }

        if (accountId == null) {
            AppLogger.warn(
                "pushId of $pushAccountId is not belong to any account.",
            )
        }

        return accountId
    }

    /**
     * A missing or non-"true" value counts as not migrated.
     */
    fun isMigratedFromSharedPref(accountId: String) =
        getField(AccountField.IS_MIGRATED_FROM_SHARED_PREF, accountId)?.toBoolean() ?: false
}
