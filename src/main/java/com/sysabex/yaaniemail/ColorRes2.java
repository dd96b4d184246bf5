package com.sysabex.yaaniemail;

/** Color ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ColorRes2 {
    private ColorRes2() {
    }

    public static final int defaultTextColor = com.sysabex.yaaniemail.R.color.defaultTextColor;
    public static final int draft_prefix = com.sysabex.yaaniemail.R.color.draft_prefix;
    public static final int f = com.sysabex.yaaniemail.R.attr.f; // a theme attribute: its users read it from the theme
    public static final int freeTextColor = com.sysabex.yaaniemail.R.attr.freeTextColor; // a theme attribute: its users read it from the theme
    public static final int hintHighlight = com.sysabex.yaaniemail.R.color.hintHighlight;
    public static final int labelTextColor = com.sysabex.yaaniemail.R.color.labelTextColor;
    public static final int notificationColorDefault = com.sysabex.yaaniemail.R.color.notificationColorDefault;
    public static final int notification_icon_tint = com.sysabex.yaaniemail.R.color.notification_icon_tint;
    public static final int progress = com.sysabex.yaaniemail.R.color.progress;
    public static final int progressBackground = com.sysabex.yaaniemail.R.color.progressBackground;
}
