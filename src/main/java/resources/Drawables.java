package resources;

/** Drawable ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class Drawables {
    private Drawables() {
    }

    public static final int loadingAnimation = com.sysabex.yaaniemail.R.drawable.loading_animation;
}
