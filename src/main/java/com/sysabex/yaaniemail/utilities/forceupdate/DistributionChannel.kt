package com.sysabex.yaaniemail.utilities.forceupdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.extensions.getSharedPrefs
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseActivity
import com.sysabex.yaaniemail.utilities.AppInfoUtil
import config.GoogleOAuthConfig
import logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Base class which holds common constants for each distribution type and defines required actions per type.
 *
 * @property distributionType used to identify which distribution type is being represented
 * @property updateMessage the update message of the distribution type
 * @property storeUrl used to redirect user for the distribution type
 */
abstract class DistributionChannel : KoinComponent {

    /**
     * Custom getters re-read the text from GoogleOAuthConfig on each access rather than caching
     * it.
     */
    protected val supportText get() = GoogleOAuthConfig.supportText()
    protected val storeText get() = GoogleOAuthConfig.storeText()
    protected val defaultText get() = GoogleOAuthConfig.defaultText()

    private val prefsKey = "ignoredUpdates"
    private val context: Context by inject()
    private val configRepository: AppConfigRepository by inject()
    private val accountManager: AccountManager by inject()
    /**
     * Lazy so the injected context is only resolved on first preference access, not at
     * construction.
     */
    private val sharedPreferences: SharedPreferences by lazy { context.getSharedPrefs(prefsKey) }

    abstract val storeUrl: String
    abstract val updateMessage: String
    abstract val distributionType: AppDistributionType

    /**
     * Decides which action should be performed given the app and supported versions.
     *
     * @return a [UpdateAction] used for deciding on the appearance of the update screen
     */
    open fun resolveUpdateAction(): UpdateAction {
        val appVersion: Int = AppInfoUtil.getVersionCode(context)
        // retryCount serves here as the minimum (recommended) version code and also as the
        // ignore-preference key.
        val minimumVersionCode = configRepository.recommendedVersionCode
        val requiredVersion = configRepository.minAppVersion

        AppLogger.log("Minimum version code is $minimumVersionCode, required version code $requiredVersion and app version is $appVersion")
        AppLogger.log("Is minimum version code ignored? ${isVersionIgnored()}")

        // Branch order matters: when appVersion equals minimumVersionCode, the first branch
        // already returns DoNothing, so the second only sees appVersion below the minimum.
        return when {
            // Example with required 100 and minimum 110: app 120 gives DoNothing, and app 105
            // gives DoNothing only if 110 was ignored.
            appVersion >= requiredVersion && (appVersion >= minimumVersionCode || isVersionIgnored()) -> {
                UpdateAction.DoNothing
            }
            // Example with required 100 and minimum 110: app 105 not ignored gives
            // RecommendUpdate.
            requiredVersion <= appVersion && appVersion <= minimumVersionCode && !isVersionIgnored() -> {
                UpdateAction.RecommendUpdate
            }
            else -> {
                // Anything below requiredVersion lands here regardless of ignores, e.g. app 95
                // with required 100.
                UpdateAction.ForceUpdate
            }
        }
    }

    /**
     * This function is called in case of an update action is no longer desired and the prompting of it will be ignored.
     * The decision is stored on the shared preferences under the current minimum version code.
     */
    private fun ignoreCurrentVersion() {
        val timestamp = System.currentTimeMillis()
        // Only the key's presence is checked later; the timestamp value is never read here. A new
        // retryCount value means a new key, so the prompt returns.
        sharedPreferences.edit().putLong(configRepository.recommendedVersionCode.toString(), timestamp).apply()
    }

    /**
     * Proceeds to the next step from the update screen and navigates to related activity.
     */
    fun proceedFromUpdate(activity: BaseActivity) {
        // Stored before navigating so the recommendation is not shown again for this minimum
        // version.
        ignoreCurrentVersion()
        when (accountManager.isUserLoggedIn()) {
            true -> activity.openHomeScreen()
            false -> activity.openLoginScreen()
        }
    }

    /**
     * Starts store intent for the current store url.
     */
    fun openStore(context: Activity) {
        // With an empty storeUrl, Uri.parse yields an empty URI and the intent may find no
        // handler.
        val intent = buildViewIntent()
        context.startActivity(intent)
    }

    /**
     * This function builds up an external view intent for the current store url.
     *
     * @see openStore
     * @return new viewing intent
     */
    private fun buildViewIntent(): Intent = Intent(Intent.ACTION_VIEW).apply {
        this.data = Uri.parse(storeUrl)
    }

    /**
     * This preference is used to determine whether the update for the current minimum version code has been ignored.
     */
    private fun isVersionIgnored(): Boolean = sharedPreferences.contains(configRepository.recommendedVersionCode.toString())
}
