/*
 * Binds the contact list fragment layout: a ConstraintLayout root holding an error layout, two
 * image views, a container layout, a swipe-refresh layout, the contact recycler view, a search
 * view, two text views and a toolbar. bind looks up these ten children in a fixed order and throws
 * on the first missing one. Both inflate overloads inflate ContactListLayouts.fragmentContactList
 * and end in bind.
 */
package com.sysabex.yaaniemail.contacts.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import layouts.ContactListLayouts;
import contactlist.ContactListViewIds;

public final class FragmentContactListBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Found through ContactListViewIds.linearLayout; the field and id names differ, so search by
     * the id when changing the layout.
     */
    public final LinearLayout errorLayout;

    public final YaaniImageView firstImageView;

    public final YaaniImageView secondImageView;

    public final ConstraintLayout containerLayout;

    public final SwipeRefreshLayout refreshLayout;

    public final RecyclerView rvContactList;

    public final SearchView searchView;

    public final YaaniTextView titleText;

    /**
     * Bound from ContactListViewIds.subtitleText, not from an id named after this field.
     */
    public final YaaniTextView tvToolbarTitle;

    public final Toolbar toolbar;

    private FragmentContactListBinding(ConstraintLayout rootView, LinearLayout errorLayout, YaaniImageView firstImageView, YaaniImageView secondImageView, ConstraintLayout containerLayout, SwipeRefreshLayout refreshLayout, RecyclerView rvContactList, SearchView searchView, YaaniTextView titleText, YaaniTextView tvToolbarTitle, Toolbar toolbar) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.containerLayout = containerLayout;
        this.refreshLayout = refreshLayout;
        this.rvContactList = rvContactList;
        this.searchView = searchView;
        this.titleText = titleText;
        this.tvToolbarTitle = tvToolbarTitle;
        this.toolbar = toolbar;
    }

    /**
     * Each nested check reassigns viewId before its lookup, so the reported id is the first one
     * that came back null, and later views are never looked up. Example: if everything up to the
     * search view exists but titleText is missing, seven lookups succeed and the eighth fails.
     * subtitleText and toolbar are never searched, and the message names
     * ContactListViewIds.titleText.
     */
    public static FragmentContactListBinding bind(View view) {
        int viewId = ContactListViewIds.linearLayout;
        LinearLayout errorLayout = ViewBindings.findChildViewById(view, viewId);
        if (errorLayout != null) {
            viewId = ContactListViewIds.firstImageView;
            YaaniImageView firstImageView = ViewBindings.findChildViewById(view, viewId);
            if (firstImageView != null) {
                viewId = ContactListViewIds.secondImageView;
                YaaniImageView secondImageView = ViewBindings.findChildViewById(view, viewId);
                if (secondImageView != null) {
                    viewId = ContactListViewIds.containerLayout;
                    ConstraintLayout containerLayout = ViewBindings.findChildViewById(view, viewId);
                    if (containerLayout != null) {
                        viewId = ContactListViewIds.refreshLayout;
                        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, viewId);
                        if (refreshLayout != null) {
                            viewId = ContactListViewIds.recyclerView;
                            RecyclerView rvContactList = ViewBindings.findChildViewById(view, viewId);
                            if (rvContactList != null) {
                                viewId = ContactListViewIds.searchView;
                                SearchView searchView = ViewBindings.findChildViewById(view, viewId);
                                if (searchView != null) {
                                    viewId = ContactListViewIds.titleText;
                                    YaaniTextView titleText = ViewBindings.findChildViewById(view, viewId);
                                    if (titleText != null) {
                                        viewId = ContactListViewIds.subtitleText;
                                        YaaniTextView tvToolbarTitle = ViewBindings.findChildViewById(view, viewId);
                                        if (tvToolbarTitle != null) {
                                            viewId = ContactListViewIds.toolbar;
                                            Toolbar toolbar = ViewBindings.findChildViewById(view, viewId);
                                            if (toolbar != null) {
                                                // The cast requires the inflated root to be a
                                                // ConstraintLayout; any other root type throws
                                                // ClassCastException rather than the missing-view
                                                // error.
                                                return new FragmentContactListBinding((ConstraintLayout) view, errorLayout, firstImageView, secondImageView, containerLayout, refreshLayout, rvContactList, searchView, titleText, tvToolbarTitle, toolbar);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName maps the last attempted id to its resource name for the message text.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    public static FragmentContactListBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with a null parent and no attaching, so the root receives no layout params
        // from a container.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToRoot is always false, so the parent only supplies layout params; addView then
     * attaches the view when requested, which needs a non-null viewGroup. Because bind runs after
     * addView, a missing view throws while the view is already attached.
     */
    public static FragmentContactListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(ContactListLayouts.fragmentContactList, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
