/*
 * Binds the item_advanced_search_suggestion_header layout, whose root is itself a YaaniTextView,
 * so the binding holds only that root and performs no child lookups.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

import resources.LayoutRes;

public final class ItemAdvancedSearchSuggestionHeaderBinding implements ViewBinding {

    private final YaaniTextView root;

    private ItemAdvancedSearchSuggestionHeaderBinding(YaaniTextView root) {
        this.root = root;
    }

    @Override
    public YaaniTextView getRoot() {
        return root;
    }

    public static ItemAdvancedSearchSuggestionHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAdvancedSearchSuggestionHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.item_advanced_search_suggestion_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAdvancedSearchSuggestionHeaderBinding bind(View rootView) {
        // A null root is rejected with a NullPointerException whose message is the parameter name;
        // a non-null view that is not a YaaniTextView fails at the cast instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemAdvancedSearchSuggestionHeaderBinding((YaaniTextView) rootView);
    }
}
