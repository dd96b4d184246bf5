/*
 * Binds the fragment_more_actions_bottom_sheet layout, exposing its LinearLayout root twice, once
 * through getRoot and once as bottomSheetLayout, plus one required RecyclerView found by id.
 * inflate creates the views and delegates to bind, which throws a NullPointerException naming the
 * id when the list is missing.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class FragmentMoreActionsBottomSheetBinding implements ViewBinding {

    private final LinearLayout root;

    /**
     * The same object as root, because bind assigns both from the one rootView; changes made
     * through either reference affect the single view.
     */
    public final LinearLayout bottomSheetLayout;

    public final RecyclerView recyclerView;

    private FragmentMoreActionsBottomSheetBinding(LinearLayout root,
            LinearLayout bottomSheetLayout, RecyclerView recyclerView) {
        this.root = root;
        this.bottomSheetLayout = bottomSheetLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentMoreActionsBottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMoreActionsBottomSheetBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params here; the view is attached below, and only when
        // attachToParent is true.
        View root = inflater.inflate(LayoutRes.fragment_more_actions_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMoreActionsBottomSheetBinding bind(View rootView) {
        int id;
        missingId: {
            // Unlike the list lookup, this cast runs first, so a root that is not a LinearLayout
            // throws ClassCastException before any id is checked.
            LinearLayout bottomSheetLayout = (LinearLayout) rootView;
            id = IdRes.more_actions_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                return new FragmentMoreActionsBottomSheetBinding((LinearLayout) rootView, bottomSheetLayout, recyclerView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
