package com.sysabex.yaaniemail;

/** Attribute ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class AttrIds {
    private AttrIds() {
    }

    public static final int selectedTextAttr = com.sysabex.yaaniemail.R.attr.selectedTextAttr;
}
