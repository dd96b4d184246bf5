package resources;

/** Style and theme ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class StyleIds {
    private StyleIds() {
    }

    public static final int PopupDialogAnimationStyle = com.sysabex.yaaniemail.R.style.PopupDialogAnimationStyle;
}
