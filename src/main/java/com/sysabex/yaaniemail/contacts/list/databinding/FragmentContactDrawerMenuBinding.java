/*
 * Binds the contact drawer menu layout, whose FrameLayout root must contain a RecyclerView with
 * ContactListViewIds.drawerRecyclerView. Both inflate overloads inflate
 * ContactListLayouts.fragmentContactDrawerMenu and pass the result to bind, which checks that
 * single child and throws if it is absent.
 */
package com.sysabex.yaaniemail.contacts.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import layouts.ContactListLayouts;
import contactlist.ContactListViewIds;

public final class FragmentContactDrawerMenuBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final RecyclerView recyclerView;

    private FragmentContactDrawerMenuBinding(FrameLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    /**
     * With only one required child, a missing-view failure always names drawerRecyclerView; a root
     * that is not a FrameLayout fails at the cast with ClassCastException instead.
     */
    public static FragmentContactDrawerMenuBinding bind(View view) {
        int viewId = ContactListViewIds.drawerRecyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, viewId);
        if (recyclerView == null) {
            String resName = view.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        return new FragmentContactDrawerMenuBinding((FrameLayout) view, recyclerView);
    }

    public static FragmentContactDrawerMenuBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToParent true requires a non-null viewGroup, and the view is added before bind checks
     * it.
     */
    public static FragmentContactDrawerMenuBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(ContactListLayouts.fragmentContactDrawerMenu, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
