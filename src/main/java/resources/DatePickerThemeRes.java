package resources;

/** Style and theme ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class DatePickerThemeRes {
    private DatePickerThemeRes() {
    }

    public static final int ThemeOverlay_App_BottomSheetDialog = com.sysabex.yaaniemail.R.style.ThemeOverlay_App_BottomSheetDialog;
    public static final int bottomSheetDialogTheme = com.sysabex.yaaniemail.R.style.bottomSheetDialogTheme;
    public static final int bottomSheetTheme = com.sysabex.yaaniemail.R.style.bottomSheetTheme;
    public static final int terms_dialog_theme = com.sysabex.yaaniemail.R.style.terms_dialog_theme;
}
