package strings;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int generic_error_message_ex = com.sysabex.yaaniemail.R.string.generic_error_message_ex;
        public static final int no_network_warning = com.sysabex.yaaniemail.R.string.no_network_warning;
        public static final int title_forgot_password = com.sysabex.yaaniemail.R.string.title_forgot_password;
    }
}
