/*
 * Collects nine drawable ids as public static int constants, each set from the matching field of
 * the generated R.drawable, with a private constructor so the class only serves its static fields.
 */
package res;

/** Drawable ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class DrawableIds {
    private DrawableIds() {
    }

    /**
     * The six ic_preview fields form dark and light pairs for first, second and third; this class
     * does not choose between them.
     */
    public static final int ic_preview_first_dark = com.sysabex.yaaniemail.R.drawable.ic_preview_first_dark;
    public static final int ic_preview_first_light = com.sysabex.yaaniemail.R.drawable.ic_preview_first_light;
    public static final int ic_preview_second_dark = com.sysabex.yaaniemail.R.drawable.ic_preview_second_dark;
    public static final int ic_preview_second_light = com.sysabex.yaaniemail.R.drawable.ic_preview_second_light;
    public static final int ic_preview_third_dark = com.sysabex.yaaniemail.R.drawable.ic_preview_third_dark;
    public static final int ic_preview_third_light = com.sysabex.yaaniemail.R.drawable.ic_preview_third_light;
    public static final int item_divider = com.sysabex.yaaniemail.R.drawable.item_divider;
    public static final int themePreviewDark = com.sysabex.yaaniemail.R.drawable.theme_preview_dark;
    public static final int themePreviewLight = com.sysabex.yaaniemail.R.drawable.theme_preview_light;
}
