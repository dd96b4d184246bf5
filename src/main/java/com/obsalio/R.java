package com.obsalio;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int obsalio_web_view = com.sysabex.yaaniemail.R.id.obsalio_web_view;
        public static final int obsalio_web_view_container = com.sysabex.yaaniemail.R.id.obsalio_web_view_container;
        public static final int obsalio_web_view_toolbar_cancel = com.sysabex.yaaniemail.R.id.obsalio_web_view_toolbar_cancel;
    }

    public static final class layout {
        private layout() {
        }

        public static final int obsalio_layout_activity_web_view = com.sysabex.yaaniemail.R.layout.obsalio_layout_activity_web_view;
    }
}
