package icons;

/** Drawable ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class IconRes {
    private IconRes() {
    }

    public static final int ic_settings_language = com.sysabex.yaaniemail.R.drawable.ic_settings_language;
    public static final int ic_settings_send_preview = com.sysabex.yaaniemail.R.drawable.ic_settings_send_preview;
}
