/*
 * Keeps the app's settings in two stores. A Preferences DataStore holds device-level values: the
 * device id, the last phone number, the selected account id, pending logout records and the
 * appointment location history. The Android AccountManager holds per-account user data fields.
 * Accounts of the app's type are queried on demand, ordered by sortByLastSelectionTime and
 * converted into AccountState values, with the first one in that order treated as current. A
 * shared Rx stream registers an AccountManager listener and turns each account list change into
 * the state of the first account. Suspending readers take one snapshot of the DataStore through
 * first().
 */
package com.sysabex.yaaniemail.accounts

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.room.RoomDatabase
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.types.AccountType
import com.sysabex.yaaniemail.utils.EmailValidator
import com.sysabex.yaaniemail.utils.TokenStore
import com.sysabex.yaaniemail.utils.extensions.hasValue
import com.sysabex.yaaniemail.utils.extensions.putOrRemove
import com.sysabex.yaaniemail.utils.extensions.refCountShare
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import com.sysabex.yaaniemail.StringResources
import timber.log.Timber
import json.gson
import io.reactivex.Observable

class AccountStorage(
    private val context: Context,
    private val accountManager: AccountManager,
    private val accountPref: DataStore<Preferences>,
) : KoinComponent, TokenStore {

    /**
     * Resolved once at construction; used both to query AccountManager and to filter the accounts
     * the update listener receives.
     */
    private val accountType: String = context.getString(StringResources.accountType)

    private val deviceIdKey = stringPreferencesKey("deviceId")

    private val selectedAccountIdKey = stringPreferencesKey("settingsSelectedAccountId")
    private val lastLoggedInPhoneKey = stringPreferencesKey("lastLoggedInPhoneNumber")

    /**
     * Initialization order matters: accountStateObservable on the next line maps this property, so
     * moving it below would hand a null upstream to createAccountStateObservable.
     */
    private val accountsObservable = createAndroidAccObservable()
    private val accountStateObservable = createAccountStateObservable()

    /**
     * Returns null when no device id has been stored yet.
     */
    override suspend fun getToken() = accountPref.data.catchAndLogPrefs().map {
        it[deviceIdKey]
    }.first()

    override suspend fun updateToken(id: String) {
        accountPref.edit { pref ->
            pref[deviceIdKey] = id
        }
    }

    /**
     * Each account has its own JSON entry under pendingLogoutPreference(accountId); a missing,
     * blank or unparseable entry gives null.
     */
    suspend fun getPendingForLogoutAccountsList(accountId: String): PendingRemovalAccountData? =
        accountPref.data.catchAndLogPrefs().map {
            it.readPendingRemovalData(accountId)
        }.first()

    suspend fun setPendingForLogoutAccountsList(
        accountId: String,
        pendingRemovalData: PendingRemovalAccountData,
    ) {
        accountPref.edit {
            val json = gson.toJson(
                pendingRemovalData,
                PendingRemovalAccountData::class.java
            )
            it[pendingLogoutPreference(accountId)] = json
        }
    }

    suspend fun removePendingForLogoutAccountsList(accountId: String) {
        Timber.i("Removing $accountId from pending for removal list")
        accountPref.edit {
            it.remove(pendingLogoutPreference(accountId))
        }
    }

    override fun getTokenForAccount(accountId: String) =
        accountId?.let {
            getAccountField(
                AccountField.DEVICE_ID,
                it
            )
        }


    suspend fun getLastLoggedInPhoneNumber(): String? =
        accountPref.data.catchAndLogPrefs().map { it[lastLoggedInPhoneKey] }.first()

    suspend fun setLastLoggedInPhoneNumber(number: String) {
        accountPref.edit { it.putOrRemove(lastLoggedInPhoneKey, number) }
    }

    // The appointment composer's recent locations, newest first, one per line.
    private val locationHistoryKey = stringPreferencesKey("appointmentLocationHistory")

    /**
     * The history is one newline-joined string; splitting and dropping empty pieces restores the
     * list, and a missing key gives an empty list.
     */
    suspend fun getLocationHistory(): List<String> =
        accountPref.data.catchAndLogPrefs().map { it[locationHistoryKey] }.first()
            ?.split('\n')?.filter { it.isNotEmpty() }.orEmpty()

    /**
     * Moves the location to the front and drops its older copy, e.g. history [B, A, C] plus
     * saveLocation(A) becomes [A, B, C]; the list has no size limit.
     */
    suspend fun saveLocation(location: String) {
        val history = listOf(location) + getLocationHistory().filter { it != location }
        accountPref.edit { it[locationHistoryKey] = history.joinToString("\n") }
    }

    /**
     * If the location is not present, the same history is written back unchanged.
     */
    suspend fun removeLocation(location: String) {
        val history = getLocationHistory().filter { it != location }
        accountPref.edit { it[locationHistoryKey] = history.joinToString("\n") }
    }

    /**
     * Matches by account name; the default currentAccountId() is only evaluated when the caller
     * omits accountId.
     */
    fun getAccountField(field: AccountField, accountId: String = currentAccountId()): String? {
        // No account of that name (none stored yet): nothing to read; AccountManager refuses a null account.
        val account = getAccounts().firstOrNull { it.name == accountId } ?: return null
        return accountManager.getUserData(account, field.stringKey)
    }

    /**
     * The order returned here decides which account is current, since getFirstAccountState takes
     * the first element.
     */
    private fun getAccounts(): List<Account> {
        return accountManager.getAccountsByType(accountType)
            .toList()
            .sortByLastSelectionTime(accountManager)
    }


    private fun getFirstAccountState(): AccountState {
        return getAccounts().firstOrNull()?.toAccountState() ?: AccountState.Absent
    }

    /**
     * Scans accounts in selection order and returns the first non-empty SSO device id, or an empty
     * string when none has one.
     */
    fun getSsoDeviceId() = getAccounts()
        .mapNotNull { account ->
            accountManager.getUserData(account, AccountField.SSO_DEVICE_ID.stringKey)
        }.firstOrNull { it.isNotEmpty() }.orEmpty()

    /**
     * A JsonSyntaxException is swallowed, so a corrupt entry reads the same as having no pending
     * removal.
     */
    private fun Preferences.readPendingRemovalData(accountId: String): PendingRemovalAccountData? {
        val rawData = this[pendingLogoutPreference(accountId)]
        return if (rawData.isNullOrBlank()) {
            null
        } else {
            try {
                gson.fromJson(
                    rawData,
                    object : TypeToken<PendingRemovalAccountData>() {}.type
                )
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    /**
     * Runs under a lock on accountManager, so one thread's type fix and field reads are not
     * interleaved with another conversion. A null receiver gives Absent. A missing ACCOUNT_TYPE is
     * written as YAANI and treated as YAANI, and other types give JakartaAccount. For a YAANI name
     * like "x@y", the account is business when the text after the first '@' fails
     * EmailValidator.isValid. It is SSO when its SSO_DEVICE_ID field hasValue.
     */
    private fun Account?.toAccountState(): AccountState {
        return synchronized(accountManager) {
            this?.let {
                val accountType = getAccountField(AccountField.ACCOUNT_TYPE, it.name)
                it.fixAccountType(accountType)
                val accountTypeId = accountType ?: AccountType.YAANI.id
                if (accountTypeId == AccountType.YAANI.id) {
                    it.name.split("@").let { list ->
                        val isBusinessAccount = list.size >= 2 && !EmailValidator.isValid(list[1])
                        val isSsoAccount =
                            accountManager.getUserData(
                                it,
                                AccountField.SSO_DEVICE_ID.stringKey
                            ).hasValue()
                        AccountState.YaaniAccount(it, isBusinessAccount, isSsoAccount)
                    }
                } else
                    AccountState.JakartaAccount(it)
            } ?: AccountState.Absent
        }
    }

    /**
     * Only writes when the field is missing, so an account's existing type is never overwritten
     * here.
     */
    private fun Account.fixAccountType(accountType: String?) {
        if (accountType == null) {
            Timber.d("fix account type for accountId: $name")
            setAccountField(AccountField.ACCOUNT_TYPE, AccountType.YAANI.id, name)
        }
    }

    fun setAccountField(field: AccountField, value: String, accountId: String) {
        val account = getAccounts().firstOrNull { it.name == accountId }
        accountManager.setUserData(account, field.stringKey, value)
    }

    /**
     * Every account is converted, and may have its type fixed, on each update, though only the
     * first state is emitted.
     */
    private fun accountToStateMapper(accountList: List<Account>): AccountState {
        Timber.i("accountList $accountList")
        return accountList.map { it.toAccountState() }.firstOrNull() ?: AccountState.Absent
    }

    private fun createAccountStateObservable(): Observable<AccountState> {
        return accountsObservable
            .map(::accountToStateMapper)
            .refCountShare()
    }

    private fun createAndroidAccObservable(): Observable<List<Account>> {
        // The create block runs once per upstream subscription. Passing true as the last argument
        // makes AccountManager deliver the current accounts immediately, so subscribers get an
        // initial list without waiting for a change. The callbacks arrive on the main looper.
        return Observable.create<List<Account>> { emitter ->
            // One listener instance, so that removal finds the registered one
            val listener = OnAccountsUpdateListener { accounts ->
                emitter.onNext(
                    accounts.filter { it.type == accountType }
                        .sortByLastSelectionTime(accountManager)
                )
            }

            accountManager.addOnAccountsUpdatedListener(
                listener,
                Handler(Looper.getMainLooper()),
                true
            )

            // Unregisters the listener when the subscription is disposed, so AccountManager does
            // not keep calling into a dead emitter.
            emitter.setCancellable {
                accountManager.removeOnAccountsUpdatedListener(listener)
            }
        }
    }

    /**
     * Unlike getCurrentAccountState, returns a state for every account, in selection order.
     */
    fun getAccountStates(): List<AccountState> {
        return getAccounts()
            .map { it.toAccountState() }
    }

    fun getAccountStateObservable() = accountStateObservable

    fun getAccountType() = accountType

    fun getCurrentAccountState() = getFirstAccountState()

    /**
     * The account's Room database, taken from the Koin scope named by accountId, is closed before
     * its file is deleted. A deletion failure is logged, not rethrown.
     */
    fun deleteAccountDatabase(accountId: String) {
        Timber.i("Deleting database for $accountId")
        val accountScope = getKoin().getScope(accountId)
        accountScope.get<RoomDatabase>(RoomDatabase::class, null, null).close()
        try {
            context.deleteDatabase(accountId)
            Timber.d("deleted db $accountId with success")
        } catch (e: Exception) {
            Timber.e(e, "error while deleting db $accountId")
        }
    }

    suspend fun getSettingSelectedAccountId() =
        accountPref.data.catchAndLogPrefs().map {
            it[selectedAccountIdKey]
        }.first()

    suspend fun setSettingSelectedAccountId(accountId: String?) {
        accountPref.edit { it.putOrRemove(selectedAccountIdKey, accountId) }
    }
}
