/*
 * Binds the advanced search filter row, exposing its icon and label views as fields once they have
 * been resolved from the inflated layout. Inflation feeds the root into bind, which looks up the
 * icon first and then the label. The holder is built only if both are found, and a missing view
 * raises an exception naming its id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemAdvancedSearchFilterBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final YaaniImageView iconImage;
    public final YaaniTextView labelText;

    private ItemAdvancedSearchFilterBinding(
            ConstraintLayout root,
            YaaniImageView iconImage,
            YaaniTextView labelText) {
        this.root = root;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemAdvancedSearchFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAdvancedSearchFilterBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so parent only provides layout params; adding is done below when
        // requested, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.item_advanced_search_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAdvancedSearchFilterBinding bind(View rootView) {
        // Updated before each lookup so that, when a lookup fails, it holds that view's id: a
        // missing icon reports the icon id and a missing label reports the label id.
        int id;
        id = ViewIds.advanced_search_filter_icon_image;
        YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = ViewIds.advanced_search_filter_label_text;
            YaaniTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText != null) {
                // Assumes the layout root is a ConstraintLayout; a different root type throws
                // ClassCastException.
                return new ItemAdvancedSearchFilterBinding(
                        (ConstraintLayout) rootView,
                        iconImage,
                        labelText);
            }
        }
        // Reached only when one of the lookups returned null; the resource name makes the message
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
