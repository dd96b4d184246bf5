// Stand-in for AndroidX WebKit (androidx.webkit:webkit), which no registry serves: the dark-mode settings of a
// WebView, set through the platform API where WebViewFeature reports it. Only the members this app calls.
package androidx.webkit;

import android.os.Build;
import android.webkit.WebSettings;

public final class WebSettingsCompat {

    public static final int FORCE_DARK_OFF = 0;
    public static final int FORCE_DARK_ON = 2;
    public static final int DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING = 2;

    private WebSettingsCompat() {
    }

    public static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
        if (Build.VERSION.SDK_INT < 33) {
            throw new UnsupportedOperationException("ALGORITHMIC_DARKENING is not supported");
        }
        settings.setAlgorithmicDarkeningAllowed(allow);
    }

    @SuppressWarnings("deprecation")
    public static void setForceDark(WebSettings settings, int forceDarkMode) {
        if (Build.VERSION.SDK_INT < 29) {
            throw new UnsupportedOperationException("FORCE_DARK is not supported");
        }
        settings.setForceDark(forceDarkMode);
    }

    public static void setForceDarkStrategy(WebSettings settings, int forceDarkBehavior) {
        throw new UnsupportedOperationException("FORCE_DARK_STRATEGY is not supported");
    }
}
