/*
 * Binds one advanced search suggestion row, exposing a frame container and a label resolved from
 * the inflated layout. Both inflate overloads pass the inflated root to bind. bind looks up the
 * container, then the label, and returns the holder only when both are present; a missing view
 * throws with its id name. The container is typed as a plain FrameLayout, so what it holds is left
 * to callers.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemAdvancedSearchSuggestionItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final FrameLayout containerLayout;
    public final YaaniTextView labelText;

    private ItemAdvancedSearchSuggestionItemBinding(
            ConstraintLayout root,
            FrameLayout containerLayout,
            YaaniTextView labelText) {
        this.root = root;
        this.containerLayout = containerLayout;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemAdvancedSearchSuggestionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAdvancedSearchSuggestionItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so parent only shapes layout params; attachToParent true with
        // a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.item_advanced_search_suggestion_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAdvancedSearchSuggestionItemBinding bind(View rootView) {
        // Holds the id currently being resolved; if the container lookup fails it is the container
        // id, and if the label fails it is the label id.
        int id;
        id = ViewIds.advanced_search_suggestion_container_layout;
        // The found view is cast to FrameLayout through the generic return type, so a view of
        // another type under this id throws ClassCastException.
        FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
        if (containerLayout != null) {
            id = ViewIds.advanced_search_suggestion_label_text;
            YaaniTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText != null) {
                // Root must be a ConstraintLayout or the cast throws.
                return new ItemAdvancedSearchSuggestionItemBinding(
                        (ConstraintLayout) rootView,
                        containerLayout,
                        labelText);
            }
        }
        // Reached only after a null lookup; the message carries the full resource name of that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
