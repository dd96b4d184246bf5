package com.sysabex.yaaniemail.main.shell;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ShellLayouts {
    private ShellLayouts() {
    }

    public static final int activityMain = com.sysabex.yaaniemail.R.layout.activity_main;
}
