package com.sysabex.yaaniemail;

/** Menu ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class MenuResources {
    private MenuResources() {
    }

    public static final int menu_about_app = com.sysabex.yaaniemail.R.menu.menu_about_app;
}
