package com.sysabex.yaaniemail;

/** Dimension ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class DimenRes {
    private DimenRes() {
    }

    public static final int a = com.sysabex.yaaniemail.R.dimen.a;
    public static final int eventStartPadding = com.sysabex.yaaniemail.R.dimen.eventStartPadding;
    public static final int spam_banner_height = com.sysabex.yaaniemail.R.dimen.spam_banner_height;
}
