package com.sysabex.yaaniemail;

/** Attribute ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class AttrRes {
    private AttrRes() {
    }

    public static final int freeText = com.sysabex.yaaniemail.R.attr.freeText;
}
