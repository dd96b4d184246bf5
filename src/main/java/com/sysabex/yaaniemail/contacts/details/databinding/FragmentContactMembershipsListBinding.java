/*
 * Binds the memberships screen, whose ScrollView root holds an included contact-details toolbar
 * and the memberships RecyclerView. inflate builds the tree and calls bind. bind wraps the toolbar
 * include in a ContactDetailsToolbarBinding, then finds the list, and throws naming the first ID
 * it could not find.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import contactdetails.DetailsLayouts;
import contactdetails.DetailsViewIds;

public final class FragmentContactMembershipsListBinding implements ViewBinding {
    private final ScrollView rootLayout;

    public final ContactDetailsToolbarBinding toolbar;

    public final RecyclerView membershipsList;

    private FragmentContactMembershipsListBinding(ScrollView rootLayout, ContactDetailsToolbarBinding toolbar,
                                                  RecyclerView membershipsList) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.membershipsList = membershipsList;
    }

    /**
     * Two lookups run in order, toolbar then membershipsList. viewId is reassigned before the
     * second one, so the message names whichever lookup failed.
     */
    public static FragmentContactMembershipsListBinding bind(View rootView) {
        int viewId = DetailsViewIds.toolbar;
        View childView = ViewBindings.findChildViewById(rootView, viewId);
        if (childView != null) {
            // Failures inside the toolbar include surface from this nested bind before
            // membershipsList is checked.
            ContactDetailsToolbarBinding childBinding = ContactDetailsToolbarBinding.bind(childView);
            viewId = DetailsViewIds.membershipsList;
            RecyclerView membershipsList = ViewBindings.findChildViewById(rootView, viewId);
            if (membershipsList != null) {
                // The root must be a ScrollView for this cast to succeed.
                return new FragmentContactMembershipsListBinding((ScrollView) rootView, childBinding, membershipsList);
            }
        }
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentContactMembershipsListBinding inflate(LayoutInflater layoutInflater) {
        // Inflates detached with no parent; the caller adds getRoot() to a hierarchy.
        return inflate(layoutInflater, null, false);
    }

    public static FragmentContactMembershipsListBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
                                                                boolean attachToParent) {
        // Attach stays false, so parent only supplies layout params. The addView below requires a
        // non-null parent when attachToParent is true.
        View rootView = layoutInflater.inflate(DetailsLayouts.fragmentContactMembershipsList, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public ScrollView getRoot() {
        return rootLayout;
    }
}
