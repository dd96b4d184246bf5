/*
 * Serves app-wide settings from three layers: a server config kept in memory and persisted as JSON
 * in the default shared preferences, the current account's config stored as a JSON account field,
 * and constants fixed in code. updateServerConfig replaces the in-memory copy and writes it with a
 * timestamp. getCachedServerConfig reloads it from preferences whenever memory is empty, so values
 * survive restarts until clearServerConfigs drops them. Attachment limits try the account config
 * first, then the server config, then a built-in default. Build flags map
 * AppDistributionType.findGooglePlayType onto booleans, retry counts and a DistributionChannel.
 */
package com.sysabex.yaaniemail.repository.config

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.accounts.currentAccountId
import com.sysabex.yaaniemail.accounts.isPremiumState
import com.sysabex.yaaniemail.accounts.membershipState
import com.sysabex.yaaniemail.data.responses.AccountConfigResponse
import com.sysabex.yaaniemail.data.responses.ServerConfigResponse
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.services.account.AccountProvideState
import com.sysabex.yaaniemail.utilities.forceupdate.AppDistributionType
import com.sysabex.yaaniemail.utilities.forceupdate.DebugDistributionChannel
import com.sysabex.yaaniemail.utilities.forceupdate.DevDistributionChannel
import com.sysabex.yaaniemail.utilities.forceupdate.DistributionChannel
import com.sysabex.yaaniemail.utilities.forceupdate.GooglePlayDistributionChannel
import com.sysabex.yaaniemail.utilities.forceupdate.HuaweiDistributionChannel
import com.sysabex.yaaniemail.utilities.forceupdate.IctStoreDistributionChannel
import com.sysabex.yaaniemail.utilities.forceupdate.UnknownDistributionChannel
import com.sysabex.yaaniemail.utils.extensions.putJson
import org.koin.core.component.KoinComponent
import java.io.File
import timber.log.Timber
import io.reactivex.Completable

/**
 * The injected gson serializes account configs, and KoinComponent supplies getKoin for the
 * per-account scopes.
 */
