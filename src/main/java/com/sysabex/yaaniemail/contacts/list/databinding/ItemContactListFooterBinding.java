/*
 * Wraps a contact list footer whose root is a FrameLayout. It provides fields for leading and
 * trailing icons, two LinearLayoutCompat containers, and title and count texts. inflate loads the
 * footer layout, attaches it if asked, then calls bind. bind looks up the six children in a fixed
 * order, stops with NullPointerException at the first absent id, and casts the root last. The
 * binding holds the same view objects the layout created, so callers can use these fields instead
 * of looking the views up again.
 */
package com.sysabex.yaaniemail.contacts.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import listresources.ListViewIds;
import listresources.ListLayouts;

public final class ItemContactListFooterBinding implements ViewBinding {
    /**
     * Declared as FrameLayout, so getRoot returns a FrameLayout, unlike the ConstraintLayout roots
     * of the other list bindings.
     */
    private final FrameLayout rootLayout;

    public final YaaniImageView leadingIcon;

    public final YaaniImageView trailingIcon;

    public final LinearLayoutCompat leadingContainer;

    public final LinearLayoutCompat trailingContainer;

    public final YaaniTextView titleText;

    public final YaaniTextView countText;

    /**
     * Only bind calls this, with every view already checked as non-null.
     */
    private ItemContactListFooterBinding(
            FrameLayout rootLayout,
            YaaniImageView leadingIcon,
            YaaniImageView trailingIcon,
            LinearLayoutCompat leadingContainer,
            LinearLayoutCompat trailingContainer,
            YaaniTextView titleText,
            YaaniTextView countText) {
        this.rootLayout = rootLayout;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.leadingContainer = leadingContainer;
        this.trailingContainer = trailingContainer;
        this.titleText = titleText;
        this.countText = countText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static ItemContactListFooterBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root keeps no container layout params until it is added.
        return inflate(inflater, null, false);
    }

    public static ItemContactListFooterBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // parent, if given, supplies layout params only. When attachToParent is true it must be
        // non-null, since addView is called on it.
        View root = inflater.inflate(ListLayouts.itemContactListFooter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemContactListFooterBinding bind(View rootView) {
        int leadingIconId = ListViewIds.leadingIcon;
        // The search covers descendants of rootView only, never rootView itself.
        YaaniImageView leadingIcon = ViewBindings.findChildViewById(rootView, leadingIconId);
        if (leadingIcon == null) {
            // The message carries the id's resource name, so a layout missing several of these
            // reports only the first in this order.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(leadingIconId)));
        }
        int trailingIconId = ListViewIds.trailingIcon;
        YaaniImageView trailingIcon = ViewBindings.findChildViewById(rootView, trailingIconId);
        if (trailingIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(trailingIconId)));
        }
        int leadingContainerId = ListViewIds.leadingContainer;
        // The assignment narrows to LinearLayoutCompat. A view of another class under this id
        // throws ClassCastException here instead of reaching the null check.
        LinearLayoutCompat leadingContainer = ViewBindings.findChildViewById(rootView, leadingContainerId);
        if (leadingContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(leadingContainerId)));
        }
        int trailingContainerId = ListViewIds.trailingContainer;
        LinearLayoutCompat trailingContainer = ViewBindings.findChildViewById(rootView, trailingContainerId);
        if (trailingContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(trailingContainerId)));
        }
        int titleTextId = ListViewIds.titleText;
        YaaniTextView titleText = ViewBindings.findChildViewById(rootView, titleTextId);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(titleTextId)));
        }
        int countTextId = ListViewIds.countText;
        // countText is found last, so it is reported only when all five earlier views exist.
        YaaniTextView countText = ViewBindings.findChildViewById(rootView, countTextId);
        if (countText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(countTextId)));
        }
        // The FrameLayout cast comes after every lookup, so a wrong root type surfaces only when
        // all children were found.
        return new ItemContactListFooterBinding((FrameLayout) rootView, leadingIcon, trailingIcon, leadingContainer, trailingContainer, titleText, countText);
    }
}
