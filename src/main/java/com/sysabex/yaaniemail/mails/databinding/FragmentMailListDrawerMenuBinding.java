/*
 * Binds the fragment_mail_list_drawer_menu layout, whose FrameLayout root must contain one
 * RecyclerView. inflate builds the view tree and hands its root to bind, which looks that child up
 * and throws a NullPointerException naming the id when it is absent.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class FragmentMailListDrawerMenuBinding implements ViewBinding {

    private final FrameLayout root;

    public final RecyclerView recyclerView;

    private FragmentMailListDrawerMenuBinding(FrameLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FragmentMailListDrawerMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMailListDrawerMenuBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false fits the layout params to the parent but keeps
        // the returned view as the layout's root, and addView attaches it only when asked.
        View root = inflater.inflate(LayoutRes.fragment_mail_list_drawer_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMailListDrawerMenuBinding bind(View rootView) {
        int id;
        missingId: {
            id = IdRes.drawer_menu_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                // The cast runs only after the lookup succeeds, so a missing list is reported
                // before a wrong root type.
                return new FragmentMailListDrawerMenuBinding((FrameLayout) rootView, recyclerView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
