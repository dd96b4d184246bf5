/*
 * Sets up the Obsalio push SDK and keeps its user profile in step with the selected account.
 * initialize registers lifecycle callbacks and builds a configuration with FCM and, when the build
 * flag allows, an HMS provider found by reflection. It then starts the SDK, sends the current user
 * and enables push. updateUser is reached both from there and from onAccountChanged. It sends an
 * empty user when there is no account, and otherwise builds a YaaniMailObsalioUser on appScope,
 * reading the inline-images preference from the account's Koin scope.
 */
package com.sysabex.yaaniemail.main.shell.obsalio

import logging.AppLogger
import org.koin.core.component.KoinComponent
import android.app.Application
import build.BuildFlags
import com.obsalio.NMActivityLifecycleCallbacks
import com.obsalio.NMProvider
import com.obsalio.Obsalio
import com.obsalio.ObsalioConfiguration
import com.obsalio.ObsalioUser
import com.obsalio.callbacks.NMInitSessionListener
import com.obsalio.nmfcm.NMFCMProvider
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.getEmail
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.analytics.AccountChangeListener
import com.sysabex.yaaniemail.services.analytics.models.ObsalioAccountType
import com.sysabex.yaaniemail.services.analytics.models.ObsalioThemeType
import com.sysabex.yaaniemail.services.analytics.models.YaaniMailObsalioUser
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.services.asObsalioType
import com.sysabex.yaaniemail.services.push.ObsalioPushReceiver
import com.sysabex.yaaniemail.utils.secrets.SecretsProvider
import config.GoogleOAuthConfig
import usecase.GetInlineImagesSecurityPreferenceUseCase
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.error.ScopeNotCreatedException

class ObsalioManager(
    private val appConfigRepository: AppConfigRepository,
    private val deviceManager: DeviceManager,
    private val accountManager: AccountManager,
    private val userBehaviorManager: UserBehaviorManager,
    private val context: Application,
    private val appScope: CoroutineScope
) : AccountChangeListener, KoinComponent {

    private fun toObsalioAccountType(account: AccountState): ObsalioAccountType {
        return account.asObsalioType()
    }

    /**
     * With no stored choice, Theme.LIGHT's value is used. The stored value is then mapped to a
     * Theme and on to the SDK's integer type.
     */
    private fun resolveThemeType(): Int {
        val stored = userBehaviorManager.themeChoice ?: Theme.LIGHT.theme
        val theme = Theme.fromValue(stored)
        return ObsalioThemeType.fromTheme(theme).type
    }

    fun initialize() {
        initObsalio()
    }

    /**
     * Any other failure, such as a missing no-argument constructor or a class that is not an
     * NMProvider, is only logged. The builder then keeps just the providers already added.
     */
    private fun addHmsProvider(builder: ObsalioConfiguration.Builder) {
        // Loaded reflectively; the HMS module may be missing from the classpath
        try {
            val clazz = Class.forName("com.obsalio.nmhms.NMHMSProvider")
            val provider = clazz.getDeclaredConstructor().newInstance() as NMProvider
            builder.addProvider(provider)
            AppLogger.logger.info("NMHMSProvider successfully added")
        } catch (e: ClassNotFoundException) {
            AppLogger.logger.error(e, "NMHMSProvider is not found")
        } catch (e: Exception) {
            AppLogger.logger.error(e, "Failed to instantiate NMHMSProvider")
        }
    }

    private fun initObsalio() {
        val account = accountManager.selectedAccount
        context.registerActivityLifecycleCallbacks(
            NMActivityLifecycleCallbacks(context)
        )

        // FCM is added in every build; HMS can only be appended after it.
        val builder = ObsalioConfiguration.Builder()
            .apiKey(SecretsProvider.getSecrets().getProdObsalioApiKey())
            .huaweiSenderId(GoogleOAuthConfig.huaweiSenderId())
            .firebaseSenderId(GoogleOAuthConfig.firebaseSenderId())
            .nmPushActionCallbacks(ObsalioPushReceiver())
            .usePushInstanceId(true)
            .addProvider(NMFCMProvider())
        if (BuildFlags.isHmsEnabled) {
            addHmsProvider(builder)
        } else {
            AppLogger.logger.info("HMSProvider is not needed in this build.")
        }

        AppLogger.logger.info("initialize Obsalio")
        // Both callbacks only log, and nothing later in this method depends on which one fires.
        Obsalio.init(
            builder.build(context),
            object : NMInitSessionListener {
                override fun onFailure(error: String) {
                    AppLogger.logger.warn("Error occurred when trying to init session with Obsalio. Error::$error\"")
                }

                override fun onSuccess() {
                    AppLogger.logger.warn("Obsalio session init completed")
                }
            }
        )
        // Runs after Obsalio.init, so updateUser talks to a configured SDK; the account is read
        // before init starts.
        updateUser(account)

        // Push is enabled on every initialize call, whatever the account state, and the logged
        // flag reports the SDK's answer right after.
        Obsalio.enablePush()
        AppLogger.logger.info("Is Obsalio push enabled ${Obsalio.isPushEnabled()}")
    }

    fun updateUser(account: AccountState?) {
        // The theme is read before branching, so both paths use the value at call time rather than
        // when the coroutine runs.
        val themeType = resolveThemeType()
        // A null account or the Account.Consumer value gets a blank ObsalioUser, sent
        // synchronously without the coroutine below.
        if (account == null || account == AccountState.Absent) {
            // Only null and AccountState.Absent take this path; every other account state goes
            // through the coroutine.
            AppLogger.logger.info("Obsalio user is updated with empty user")
            Obsalio.updateUser(ObsalioUser())
            return
        }
        // updateUser returns before this user is sent.
        appScope.launch {
            // Falls back to preference id 0 when the account scope does not exist yet
            val inlineImagesSecurity = try { getKoin().getScope(getEmail(account)).get<GetInlineImagesSecurityPreferenceUseCase>(GetInlineImagesSecurityPreferenceUseCase::class, null, null).invoke().id } catch (e: ScopeNotCreatedException) {
                AppLogger.logger.debug("$e Account scope not found for ${LogFormatter.mask(getEmail(account))}, using default preference")
                0
            }
            val user = YaaniMailObsalioUser().apply {
                // The device id is keyed by the currently selected account id, read at this
                // moment, not by the account passed in.
                userId = deviceManager.getOrGenerateDeviceId(accountManager.selectedAccountId)
                setAccountType(toObsalioAccountType(account).type)
                language = Locale.getDefault().language
                email = getEmail(account)
                setThemePreference(themeType)
                setInlineImagesSecurity(inlineImagesSecurity)
            }
            Obsalio.updateUser(user)
            // The device id and account type are computed again for the log instead of being read
            // back from the built user.
            AppLogger.logger.info(
                "Obsalio user is updated with  userId: ${
                    deviceManager.getOrGenerateDeviceId(
                        accountManager.selectedAccountId
                    )
                }, accountType: ${
                    toObsalioAccountType(
                        account
                    ).type
                }, language: ${Locale.getDefault().language}, email: ${LogFormatter.mask(getEmail(account))}" +
                        " inline images security images $inlineImagesSecurity and theme: $themeType} "
            )
        }

    }

    /**
     * Always re-reads the current account, so a null current account resets the Obsalio user to
     * empty.
     */
    override fun onAccountChanged() {
        // The callback carries no account, so whatever the manager currently has selected is what
        // gets sent.
        val account = accountManager.selectedAccount
        updateUser(account)
    }

}
