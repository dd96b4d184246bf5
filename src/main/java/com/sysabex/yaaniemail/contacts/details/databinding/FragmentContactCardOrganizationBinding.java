/*
 * Gives typed access to a card layout with two RecyclerViews and two text views under a
 * ConstraintLayout root. inflate builds the tree from the card-organization layout and passes it
 * to bind, and bind can also wrap a tree inflated elsewhere. bind checks the four children in
 * order and constructs the binding only when all of them exist, so every public field is non-null
 * once construction succeeds.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactdetails.DetailsLayouts;
import contactdetails.DetailsViewIds;

public final class FragmentContactCardOrganizationBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final RecyclerView firstList;

    public final RecyclerView secondList;

    public final YaaniTextView firstText;

    public final YaaniTextView secondText;

    private FragmentContactCardOrganizationBinding(ConstraintLayout rootLayout, RecyclerView firstList, RecyclerView secondList, YaaniTextView firstText, YaaniTextView secondText) {
        this.rootLayout = rootLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Checks run in the order firstList, secondList, firstText, secondText, and the first null
     * ends the chain. viewId is set before each lookup, so it holds the ID that failed. For
     * example, a layout lacking only secondText reports secondText's resource name.
     */
    public static FragmentContactCardOrganizationBinding bind(View rootView) {
        int viewId = DetailsViewIds.firstList;
        // findChildViewById is generic, so the result is cast to RecyclerView on assignment. A
        // view of another class under this ID throws ClassCastException instead of reaching the
        // null check.
        RecyclerView firstList = ViewBindings.findChildViewById(rootView, viewId);
        if (firstList != null) {
            viewId = DetailsViewIds.secondList;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, viewId);
            if (secondList != null) {
                viewId = DetailsViewIds.firstText;
                YaaniTextView firstText = ViewBindings.findChildViewById(rootView, viewId);
                if (firstText != null) {
                    viewId = DetailsViewIds.secondText;
                    YaaniTextView secondText = ViewBindings.findChildViewById(rootView, viewId);
                    if (secondText != null) {
                        return new FragmentContactCardOrganizationBinding((ConstraintLayout) rootView, firstList, secondList, firstText, secondText);
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the integer ID into a readable
        // name for the message.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentContactCardOrganizationBinding inflate(LayoutInflater layoutInflater) {
        // Inflates detached with no parent, so the caller must add getRoot() to a hierarchy
        // itself.
        return inflate(layoutInflater, null, false);
    }

    public static FragmentContactCardOrganizationBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so a non-null parent only provides layout params. addView
        // then attaches on request, which requires parent to be non-null.
        View rootView = layoutInflater.inflate(DetailsLayouts.fragmentContactCardOrganization, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
