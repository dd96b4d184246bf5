package bindingsupport;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Looks up the views of a binding below its root view. Returns null when no child of the root
 * holds a view with the id, so that bind() can report the missing id.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findViewById(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T find(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
