package resources;

/** Style and theme ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ThemeStyles {
    private ThemeStyles() {
    }

    public static final int full_screen_dark_dialog = com.sysabex.yaaniemail.R.style.full_screen_dark_dialog;
}
