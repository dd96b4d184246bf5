package settings;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int list_divider = com.sysabex.yaaniemail.R.drawable.list_divider;
    }

    public static final class layout {
        private layout() {
        }

        public static final int fragment_settings_policies_top_level = com.sysabex.yaaniemail.R.layout.fragment_settings_policies_top_level;
    }
}
