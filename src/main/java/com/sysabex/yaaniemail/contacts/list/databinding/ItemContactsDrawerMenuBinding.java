/*
 * Binds a contacts drawer menu entry to its icon and label. inflate loads the entry layout and
 * passes it to bind, which requires both children and returns them with the ConstraintLayout root.
 * It looks up the same two id constants as ItemTagDrawerMenuBinding, so both layouts must keep
 * their children under those ids.
 */
package com.sysabex.yaaniemail.contacts.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import listresources.ListViewIds;
import listresources.ListLayouts;

public final class ItemContactsDrawerMenuBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final YaaniImageView iconImage;

    public final YaaniTextView labelText;

    private ItemContactsDrawerMenuBinding(
            ConstraintLayout rootLayout,
            YaaniImageView iconImage,
            YaaniTextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ItemContactsDrawerMenuBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root without container layout params.
        return inflate(inflater, null, false);
    }

    public static ItemContactsDrawerMenuBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here. When attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(ListLayouts.itemContactsDrawerMenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemContactsDrawerMenuBinding bind(View rootView) {
        int iconImageId = ListViewIds.iconImage;
        // Only views below rootView are searched. If the icon is absent, bind throws before it
        // looks for the label.
        YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, iconImageId);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(iconImageId)));
        }
        int labelTextId = ListViewIds.labelText;
        YaaniTextView labelText = ViewBindings.findChildViewById(rootView, labelTextId);
        if (labelText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(labelTextId)));
        }
        // The cast runs last, so a non-ConstraintLayout root fails only after both children were
        // found.
        return new ItemContactsDrawerMenuBinding((ConstraintLayout) rootView, iconImage, labelText);
    }

}
