package com.sysabex.yaaniemail.main.shell;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static final int restart_on_recreate = com.sysabex.yaaniemail.R.bool.restart_on_recreate;
    }

    public static final class id {
        private id() {
        }

        public static final int calendarTab = com.sysabex.yaaniemail.R.id.calendarTab;
        public static final int composeTab = com.sysabex.yaaniemail.R.id.composeTab;
        public static final int contactTab = com.sysabex.yaaniemail.R.id.contactTab;
        public static final int debugToolsScreen = com.sysabex.yaaniemail.R.id.debugToolsScreen;
        public static final int drawerMenuContainer = com.sysabex.yaaniemail.R.id.drawerMenuContainer;
        public static final int mailDetailScreen = com.sysabex.yaaniemail.R.id.mailDetailScreen;
        public static final int mailListScreen = com.sysabex.yaaniemail.R.id.mailListScreen;
        public static final int mailListTab = com.sysabex.yaaniemail.R.id.mailListTab;
        public static final int mailNavGraph = com.sysabex.yaaniemail.R.id.mailNavGraph;
        public static final int navHostFragment = com.sysabex.yaaniemail.R.id.navHostFragment;
        public static final int progressBar = com.sysabex.yaaniemail.R.id.progressBar;
        public static final int searchScreen = com.sysabex.yaaniemail.R.id.searchScreen;
        public static final int secondaryTab = com.sysabex.yaaniemail.R.id.secondaryTab;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_main = com.sysabex.yaaniemail.R.layout.activity_main;
    }

    public static final class string {
        private string() {
        }

        public static final int calendar_title = com.sysabex.yaaniemail.R.string.calendar_title;
        public static final int contact_title = com.sysabex.yaaniemail.R.string.contact_title;
        public static final int generic_error = com.sysabex.yaaniemail.R.string.generic_error;
        public static final int mail_title = com.sysabex.yaaniemail.R.string.mail_title;
        public static final int no_connection = com.sysabex.yaaniemail.R.string.no_connection;
        public static final int permission_denied = com.sysabex.yaaniemail.R.string.permission_denied;
        public static final int will_success = com.sysabex.yaaniemail.R.string.will_success;
    }
}
