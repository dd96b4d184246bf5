/*
 * Registers the device with the Obsalio SDK and keeps its user record in line with the app's
 * accounts. initUserUpdates first runs initObsalio, which configures and initialises the SDK,
 * sends a first record for the selected account and enables push. It then hands
 * tryUpdateObsalioUser to accountsFlow. Both records use a userId built from the device id for the
 * selected account id, plus the theme code from getThemeType.
 */
package com.sysabex.yaaniemail.services

import android.content.Context
import com.obsalio.NMInitializer
import com.obsalio.Obsalio
import com.obsalio.ObsalioConfiguration
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.accounts.accountEmail
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.analytics.models.ObsalioThemeType
import com.sysabex.yaaniemail.services.analytics.models.YaaniMailObsalioUser
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.services.push.ObsalioPushReceiver
import com.sysabex.yaaniemail.ui.theme.Theme
import config.GoogleOAuthConfig
import java.util.Locale
import timber.log.Timber

/**
 * Sends the selected account's device id, account type and theme to Obsalio at start-up, then
 * sends a fuller user record each time accountsFlow emits.
 */
class ObsalioManager(
    private val appConfigRepository: AppConfigRepository,
    private val deviceManager: DeviceManager,
    private val accountManager: AccountManager,
    private val userBehaviorManager: UserBehaviorManager,
    private val context: Context
) {

    /**
     * When no theme choice is stored, falls back to Theme.LIGHT's value. It then converts the
     * value through Theme.fromValue and ObsalioThemeType into the numeric code sent to Obsalio.
     */
    private fun getThemeType(): Int {
        val theme = userBehaviorManager.getThemeChoice() ?: Theme.LIGHT.theme
        return ObsalioThemeType.fromTheme(Theme.fromValue(theme)).type
    }

    /**
     * Reads selectedAccount once into a local, so the account type that is sent and the one that
     * is logged come from the same state.
     */
    private fun initObsalio() {
        val selectedAccount = accountManager.selectedAccount
        // The API key depends on the distribution channel returned by appConfigRepository. Both
        // Huawei and Firebase sender ids are set, and ObsalioPushReceiver is registered for push
        // actions.
        val obsalioConfig = ObsalioConfiguration.Builder().apply {
            apiKey(appConfigRepository.getDistributionChannel().obsalioApiKey())
            huaweiSenderId(GoogleOAuthConfig.huaweiSenderId())
            firebaseSenderId(GoogleOAuthConfig.firebaseSenderId())
            nmPushActionCallbacks(ObsalioPushReceiver())
            usePushInstanceId(true)
        }
        // Keep this order: components, then Obsalio.init, and only then updateUser and enablePush
        // below.
        NMInitializer.initializeComponents(context)
        Obsalio.init(obsalioConfig.build(context))
        val obsalioUser = YaaniMailObsalioUser().apply {
            userId =
                deviceManager.getOrGenerateDeviceId(accountManager.selectedAccountId)
            setAccountType(selectedAccount.asObsalioType().type)
            setThemePreference(getThemeType())
        }

        // This first record carries no language or email; those are sent only from
        // tryUpdateObsalioUser.
        Obsalio.updateUser(obsalioUser)
        // The log shows the masked form of the device id, not the raw id that was sent as userId.
        val accountTypeInfo =
            "onCreate: Obsalio user is updated with " + " userId: ${deviceManager.getMaskedDeviceId(accountManager.selectedAccountId)}," +
        " accountType: ${selectedAccount.asObsalioType().type}," +
        " and theme: ${getThemeType()} $selectedAccount"
        Timber.d(accountTypeInfo)

        Obsalio.enablePush()
        // Logs the push state as the SDK reports it after enablePush.
        Timber.d("Is Obsalio push enabled ${Obsalio.isPushEnabled()}")
    }

    fun initUserUpdates() {
        // Obsalio must be initialised before subscribing, because each accountsFlow emission calls
        // Obsalio.updateUser.
        initObsalio()
        accountManager.accountsFlow.n(::tryUpdateObsalioUser).Q()
    }

    /**
     * Account type and email come from the account passed in, but userId still comes from the
     * selected account id. Language is the default locale's language code, such as "en".
     */
    fun tryUpdateObsalioUser(account: AccountState) {
        val obsalioUser = YaaniMailObsalioUser().apply {
            userId = deviceManager.getOrGenerateDeviceId(accountManager.selectedAccountId)
            setAccountType(account.asObsalioType().type)
            language = Locale.getDefault().language
            email = account.accountEmail()
            setThemePreference(getThemeType())
        }
        Obsalio.updateUser(obsalioUser)
        val accountTypeInfo = "onUpdate: Obsalio user is updated with " +
            " userId: ${deviceManager.getMaskedDeviceId(accountManager.selectedAccountId)}, " +
            "accountType: ${account.asObsalioType().type}, " +
            "language: ${Locale.getDefault().language}, " +
            "email: ${account.accountEmail()} " +
            "and theme: ${getThemeType()} $account"
        Timber.d(accountTypeInfo)
    }
}
