/*
 * Binds a global contacts drawer entry made of top and bottom dividers, an icon and label, a
 * separator, and a badge formed by an icon, a text and a ConstraintLayout Group. inflate loads the
 * layout and calls bind. bind resolves eight children in field order, throws on the first one
 * missing, and casts the root only at the end. The icon and label come from globalIconImage and
 * globalLabelText rather than the ids the other drawer bindings use, so renaming those ids touches
 * only this class.
 */
package com.sysabex.yaaniemail.contacts.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import listresources.ListViewIds;
import listresources.ListLayouts;

public final class ItemGlobalContactsDrawerMenuBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    /**
     * Typed as plain View, so only View-level calls such as setVisibility are available without a
     * cast.
     */
    public final View topDivider;

    public final View bottomDivider;

    public final YaaniImageView iconImage;

    public final YaaniTextView labelText;

    public final View separatorView;

    /**
     * A ConstraintLayout Group applies its visibility to the views it references. Which views
     * those are is set in the layout, not here.
     */
    public final Group badgeGroup;

    public final YaaniImageView badgeIcon;

    public final YaaniTextView badgeText;

    /**
     * Only bind calls this, after all eight lookups succeeded.
     */
    private ItemGlobalContactsDrawerMenuBinding(
            ConstraintLayout rootLayout,
            View topDivider,
            View bottomDivider,
            YaaniImageView iconImage,
            YaaniTextView labelText,
            View separatorView,
            Group badgeGroup,
            YaaniImageView badgeIcon,
            YaaniTextView badgeText) {
        this.rootLayout = rootLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.separatorView = separatorView;
        this.badgeGroup = badgeGroup;
        this.badgeIcon = badgeIcon;
        this.badgeText = badgeText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ItemGlobalContactsDrawerMenuBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so no container layout params are applied at inflation.
        return inflate(inflater, null, false);
    }

    public static ItemGlobalContactsDrawerMenuBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only. It must be non-null when attachToParent is true,
        // since addView is then called on it.
        View root = inflater.inflate(ListLayouts.itemGlobalContactsDrawerMenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemGlobalContactsDrawerMenuBinding bind(View rootView) {
        int topDividerId = ListViewIds.topDivider;
        // The lookup searches below rootView only. Because topDivider is checked first, a layout
        // missing it reports this id even if others are also absent.
        View topDivider = ViewBindings.findChildViewById(rootView, topDividerId);
        if (topDivider == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(topDividerId)));
        }
        int bottomDividerId = ListViewIds.bottomDivider;
        View bottomDivider = ViewBindings.findChildViewById(rootView, bottomDividerId);
        if (bottomDivider == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(bottomDividerId)));
        }
        int iconImageId = ListViewIds.globalIconImage;
        // The field is iconImage, but the id is globalIconImage. The iconImage id used by the
        // other drawer bindings would not satisfy this lookup.
        YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, iconImageId);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(iconImageId)));
        }
        int labelTextId = ListViewIds.globalLabelText;
        // Like the icon, the label uses its own globalLabelText id rather than the shared
        // labelText.
        YaaniTextView labelText = ViewBindings.findChildViewById(rootView, labelTextId);
        if (labelText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(labelTextId)));
        }
        int separatorViewId = ListViewIds.separatorView;
        View separatorView = ViewBindings.findChildViewById(rootView, separatorViewId);
        if (separatorView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(separatorViewId)));
        }
        int badgeGroupId = ListViewIds.badgeGroup;
        // The Group is found as a child like any other view. Assigning it to Group fails with
        // ClassCastException if another view class has this id.
        Group badgeGroup = ViewBindings.findChildViewById(rootView, badgeGroupId);
        if (badgeGroup == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(badgeGroupId)));
        }
        int badgeIconId = ListViewIds.badgeIcon;
        YaaniImageView badgeIcon = ViewBindings.findChildViewById(rootView, badgeIconId);
        if (badgeIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(badgeIconId)));
        }
        int badgeTextId = ListViewIds.badgeText;
        // badgeText is checked last of the eight, so it is reported only when all earlier views
        // exist.
        YaaniTextView badgeText = ViewBindings.findChildViewById(rootView, badgeTextId);
        if (badgeText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(badgeTextId)));
        }
        // The cast comes after all eight lookups, so a wrong root type fails only when every child
        // was found.
        return new ItemGlobalContactsDrawerMenuBinding((ConstraintLayout) rootView, topDivider, bottomDivider, iconImage, labelText, separatorView, badgeGroup, badgeIcon, badgeText);
    }
}
