package com.sysabex.yaaniemail.feature.featurehome;

/** The resources this package's code names, from the generated com.sysabex.yaaniemail.R. */
public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int home_page_fragment = com.sysabex.yaaniemail.R.id.home_page_fragment;
    }
}
