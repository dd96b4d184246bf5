/*
 * Gives the code camelCase names for five drawable ids, each read from the snake_case field of the
 * generated R class, so renaming a drawable file breaks compilation here.
 */
package com.sysabex.yaaniemail;

/** Drawable ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class DrawableResources {
    private DrawableResources() {
    }

    public static final int errorStateImage = com.sysabex.yaaniemail.R.drawable.error_state_image;
    public static final int forwardIcon = com.sysabex.yaaniemail.R.drawable.forward_icon;
    public static final int loadingStateImage = com.sysabex.yaaniemail.R.drawable.loading_state_image;
    public static final int replyAllIcon = com.sysabex.yaaniemail.R.drawable.reply_all_icon;
    public static final int replyIcon = com.sysabex.yaaniemail.R.drawable.reply_icon;
}
