// Stand-in for AndroidX WebKit (androidx.webkit:webkit), which no registry serves: tells which WebView
// settings this platform offers. Only the members this app calls.
package androidx.webkit;

import android.os.Build;

public final class WebViewFeature {

    public static final String FORCE_DARK = "FORCE_DARK";
    public static final String FORCE_DARK_STRATEGY = "FORCE_DARK_STRATEGY";
    public static final String ALGORITHMIC_DARKENING = "ALGORITHMIC_DARKENING";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        switch (feature) {
            case ALGORITHMIC_DARKENING:
                return Build.VERSION.SDK_INT >= 33;
            case FORCE_DARK:
                return Build.VERSION.SDK_INT >= 29;
            default:
                // The force-dark strategy is only offered by the WebView provider, not by the platform.
                return false;
        }
    }
}
