/*
 * Pairs each styleable attribute array with the indexes of its attributes; an index only has
 * meaning in the TypedArray obtained with its own array.
 */
package com.sysabex.yaaniemail;

/**
 * Styleable holders the widgets read their XML attributes with.
 */
public final class YaaniStyleables {
    private YaaniStyleables() {
    }

    public static final int[] yaaniEditTextAttrs = R.styleable.YaaniEditText;
    public static final int yaaniEditTextSkipFilters = R.styleable.YaaniEditText_skipFilters;

    public static final int[] MailimToggleButton = R.styleable.MailimToggleButton;
    public static final int MailimToggleButton_icon = R.styleable.MailimToggleButton_icon;
    public static final int MailimToggleButton_checked = R.styleable.MailimToggleButton_checked;
}
