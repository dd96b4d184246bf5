/*
 * Binds the extended-details screen: a LinearLayoutCompat root holding an included toolbar, a
 * swipe-refresh container and the details RecyclerView. bind finds the toolbar include and
 * delegates it to ContactDetailsToolbarBinding.bind, then looks up the refresh layout and the
 * list. inflate produces the tree and hands it to bind. A missing view at either level ends in a
 * NullPointerException that names the resource.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import contactdetails.DetailsLayouts;
import contactdetails.DetailsViewIds;

public final class FragmentContactExtendedDetailsBinding implements ViewBinding {
    private final LinearLayoutCompat rootLayout;

    /**
     * Nested binding for the toolbar include; ContactDetailsToolbarBinding.bind resolves its root
     * and children.
     */
    public final ContactDetailsToolbarBinding toolbar;

    public final SwipeRefreshLayout refreshLayout;

    public final RecyclerView detailsList;

    private FragmentContactExtendedDetailsBinding(LinearLayoutCompat rootLayout, ContactDetailsToolbarBinding toolbar, SwipeRefreshLayout refreshLayout, RecyclerView detailsList) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.refreshLayout = refreshLayout;
        this.detailsList = detailsList;
    }

    public static FragmentContactExtendedDetailsBinding bind(View rootView) {
        int viewId = DetailsViewIds.toolbar;
        View childView = ViewBindings.findChildViewById(rootView, viewId);
        if (childView != null) {
            // The nested bind runs before refreshLayout is looked up. A toolbar missing one of its
            // inner views therefore throws from there, naming that inner ID, even when the refresh
            // layout or the list is also absent.
            ContactDetailsToolbarBinding childBinding = ContactDetailsToolbarBinding.bind(childView);
            viewId = DetailsViewIds.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (refreshLayout != null) {
                // The list is found by the extendedDetailsList ID but stored in the field
                // detailsList.
                viewId = DetailsViewIds.extendedDetailsList;
                RecyclerView detailsList = ViewBindings.findChildViewById(rootView, viewId);
                if (detailsList != null) {
                    // The root must be a LinearLayoutCompat, or the cast fails.
                    return new FragmentContactExtendedDetailsBinding((LinearLayoutCompat) rootView, childBinding, refreshLayout, detailsList);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentContactExtendedDetailsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentContactExtendedDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // A given parent only lends layout params; attaching happens below and needs a non-null
        // parent.
        View rootView = layoutInflater.inflate(DetailsLayouts.fragmentContactExtendedDetails, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }
}
