package settingsres;

/** The divider drawables used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class DividerIds {
    private DividerIds() {
    }

    public static final int settingsDivider = com.sysabex.yaaniemail.R.drawable.settings_menu_divider;
}
