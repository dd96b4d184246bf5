package theme;

/** Color ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class AppColors {
    private AppColors() {
    }

    public static final int onSurface = com.sysabex.yaaniemail.R.color.onSurface;
    public static final int primary = com.sysabex.yaaniemail.R.color.primary;
    public static final int surface = com.sysabex.yaaniemail.R.color.surface;
}
