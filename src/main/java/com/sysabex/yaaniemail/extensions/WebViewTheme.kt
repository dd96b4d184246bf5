/*
 * Switches a WebView's content between normal and darkened rendering to follow the app theme.
 * applyThemeToWebView decides from the chosen Theme and the system night mode, and the two
 * WebSettings helpers set both the newer algorithmic darkening and the older force-dark switch,
 * each only when the installed WebView reports that feature.
 */
package com.sysabex.yaaniemail.extensions

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.sysabex.yaaniemail.ui.theme.Theme
import timber.log.Timber

private fun isAlgorithmicDarkeningSupported(): Boolean =
    WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)

private fun isForceDarkSupported(): Boolean =
    WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)

/**
 * The background becomes transparent for every theme. LIGHT returns without touching dark
 * settings; DARK, or any other choice while the system is in night mode, turns darkening on;
 * otherwise the settings are left as they were.
 */
fun WebView.applyThemeToWebView(themeChoice: Theme) {
    setBackgroundColor(Color.TRANSPARENT)
    if (themeChoice == Theme.LIGHT) {
        Timber.d("using light theme for webview")
        return
    }

    if (resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES || themeChoice == Theme.DARK) {
        settings.enableForceDark()
    }


}

/**
 * Lint's RequiresFeature check is suppressed because each call here is guarded by the feature
 * helpers above.
 */
@SuppressLint("RequiresFeature")
fun WebSettings.disableForceDark() {
    if (isAlgorithmicDarkeningSupported()) {
        WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, false)
    }
    if (isForceDarkSupported()) {
        WebSettingsCompat.setForceDark(this, WebSettingsCompat.FORCE_DARK_OFF)
    }
}

@SuppressLint("RequiresFeature")
fun WebSettings.enableForceDark() {
    if (isAlgorithmicDarkeningSupported()) {
        WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, true)
    }
    if (isForceDarkSupported()) {
        WebSettingsCompat.setForceDark(this, WebSettingsCompat.FORCE_DARK_ON)
        // This strategy lets pages that declare their own dark theme use it, and darkens only the
        // pages that do not.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
            WebSettingsCompat.setForceDarkStrategy(
                this,
                WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING
            )
        }
    }
}
