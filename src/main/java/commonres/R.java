package commonres;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_permission = com.sysabex.yaaniemail.R.drawable.ic_permission;
    }

    public static final class string {
        private string() {
        }

        public static final int permission_reason = com.sysabex.yaaniemail.R.string.permission_reason;
    }
}
