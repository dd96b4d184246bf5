package com.sysabex.yaaniemail.warnings;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int fragment_dynamic_warnings = com.sysabex.yaaniemail.R.layout.fragment_dynamic_warnings;
    }
}
