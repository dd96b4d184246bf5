package res;

/** Styleable ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ProgressBarStyleable {
    private ProgressBarStyleable() {
    }

    public static final int[] attrs = com.sysabex.yaaniemail.R.styleable.ProgressBarStyleable;
    public static final int backgroundColor = com.sysabex.yaaniemail.R.styleable.ProgressBarStyleable_backgroundColor;
    public static final int cornerRadius = com.sysabex.yaaniemail.R.styleable.ProgressBarStyleable_cornerRadius;
}
