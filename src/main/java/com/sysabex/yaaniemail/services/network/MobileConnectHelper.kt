/*
 * Builds an OpenID Connect authorization URL for phone-number sign-in and reads the values from
 * the redirect that comes back. One fresh UUID per URL goes into both nonce and state, with the
 * state prefixed by the action type. parseCallback checks only that a state is present; code and
 * error are passed on unchecked.
 */
package com.sysabex.yaaniemail.services.network

import android.net.Uri
import com.sysabex.yaaniemail.model.MobileConnectAction
import com.sysabex.yaaniemail.model.MobileConnectData
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utils.UuidGenerator
import java.util.Locale
import logging.AppLogger

object MobileConnectHelper {

    private fun normalizePhoneNumber(phoneNumber: String): String {
        // "905551234567" becomes "5551234567". Any other input, such as "4915112345678", gets "00"
        // prepended.
        return if (phoneNumber.startsWith("90")) {
            phoneNumber.substring(2)
        } else {
            "00$phoneNumber"
        }
    }

    fun buildAuthorizeUrl(
        phoneNumber: String,
        action: MobileConnectAction,
        appConfigs: AppConfigRepository,
    ): String {
        // Uri.Builder percent-encodes every query value, including the phone hint. Both locale
        // parameters carry only the default locale's language code, such as "en".
        val uuid = UuidGenerator.generate()
        val url = Uri.Builder()
            .scheme("https")
            .authority("hizligiris.com.tr")
            .appendPath("hizligiris")
            .appendPath("oauth")
            .appendPath("authorize")
            .appendQueryParameter("client_id", appConfigs.appName)
            .appendQueryParameter("prompt", action.type)
            .appendQueryParameter("acr_values", action.levelOffAssurance.toString())
            .appendQueryParameter("display", "page")
            .appendQueryParameter("scope", "openid phone")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("ui_locales", Locale.getDefault().language)
            .appendQueryParameter("claims_locales", Locale.getDefault().language)
            .appendQueryParameter("redirect_uri", appConfigs.mobconCallbackUrl)
            .appendQueryParameter("nonce", "Nonce.$uuid")
            .appendQueryParameter("state", "${action.type}.$uuid")
            .appendQueryParameter("login_hint", normalizePhoneNumber(phoneNumber))
            .build()
        return url.toString()
    }

    fun parseCallback(url: String): MobileConnectData {
        val uri = Uri.parse(url)
        // The query carries the authorization code, so it is left out of the log
        AppLogger.debug("Received callback is ${uri.buildUpon().clearQuery().build()}")

        // Each lookup returns the decoded value, or null when the parameter is absent.
        val code = uri.getQueryParameter("code")
        val error = uri.getQueryParameter("error")
        val state = uri.getQueryParameter("state")

        // A missing or empty state throws IllegalStateException. A null code with a present state
        // still yields data.
        if (state.isNullOrEmpty()) {
            throw IllegalStateException("Failed to validate intent")
        }

        return MobileConnectData(code, state, error)
    }
}
