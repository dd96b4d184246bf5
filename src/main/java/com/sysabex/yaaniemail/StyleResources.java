/*
 * Exposes style values as public static ints in two sets: fixed literals held in mutable fields,
 * and final fields that copy entries from the generated R.style class.
 */
package com.sysabex.yaaniemail;

public final class StyleResources {

    /**
     * styleA to styleO are plain literals, not tied to R, so they keep these values even if the
     * resource build assigns different ones; being non-final, any code can overwrite them.
     */
    public static int styleA = 2132017169;
    public static int styleB = 2132017170;
    public static int styleC = 2132017450;
    public static int styleD = 2132017461;
    public static int styleE = 2132017470;
    public static int styleF = 2132017474;
    public static int styleG = 2132017475;
    public static int styleH = 2132017505;
    public static int styleI = 2132017568;
    public static int styleJ = 2132017569;
    public static int styleK = 2132017562;
    public static int styleL = 2132017577;
    public static int styleM = 2132017578;
    public static int styleN = 2132017583;
    public static int styleO = 2132017590;

    // Named fields, set from the generated R.
    public static final int BottomSheetDialogTheme = com.sysabex.yaaniemail.R.style.BottomSheetDialogTheme;
    public static final int DialogFragmentTheme = com.sysabex.yaaniemail.R.style.DialogFragmentTheme;
    public static final int ParticipantDetailDialogTheme = com.sysabex.yaaniemail.R.style.ParticipantDetailDialogTheme;
    public static final int SpinnerDatePickerTheme = com.sysabex.yaaniemail.R.style.SpinnerDatePickerTheme;
    public static final int bottom_sheet_dialog_theme = com.sysabex.yaaniemail.R.style.bottom_sheet_dialog_theme;
    public static final int businessTheme = com.sysabex.yaaniemail.R.style.businessTheme;
    public static final int defaultTheme = com.sysabex.yaaniemail.R.style.defaultTheme;
    public static final int dialogTheme = com.sysabex.yaaniemail.R.style.dialogTheme;
    /**
     * The one-letter names f, g, i and j are kept exactly as the R.style entries they copy.
     */
    public static final int f = com.sysabex.yaaniemail.R.style.f;
    public static final int from_read = com.sysabex.yaaniemail.R.style.from_read;
    public static final int from_unread = com.sysabex.yaaniemail.R.style.from_unread;
    public static final int g = com.sysabex.yaaniemail.R.style.g;
    public static final int hourLabel = com.sysabex.yaaniemail.R.style.hourLabel;
    public static final int i = com.sysabex.yaaniemail.R.style.i;
    public static final int j = com.sysabex.yaaniemail.R.style.j;
    public static final int mailDetailTheme = com.sysabex.yaaniemail.R.style.mailDetailTheme;
    public static final int subject_read = com.sysabex.yaaniemail.R.style.subject_read;
    public static final int subject_unread = com.sysabex.yaaniemail.R.style.subject_unread;
}
