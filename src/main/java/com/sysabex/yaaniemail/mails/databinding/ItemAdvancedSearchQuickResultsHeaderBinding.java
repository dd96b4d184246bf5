/*
 * Binds the item_advanced_search_quick_results_header layout, whose root is itself a
 * YaaniTextView, so the binding holds only that root and has no child lookups.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

import resources.LayoutRes;

public final class ItemAdvancedSearchQuickResultsHeaderBinding implements ViewBinding {

    private final YaaniTextView root;

    private ItemAdvancedSearchQuickResultsHeaderBinding(YaaniTextView root) {
        this.root = root;
    }

    @Override
    public YaaniTextView getRoot() {
        return root;
    }

    public static ItemAdvancedSearchQuickResultsHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAdvancedSearchQuickResultsHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.item_advanced_search_quick_results_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAdvancedSearchQuickResultsHeaderBinding bind(View rootView) {
        // This null check stands in for the id search other bindings do; its message is only the
        // parameter name, and a non-null view of another class fails at the cast with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemAdvancedSearchQuickResultsHeaderBinding((YaaniTextView) rootView);
    }
}
