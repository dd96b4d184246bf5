/*
 * Binds the new search row of advanced search, giving direct access to its icon and label. Either
 * inflate overload inflates the row and passes its root to bind. bind resolves the icon, then the
 * label, and returns a holder only when both exist; otherwise it throws with the missing view's id
 * name. The root here is a LinearLayout rather than a ConstraintLayout.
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

public final class ItemAdvancedSearchNewSearchBinding implements ViewBinding {
    private final LinearLayout root;

    public final YaaniImageView iconImage;
    public final YaaniTextView labelText;

    private ItemAdvancedSearchNewSearchBinding(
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

    public static ItemAdvancedSearchNewSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAdvancedSearchNewSearchBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, parent contributes layout params only; a true attachToParent
        // with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.item_advanced_search_new_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAdvancedSearchNewSearchBinding bind(View rootView) {
        // Tracks the id being looked up so the throw below reports the first view that was not
        // found, icon before label.
        int id;
        id = ViewIds.advanced_search_new_search_icon_image;
        YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = ViewIds.advanced_search_new_search_label_text;
            YaaniTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText != null) {
                // Casts the root to LinearLayout, so the layout's root element must be one;
                // otherwise ClassCastException.
                return new ItemAdvancedSearchNewSearchBinding(
                        (LinearLayout) rootView,
                        iconImage,
                        labelText);
            }
        }
        // Only reached on a failed lookup; getResourceName gives the id's full name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
