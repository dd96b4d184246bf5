/*
 * Binds the item_advanced_search_filter layout: a ConstraintLayout root holding one required image
 * view and one required text view. inflate produces the view tree and passes its root to bind.
 * bind looks up the image view first and then the text view, and builds the binding only when both
 * exist; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class ItemAdvancedSearchFilterBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final YaaniImageView imageView;

    public final YaaniTextView textView;

    private ItemAdvancedSearchFilterBinding(ConstraintLayout root, YaaniImageView imageView,
            YaaniTextView textView) {
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemAdvancedSearchFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAdvancedSearchFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the return value is this layout's root rather than parent;
        // parent may be null only when attachToParent is false, because addView is called on it
        // otherwise.
        View root = inflater.inflate(LayoutRes.item_advanced_search_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAdvancedSearchFilterBinding bind(View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so the message after the block names the missing view;
            // if the image view is absent, the text view is never looked up.
            id = IdRes.filter_image_view;
            YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = IdRes.filter_text_view;
                YaaniTextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    // Reached only when both children exist; the root must be a ConstraintLayout
                    // or this cast throws ClassCastException.
                    return new ItemAdvancedSearchFilterBinding((ConstraintLayout) rootView, imageView, textView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
