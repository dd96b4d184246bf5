/*
 * Wraps the toolbar layout's root LinearLayout and exposes its back button, title and close button
 * as fields. bind is the only way to create one. It looks up each of the three views and throws if
 * any is missing, so a binding never holds a null view.
 */
package com.sysabex.yaaniemail.warnings.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.R;

/** Binds toolbar_dynamic_warnings: the back button, the title and the close button. */
public final class ToolbarDynamicWarningsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView closeButton;

    private ToolbarDynamicWarningsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
            @NonNull TextView title, @NonNull ImageView closeButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.title = title;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarDynamicWarningsBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so on a break it names the first absent view, in the
        // order back button, title, close button.
        missingId: {
            id = R.id.backButton;
            // findChildViewById searches the views below rootView, not rootView itself.
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            return new ToolbarDynamicWarningsBinding((LinearLayout) rootView, backButton, title, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name of that id, in the form package:id/entry.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
