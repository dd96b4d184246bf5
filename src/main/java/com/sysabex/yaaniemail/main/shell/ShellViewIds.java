/*
 * Exposes thirteen resource ids as constants. Nothing is computed: each field simply holds the id
 * of the same name in the generated R.id class.
 */
package com.sysabex.yaaniemail.main.shell;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ShellViewIds {
    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private ShellViewIds() {
    }

    public static final int addButton = com.sysabex.yaaniemail.R.id.addButton;
    public static final int avatarImage = com.sysabex.yaaniemail.R.id.avatarImage;
    public static final int bottomNavigation = com.sysabex.yaaniemail.R.id.bottomNavigation;
    public static final int contentLayout = com.sysabex.yaaniemail.R.id.contentLayout;
    public static final int coordinatorLayout = com.sysabex.yaaniemail.R.id.coordinatorLayout;
    public static final int fragmentContainer = com.sysabex.yaaniemail.R.id.fragmentContainer;
    public static final int linearContainer = com.sysabex.yaaniemail.R.id.linearContainer;
    public static final int logoImage = com.sysabex.yaaniemail.R.id.logoImage;
    public static final int navigationView = com.sysabex.yaaniemail.R.id.navigationView;
    /**
     * Holds the same id as progressBar in this package's R.id class, since both read
     * com.sysabex.yaaniemail.R.id.progressBar.
     */
    public static final int progressBar = com.sysabex.yaaniemail.R.id.progressBar;
    public static final int recyclerView = com.sysabex.yaaniemail.R.id.recyclerView;
    public static final int secondFragmentContainer = com.sysabex.yaaniemail.R.id.secondFragmentContainer;
    public static final int titleText = com.sysabex.yaaniemail.R.id.titleText;
}
