/*
 * Binds the organization-list screen: a ScrollView root containing an included contact-details
 * toolbar and the organization RecyclerView. It follows the same path as the memberships binding
 * and differs only in layout and list ID. inflate creates the views, and bind wraps the toolbar
 * include in a ContactDetailsToolbarBinding and then finds organizationList.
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

public final class FragmentContactOrganizationListBinding implements ViewBinding {
    private final ScrollView rootLayout;

    public final ContactDetailsToolbarBinding toolbar;

    public final RecyclerView organizationList;

    private FragmentContactOrganizationListBinding(ScrollView rootLayout, ContactDetailsToolbarBinding toolbar,
                                                   RecyclerView organizationList) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.organizationList = organizationList;
    }

    /**
     * viewId starts at the toolbar ID and moves to organizationList only after the toolbar is
     * found, so the exception at the end names the lookup that returned null.
     */
    public static FragmentContactOrganizationListBinding bind(View rootView) {
        int viewId = DetailsViewIds.toolbar;
        View childView = ViewBindings.findChildViewById(rootView, viewId);
        if (childView != null) {
            // Binding the include first means its missing inner views are reported before the list
            // is checked.
            ContactDetailsToolbarBinding childBinding = ContactDetailsToolbarBinding.bind(childView);
            viewId = DetailsViewIds.organizationList;
            RecyclerView organizationList = ViewBindings.findChildViewById(rootView, viewId);
            if (organizationList != null) {
                // The cast accepts only a ScrollView root.
                return new FragmentContactOrganizationListBinding((ScrollView) rootView, childBinding,
                        organizationList);
            }
        }
        // Reached only when one of the two lookups returned null.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentContactOrganizationListBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent with no attach, so the returned root gets no layout params from a
        // parent.
        return inflate(layoutInflater, null, false);
    }

    public static FragmentContactOrganizationListBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
                                                                 boolean attachToParent) {
        // The inflater never attaches the view. addView below does so when attachToParent is true,
        // and parent must then be non-null.
        View rootView = layoutInflater.inflate(DetailsLayouts.fragmentContactOrganizationList, parent, false);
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
