// Stand-in for com.adjust.sdk:adjust-android (Adjust), which no registry serves.
// Attribution is not rebuilt: the calls record nothing and send nothing.
package com.adjust.sdk;

public final class Adjust {

    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }
}
