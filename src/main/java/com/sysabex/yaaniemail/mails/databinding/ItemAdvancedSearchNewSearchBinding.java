/*
 * Binds the item_advanced_search_new_search layout: a LinearLayout root holding one required image
 * view and one required text view. inflate creates the views and passes the root to bind. bind
 * looks up the image view first and then the text view, and returns a binding only if both are
 * found; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class ItemAdvancedSearchNewSearchBinding implements ViewBinding {

    private final LinearLayout root;

    public final YaaniImageView imageView;

    public final YaaniTextView textView;

    private ItemAdvancedSearchNewSearchBinding(LinearLayout root, YaaniImageView imageView,
            YaaniTextView textView) {
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemAdvancedSearchNewSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAdvancedSearchNewSearchBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the return value is this layout's root, not parent; parent
        // must be non-null when attachToParent is true because addView is called on it.
        View root = inflater.inflate(LayoutRes.item_advanced_search_new_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAdvancedSearchNewSearchBinding bind(View rootView) {
        int id;
        missingId: {
            // id is updated before each lookup, so if the image view is missing the message names
            // new_search_image_view and the text view lookup never runs.
            id = IdRes.new_search_image_view;
            YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = IdRes.new_search_text_view;
                YaaniTextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    // The LinearLayout cast is the last check and throws ClassCastException for a
                    // root of another type.
                    return new ItemAdvancedSearchNewSearchBinding((LinearLayout) rootView, imageView, textView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
