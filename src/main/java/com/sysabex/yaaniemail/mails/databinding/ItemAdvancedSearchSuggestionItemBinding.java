/*
 * Binds the item_advanced_search_suggestion_item layout: a ConstraintLayout root with one required
 * FrameLayout and one required text view. inflate builds the views and passes the root to bind.
 * bind finds the frame layout first and then the text view, and builds the binding only when both
 * exist; otherwise it throws a NullPointerException naming the first id it failed to find.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class ItemAdvancedSearchSuggestionItemBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final FrameLayout frameLayout;

    public final YaaniTextView textView;

    private ItemAdvancedSearchSuggestionItemBinding(ConstraintLayout root,
            FrameLayout frameLayout, YaaniTextView textView) {
        this.root = root;
        this.frameLayout = frameLayout;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemAdvancedSearchSuggestionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAdvancedSearchSuggestionItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the return value is this layout's root; parent is needed only
        // to shape layout params, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutRes.item_advanced_search_suggestion_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAdvancedSearchSuggestionItemBinding bind(View rootView) {
        int id;
        missingId: {
            // If the frame layout is absent, id keeps suggestion_frame_layout and the text view is
            // never looked up.
            id = IdRes.suggestion_frame_layout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout != null) {
                id = IdRes.suggestion_text_view;
                YaaniTextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    // Reached only when both lookups succeed; a root that is not a
                    // ConstraintLayout throws ClassCastException here.
                    return new ItemAdvancedSearchSuggestionItemBinding((ConstraintLayout) rootView, frameLayout, textView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
