package com.sysabex.yaaniemail;

/** Color ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ColorResources {
    private ColorResources() {
    }

    public static final int already_logged_in_text = com.sysabex.yaaniemail.R.color.already_logged_in_text;
    public static final int login_candidate_text = com.sysabex.yaaniemail.R.color.login_candidate_text;
}
