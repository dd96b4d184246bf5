/*
 * Binds the advanced search screen's layout to typed fields. Either inflate creates the view tree
 * and hands it to bind, or a caller passes an already inflated tree straight to bind. bind looks
 * up seven required child views in a fixed order. Only when every one is present does it build an
 * immutable holder together with the root; otherwise it throws, naming the first missing id.
 * Callers then read views through the public final fields instead of searching the tree again.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

/**
 * {@link ViewBinding} for the advanced search fragment layout.
 */
public final class FragmentAdvancedSearchBinding
        implements ViewBinding {
    private final ConstraintLayout root;
    public final ConstraintLayout container;
    public final YaaniTextInputLayout searchInput;
    public final YaaniImageView icon;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView resultsList;
    public final RecyclerView filtersList;
    public final Toolbar toolbar;

    private FragmentAdvancedSearchBinding(ConstraintLayout rootView,
            ConstraintLayout container,
            YaaniTextInputLayout searchInput,
            YaaniImageView icon,
            SwipeRefreshLayout refreshLayout,
            RecyclerView resultsList,
            RecyclerView filtersList,
            Toolbar toolbar) {
        this.root = rootView;
        this.container = container;
        this.searchInput = searchInput;
        this.icon = icon;
        this.refreshLayout = refreshLayout;
        this.resultsList = resultsList;
        this.filtersList = filtersList;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is never
     * attached.
     */
    public static FragmentAdvancedSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAdvancedSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so a given parent only supplies layout params.
        // Attaching is done by hand below, so the returned root is the inflated view, not the
        // parent. A true flag with a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(LayoutRes.fragmentAdvancedSearch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step stores the id before searching. After a break out of the labelled block, id
     * therefore holds the lookup that failed, and all later lookups are skipped. For example, if
     * searchInput is absent, icon is never looked up and the exception names searchInput's
     * resource.
     */
    public static FragmentAdvancedSearchBinding bind(View rootView) {
        int id;
        missingId: {
            id = IdRes.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = IdRes.searchInput;
            YaaniTextInputLayout searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = IdRes.icon;
            YaaniImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = IdRes.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = IdRes.resultsList;
            RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
            if (resultsList == null) {
                break missingId;
            }

            id = IdRes.filtersList;
            RecyclerView filtersList = ViewBindings.findChildViewById(rootView, id);
            if (filtersList == null) {
                break missingId;
            }

            // The toolbar field is filled from the id advancedSearchToolbar, not from one named
            // toolbar, so renaming either side needs the other kept in step.
            id = IdRes.advancedSearchToolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws a ClassCastException if the layout's root is not a ConstraintLayout,
            // even when every child was found.
            return new FragmentAdvancedSearchBinding((ConstraintLayout) rootView, container, searchInput, icon,
                    refreshLayout, resultsList, filtersList, toolbar);
        }
        // getResourceName renders the numeric id in package:type/name form so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
