package com.dynatrace.android.callback;

import android.view.View;

/** Stand-in for the Dynatrace agent's click callbacks that bracket the app's listeners; it records nothing. */
public final class a {
    private a() {
    }

    public static void n(View view) {
    }

    public static void o() {
    }

    public static void q(View view, int position) {
    }

    public static void r() {
    }
}
