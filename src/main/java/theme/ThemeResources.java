package theme;

/** Style and theme ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ThemeResources {
    private ThemeResources() {
    }

    public static final int ThemeDialogFragment = com.sysabex.yaaniemail.R.style.ThemeDialogFragment;
    public static final int ThemeDialogSuccessFragment = com.sysabex.yaaniemail.R.style.ThemeDialogSuccessFragment;
    public static final int datePickerTheme = com.sysabex.yaaniemail.R.style.datePickerTheme;
    public static final int dialogTheme = com.sysabex.yaaniemail.R.style.dialogTheme;
}
