package com.sysabex.yaaniemail.base;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_email_flagged_24 = com.sysabex.yaaniemail.R.drawable.ic_email_flagged_24;
        public static final int ic_email_forward_24 = com.sysabex.yaaniemail.R.drawable.ic_email_forward_24;
        public static final int ic_email_reply_24 = com.sysabex.yaaniemail.R.drawable.ic_email_reply_24;
        public static final int ic_email_reply_all_24 = com.sysabex.yaaniemail.R.drawable.ic_email_reply_all_24;
    }
}
