package com.sysabex.yaaniemail.core.ui;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int action_log_out = com.sysabex.yaaniemail.R.string.action_log_out;
        public static final int cancel = com.sysabex.yaaniemail.R.string.cancel;
        public static final int coming_soon = com.sysabex.yaaniemail.R.string.coming_soon;
        public static final int deleting_profile_photo = com.sysabex.yaaniemail.R.string.deleting_profile_photo;
        public static final int loading = com.sysabex.yaaniemail.R.string.loading;
        public static final int log_out = com.sysabex.yaaniemail.R.string.log_out;
        public static final int log_out_message = com.sysabex.yaaniemail.R.string.log_out_message;
        public static final int profile_photo_delete_failed = com.sysabex.yaaniemail.R.string.profile_photo_delete_failed;
        public static final int profile_photo_deleted = com.sysabex.yaaniemail.R.string.profile_photo_deleted;
        public static final int profile_photo_upload_failed = com.sysabex.yaaniemail.R.string.profile_photo_upload_failed;
        public static final int profile_photo_upload_rejected = com.sysabex.yaaniemail.R.string.profile_photo_upload_rejected;
        public static final int update_failed = com.sysabex.yaaniemail.R.string.update_failed;
    }
}
