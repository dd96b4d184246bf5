/*
 * Binds the suggestion header, whose layout is just one text view, so the binding stores only that
 * root. Inflation passes the root directly to bind, and no child lookups are done.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemAdvancedSearchSuggestionHeaderBinding implements ViewBinding {
    private final YaaniTextView root;

    private ItemAdvancedSearchSuggestionHeaderBinding(
            YaaniTextView root) {
        this.root = root;
    }

    @Override
    public YaaniTextView getRoot() {
        return root;
    }

    public static ItemAdvancedSearchSuggestionHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAdvancedSearchSuggestionHeaderBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_advanced_search_suggestion_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAdvancedSearchSuggestionHeaderBinding bind(View rootView) {
        // Rejects a null root up front, since there is no child lookup that would fail first.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout's root element to be the text view itself; any other type
        // throws ClassCastException.
        return new ItemAdvancedSearchSuggestionHeaderBinding((YaaniTextView) rootView);
    }
}