class AppConfigRepository(
    private val context: Context,
    private val accountStorage: AccountStorage,
    private val gson: Gson
) : KoinComponent {

    private val serverConfigsKey = "serverConfigs"

    /**
     * Null means not yet loaded, cleared, or unparsable, and every getter retries the preferences
     * read while it stays null.
     */
    private var cachedServerConfig: ServerConfigResponse? = null

    /**
     * Mutable and kept only in memory; getQuotaWarningThreshold returns it, so a change lasts
     * until the object is recreated.
     */
    var threshold: Float = 95f

    /** The used share of the mailbox, in percent, from which the warnings screen shows a quota warning. */
    fun getQuotaWarningThreshold(): Float = threshold

    /** From a full mailbox on, the warnings screen shows the critical quota warning instead. */
    fun getCriticalQuotaThreshold(): Float = 100f

    /**
     * A server value of "3" allows three accounts; a missing or non-numeric value such as "abc"
     * falls back to 5.
     */
    private fun getMaxAccounts(): Int = getCachedServerConfig()?.androidSimultaneouslyUsableAccountLimit?.toIntOrNull() ?: 5

    fun canAddAccount(): Boolean {
        // Counts every stored account state, so with the default limit of 5 and five accounts this
        // returns false.
        return accountStorage.getAccountStates().size < getMaxAccounts()
    }

    /**
     * After this, getCachedServerConfig finds no stored JSON, and every server-backed getter
     * returns its built-in default.
     */
    fun clearServerConfigs() {
        cachedServerConfig = null
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit { remove(serverConfigsKey) }
        prefs.edit { remove(lastUpdateTimeKey) }
    }

    /**
     * True for IctStore, Debug and Dev, the same set as isInternalBuild and isIctOrDebugBuild.
     */
    val isInternalTestBuild: Boolean
        get() = when (AppDistributionType.findGooglePlayType()) {
            AppDistributionType.IctStore,
            AppDistributionType.Debug,
            AppDistributionType.Dev -> true

            AppDistributionType.GooglePlayStore,
            AppDistributionType.HuaweiStore,
            AppDistributionType.Unknown -> false
        }

    /**
     * The cache must be set first because saveServerConfigs serializes cachedServerConfig rather
     * than the argument.
     */
    fun updateServerConfig(config: ServerConfigResponse) {
        cachedServerConfig = config
        saveServerConfigs()
        saveLastUpdateTime()
    }

    /**
     * Branch order matters: a device at its account limit reports ReachedToLimit even when SSO
     * accounts exist. The SSO state needs both a stored account and a non-empty SSO device id.
     */
    fun getAccountProvideState(): AccountProvideState {
        return when {
            !canAddAccount() -> AccountProvideState.ReachedToLimit
            hasSsoAccounts() -> AccountProvideState.CanAddMultipleSsoAccount
            accountStorage.getAccountStates().isNotEmpty() -> AccountProvideState.CanAddNewAccount
            else -> AccountProvideState.NoAccountAddedYet
        }
    }

    val pageSize: Int
        get() = 1000

    fun updateCurrentAccountConfig(): Completable {
        // The id is captured before the request, so the response is saved under the account that
        // was current at call time even if the user switches meanwhile.
        val accountId = accountStorage.currentAccountId()
        // onErrorComplete swallows failures, so the returned Completable always completes, and a
        // failed fetch leaves the stored config unchanged.
        return getAccountRepository().getAccountConfig()
            .doOnSuccess { saveAccountConfig(it, accountId) }
            .doOnSuccess { accountConfig -> Timber.d("get account config successfully $accountConfig") }
            .doOnError { Timber.e(it, "can\'t get account config") }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Requires a Koin scope whose id is the current account id; the repository therefore belongs
     * to whichever account is current at call time.
     */
    private fun getAccountRepository(): AccountRepository {
        return getKoin()
            .getScope(accountStorage.currentAccountId())
            .get(
                clazz = AccountRepository::class,
                qualifier = null,
                parameters = null
            )
    }

    val separators: List<Char>
        get() = Separators.separators

    /**
     * The default id is evaluated on each call; the config is stored as a JSON string that
     * overwrites any earlier CONFIG value.
     */
    fun saveAccountConfig(
        accountConfig: AccountConfigResponse,
        accountId: String = accountStorage.currentAccountId()
    ) {
        accountStorage.setAccountField(AccountField.CONFIG, gson.toJson(accountConfig), accountId)
    }

    private fun hasSsoAccounts() = accountStorage.getAccountStates().isNotEmpty() && accountStorage.getSsoDeviceId().isNotEmpty()

    /**
     * A null field, a blank string and malformed JSON all yield null, so callers drop to the
     * server or built-in fallbacks.
     */
    private fun getAccountConfig(): AccountConfigResponse? {
        val accountConfig = accountStorage.getAccountField(AccountField.CONFIG)
        return try {
            accountConfig?.takeIf { it.isNotBlank() }?.let {
                gson.fromJson<AccountConfigResponse>(it, object : TypeToken<AccountConfigResponse>() {}.type)
            }
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    /**
     * A shared list that the separators property returns.
     */
    object Separators {
        val separators = listOf(';', ',')
    }

    /**
     * Both password limits parse server strings; missing or non-numeric values give 100 for the
     * maximum and 8 for the minimum.
     */
    val passwordMaxCharLimit: Int
        get() = getCachedServerConfig()?.passwordMaxCharLimit?.toIntOrNull() ?: 100

    val passwordMinCharLimit: Int
        get() = getCachedServerConfig()?.passwordMinCharLimit?.toIntOrNull() ?: 8

    /**
     * Both version codes default to 0 when the server config is absent or the value does not
     * parse.
     */
    val recommendedVersionCode: Int
        get() = getCachedServerConfig()?.androidRecommendedVersionCode?.toIntOrNull() ?: 0


    val minAppVersion: Int
        get() = getCachedServerConfig()?.androidMinimumRequiredVersionCode?.toIntOrNull() ?: 0

    val appName: String
        get() = "SampleApp"

    val mobconCallbackUrl: String
        get() = "sampleapp://mobconcallback"


    val connectTimeout: Int
        get() = 5


    val maxRetries: Int
        get() = 6

    val batchLimit: Int
        get() = 250

    val timeoutSeconds: Int
        get() = 120


    /** The largest profile photo sent as is (SettingsAccountViewModel); the configs hold no own photo limit, so one attachment's. */
    fun getMaxPhotoSize(): Long = maxAttachmentSize

    /**
     * For example, an account value of "10485760" wins; if it is missing or "abc", the server's
     * per-item size is tried, and then 26214400.
     */
    val maxAttachmentSize: Long
        get() {
            return getAccountConfig()?.emailAttachmentPerSize?.toLongOrNull()  // account config (birinci öncelik)
                ?: getCachedServerConfig()?.emailAttachmentPerItemSize?.toLongOrNull()  // server config fallback
                ?: 26214400L                                                           // hardcoded fallback
        }


    val cacheDurationSeconds: Long
        get() = 604800L


    val chunkSize: Int
        get() = 1048576


    /**
     * This is the same span as cacheDurationSeconds multiplied by 1000.
     */
    val cacheDuration: Long
        get() = 604800000L

    /**
     * The alarm reminder day limit defaults to 5 without a usable server value.
     */
    val alarmReminderDayLimit: Int
        get() = getCachedServerConfig()?.androidAlarmReminderDayLimit?.toIntOrNull() ?: 5


    val threadPoolSize: Int
        get() = 4

    val appCode: String
        get() = "1003"

    val listSeparator: Char
        get() = ';'

    /**
     * Uses the same three-step chain as maxAttachmentSize, but with the total-size fields and a
     * default of 52428800.
     */
    val maxMailSize: Long
        get() {
            return getAccountConfig()?.emailAttachmentTotalSize?.toLongOrNull()  // account config (birinci öncelik)
                ?: getCachedServerConfig()?.emailAttachmentTotalSize?.toLongOrNull()  // server config fallback
                ?: 52428800L                                                         // hardcoded fallback
        }

    /**
     * The server field name is used as it is spelled.
     */
    val minimumUsernameCharLimit: Int
        get() = getCachedServerConfig()?.minimumUsernameCharLenght?.toIntOrNull() ?: 4


    /**
     * String.toBoolean gives true only for "true" in any case, so a server "yes" yields false; the
     * true default applies only when the field is null.
     */
    val isVerificationCaptchaEnabled: Boolean
        get() = getCachedServerConfig()?.verificationCaptchaIsEnabled?.toBoolean() ?: true

    val sessionTimeoutSeconds: Long
        get() = 30L

    val isCorporateLoginEnabled: Boolean
        get() = getCachedServerConfig()?.isCorporateLoginEnabled?.toBoolean() ?: false

    val isInternalBuild: Boolean
        get() = when (AppDistributionType.findGooglePlayType()) {
            AppDistributionType.IctStore,
            AppDistributionType.Debug,
            AppDistributionType.Dev -> true

            AppDistributionType.GooglePlayStore,
            AppDistributionType.HuaweiStore,
            AppDistributionType.Unknown -> false
        }

    /**
     * Unlike isInternalBuild, IctStore counts as false here, so only Debug and Dev are true.
     */
    val isDebugBuild: Boolean
        get() = when (AppDistributionType.findGooglePlayType()) {
            AppDistributionType.IctStore,
            AppDistributionType.GooglePlayStore,
            AppDistributionType.HuaweiStore,
            AppDistributionType.Unknown -> false

            AppDistributionType.Debug,
            AppDistributionType.Dev -> true
        }

    val isGlobalCaptchaEnabled: Boolean
        get() = getCachedServerConfig()?.isGlobalCaptchaEnabled?.toBoolean() ?: false

    /**
     * IctStore, Debug, Dev and Unknown all count as sideloaded; only the two store types are
     * excluded.
     */
    val isSideloadedDistribution: Boolean
        get() = AppDistributionType.findGooglePlayType() != AppDistributionType.GooglePlayStore && AppDistributionType.findGooglePlayType() != AppDistributionType.HuaweiStore

    val isIctOrDebugBuild: Boolean
        get() = AppDistributionType.findGooglePlayType().let { it == AppDistributionType.IctStore || it == AppDistributionType.Debug || it == AppDistributionType.Dev }


    val authRedirectUri: String
        get() = "sampleapp://auth"

    val isMsisdnMandatory: Boolean
        get() = getCachedServerConfig()?.msisdnIsMandatory?.toBoolean() ?: true

    /**
     * Debug and Dev count as store builds here, while IctStore and Unknown do not.
     */
    val isStoreBuild: Boolean
        get() = when (AppDistributionType.findGooglePlayType()) {
            AppDistributionType.IctStore,
            AppDistributionType.Unknown -> false
            AppDistributionType.GooglePlayStore,
            AppDistributionType.HuaweiStore,
            AppDistributionType.Debug,
            AppDistributionType.Dev -> true
        }

    /**
     * Gives 2 for IctStore, Debug and Dev, 3 for the two stores and 4 for Unknown.
     */
    val retryPolicy: Int
        get() = when (AppDistributionType.findGooglePlayType()) {
            AppDistributionType.IctStore,
            AppDistributionType.Debug,
            AppDistributionType.Dev -> 2

            AppDistributionType.GooglePlayStore,
            AppDistributionType.HuaweiStore -> 3

            AppDistributionType.Unknown -> 4
        }

    val maxNameLength: Int
        get() = 128

    /**
     * A new channel object is built on every access, and only the Google Play channel receives the
     * context.
     */
    val distributionChannel: DistributionChannel
        get() = when (AppDistributionType.findGooglePlayType()) {
            AppDistributionType.IctStore -> IctStoreDistributionChannel()
            AppDistributionType.GooglePlayStore -> GooglePlayDistributionChannel(context)
            AppDistributionType.HuaweiStore -> HuaweiDistributionChannel()
            AppDistributionType.Debug -> DebugDistributionChannel()
            AppDistributionType.Dev -> DevDistributionChannel()
            AppDistributionType.Unknown -> UnknownDistributionChannel()
        }

    /**
     * Defaults to true when the preference has never been written.
     */
    val isToolbarBottomNavigationHidden: Boolean
        get() {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("hideToolbarBottomNavigation", true)
        }

    /**
     * The in-app rating threshold defaults to 2 without a usable server value.
     */
    val inAppRatingSendMailThreshold: Int
        get() = getCachedServerConfig()?.androidInAppRatingSendMailThreshold?.toIntOrNull() ?: 2

    //Log
    val logFileName: String
        get() = "log.txt"

    /**
     * Each access checks for the applogs folder under filesDir and creates it when it is absent.
     */
    val logDirectory: File
        get() {
            val folder = File(context.filesDir, "applogs")
            if (!folder.exists()) {
                folder.mkdir()
            }
            return folder
        }

    // Premium accounts get the higher limit
    val premiumAwareLimit: Int
        get() = if (isPremiumState(accountStorage.membershipState)) 25 else 10

    /**
     * Uses the same precedence as maxAttachmentSize: the account item limit, then the server's
     * item limit, then 50.
     */
    val attachmentItemLimit: Int
        get() {
            return getAccountConfig()?.emailAttachmentItemLimit?.toIntOrNull()  // account config (birinci öncelik)
                ?: getCachedServerConfig()?.emailAttachmentItem?.toIntOrNull()  // server config fallback
                ?: 50                                                           // hardcoded fallback
        }
    val debounceMillis: Long
        get() = 500L

    /**
     * Writes under serverConfigsKey, the same key that getCachedServerConfig reads and
     * clearServerConfigs removes.
     */
    private fun saveServerConfigs() {
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putJson(serverConfigsKey, cachedServerConfig)
        }
    }

    private val lastUpdateTimeKey = "lastServerConfigsUpdateTime"

    /**
     * Stores wall-clock milliseconds of the latest updateServerConfig; clearServerConfigs removes
     * it together with the config.
     */
    private fun saveLastUpdateTime() {
        val currentTime = System.currentTimeMillis()
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putLong(lastUpdateTimeKey, currentTime)
        }
    }

    /**
     * Loads lazily: only when memory is empty does it read preferences, parsing with a fresh Gson
     * instead of the injected one. A missing key gives null, and malformed JSON is caught and also
     * yields null.
     */
    private fun getCachedServerConfig(): ServerConfigResponse? {
        if (cachedServerConfig == null) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val json = prefs.getString(serverConfigsKey, null)
            cachedServerConfig = try {
                Gson().fromJson(json, ServerConfigResponse::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
        return cachedServerConfig
    }


}
