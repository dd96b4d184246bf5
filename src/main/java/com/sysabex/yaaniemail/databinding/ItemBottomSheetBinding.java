/*
 * Binds one bottom sheet entry, an icon beside a label inside a LinearLayout root. Either inflate
 * overload passes the inflated root to bind. bind resolves the icon, then the label, returning the
 * holder only when both are found. Otherwise it throws naming the first missing id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemBottomSheetBinding implements ViewBinding {
    private final LinearLayout root;

    public final YaaniImageView iconImage;
    public final YaaniTextView labelText;

    private ItemBottomSheetBinding(
            LinearLayout root,
            YaaniImageView iconImage,
            YaaniTextView labelText) {
        this.root = root;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemBottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBottomSheetBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so parent only shapes layout params; attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(LayoutIds.item_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBottomSheetBinding bind(View rootView) {
        // Tracks the id of the current lookup so a missing icon or a missing label is reported by
        // its own id.
        int id;
        id = ViewIds.bottom_sheet_icon_image;
        YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = ViewIds.bottom_sheet_label_text;
            YaaniTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText != null) {
                // The root cast needs a LinearLayout root element; any other type throws
                // ClassCastException.
                return new ItemBottomSheetBinding(
                        (LinearLayout) rootView,
                        iconImage,
                        labelText);
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the message a readable
        // id name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
