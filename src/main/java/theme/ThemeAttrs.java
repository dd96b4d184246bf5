package theme;

/** Attribute ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class ThemeAttrs {
    private ThemeAttrs() {
    }

    public static final int selected = com.sysabex.yaaniemail.R.attr.selected;
}
