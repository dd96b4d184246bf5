/*
 * Builds the SSO authorize address that a login opens and reads the token from the address the SSO
 * service calls back with. buildConnectUri gets the language, a dark-mode flag and a host that
 * depends on the environment from private helpers, appends them as query parameters, then decodes
 * the whole string and parses it again. parseCallback takes the token, result code and result name
 * from the callback query and rejects a callback that has no token. No state is kept between
 * calls.
 */
package com.sysabex.yaaniemail.services.network

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.login.data.SsoConnectData
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import java.util.Locale
import timber.log.Timber

object SsoConnectHelper {
    fun bearer(token: String) = "Bearer $token"

    fun buildConnectUri(email: String, appConfigs: AppConfigRepository, appTheme: Theme, environmentManager: EnvironmentManager, context: Context): Uri {
        val language = currentLanguage()
        val darkMode = darkModeValue(appTheme, context)

        val ssoAuthorizeUrl = ssoAuthorizeUrl(environmentManager)

        val uri = Uri.parse(ssoAuthorizeUrl).buildUpon()
            .appendQueryParameter("serviceId", appConfigs.appCode)
            .appendQueryParameter("serviceRedirectUrl", appConfigs.authRedirectUri)
            .appendQueryParameter("language", language)
            .appendQueryParameter("darkMode", darkMode)
            .appendQueryParameter("email", email)
            .appendQueryParameter("deviceType", "ANDROID")
            .build()
        Timber.d("sso connect url: $uri")
        return Uri.parse(Uri.decode(uri.toString()))
    }

    fun parseCallback(uri: Uri): SsoConnectData {
        // The query carries the token, so only the address part is logged
        Timber.d("Received callback is ${uri.buildUpon().clearQuery().build()}")
        val token = uri.getQueryParameter("token")
        val resultCode = uri.getQueryParameter("resultCode")
        val resultName = uri.getQueryParameter("resultName")
        // A missing or empty token throws, while resultCode and resultName may stay null in the
        // returned data.
        if (token.isNullOrEmpty()) {
            throw IllegalStateException("Failed to validate intent")
        }
        return SsoConnectData(token = token, resultCode = resultCode, resultName = resultName)
    }

    private fun darkModeValue(appTheme: Theme, context: Context): String {
        // Only DARK forces "1". SYSTEM_DEFAULT follows the device night mode, and every other
        // theme sends "0".
        return when (Theme.fromValue(appTheme.theme)) {
            Theme.DARK -> "1"
            Theme.SYSTEM_DEFAULT -> {
                val nightModeFlags =
                    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                when (nightModeFlags) {
                    Configuration.UI_MODE_NIGHT_YES -> "1"
                    Configuration.UI_MODE_NIGHT_NO -> "0"
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> "0"
                    else -> "0"
                }
            }
            else -> "0"
        }
    }

    private fun currentLanguage(): String {
        val language = Locale.getDefault().language
        // Only Turkish is passed through; a device set to "de" sends "en".
        return language.takeIf { it == "tr" } ?: "en"
    }

    private fun ssoAuthorizeUrl(environmentManager: EnvironmentManager): String {
        // Only an exact match on this domain picks the accounts host; every other value gets the
        // accounts-tst host.
        return if (environmentManager.selectedDomain == "mail.example") {
            "https://accounts.suite.example/sso-login/authorize"
        } else {
            "https://accounts-tst.suite.example/sso-login/authorize"
        }
    }
}
