/*
 * Binds the quick results header, whose whole layout is a single text view, so the binding holds
 * nothing but that root. Inflation hands the root straight to bind, which performs no child
 * lookups.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemAdvancedSearchQuickResultsHeaderBinding implements ViewBinding {
    private final YaaniTextView root;

    private ItemAdvancedSearchQuickResultsHeaderBinding(
            YaaniTextView root) {
        this.root = root;
    }

    @Override
    public YaaniTextView getRoot() {
        return root;
    }

    public static ItemAdvancedSearchQuickResultsHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAdvancedSearchQuickResultsHeaderBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_advanced_search_quick_results_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAdvancedSearchQuickResultsHeaderBinding bind(View rootView) {
        // With no child lookup to fail first, this explicit check is what rejects a null root,
        // using the parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the text view; a layout whose root is any other type throws
        // ClassCastException.
        return new ItemAdvancedSearchQuickResultsHeaderBinding((YaaniTextView) rootView);
    }
}
