package settingsres;

/** View and navigation ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class DividerIds {
    private DividerIds() {
    }

    public static final int settingsDivider = com.sysabex.yaaniemail.R.id.settingsDivider;
}
