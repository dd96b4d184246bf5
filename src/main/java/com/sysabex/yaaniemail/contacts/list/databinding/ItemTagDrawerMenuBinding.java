/*
 * Binds a tag drawer menu entry's icon and label. It follows the same steps and uses the same two
 * ids as the contacts drawer entry: inflate loads the tag layout and calls bind, which requires
 * both children and casts the root last.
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

public final class ItemTagDrawerMenuBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final YaaniImageView iconImage;

    public final YaaniTextView labelText;

    /**
     * Only bind calls this, after both views are known to be non-null.
     */
    private ItemTagDrawerMenuBinding(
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

    public static ItemTagDrawerMenuBinding inflate(LayoutInflater inflater) {
        // A null parent means the root gets no container layout params at inflation.
        return inflate(inflater, null, false);
    }

    public static ItemTagDrawerMenuBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params. When attachToParent is true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(ListLayouts.itemTagDrawerMenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemTagDrawerMenuBinding bind(View rootView) {
        int iconImageId = ListViewIds.iconImage;
        // The search covers descendants of rootView only. A missing icon stops bind before the
        // label is looked up.
        YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, iconImageId);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(iconImageId)));
        }
        int labelTextId = ListViewIds.labelText;
        YaaniTextView labelText = ViewBindings.findChildViewById(rootView, labelTextId);
        if (labelText == null) {
            // The message names the label id's resource name, taken from rootView's resources.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(labelTextId)));
        }
        // The ConstraintLayout cast runs after both lookups, so a wrong root type surfaces only
        // when both children exist.
        return new ItemTagDrawerMenuBinding((ConstraintLayout) rootView, iconImage, labelText);
    }
}
