/*
 * Binds one blocked user row, exposing an avatar image and a name text from the inflated layout.
 * Inflation sends the root to bind, which resolves the avatar and then the name, returning the
 * holder only when both exist. A missing view raises an exception naming its id.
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

public final class ItemBlockedUserBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final YaaniImageView avatarImage;
    public final YaaniTextView nameText;

    private ItemBlockedUserBinding(
            ConstraintLayout root,
            YaaniImageView avatarImage,
            YaaniTextView nameText) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemBlockedUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBlockedUserBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so parent only supplies layout params; attaching below requires a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.item_blocked_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBlockedUserBinding bind(View rootView) {
        // Set before each lookup, so the throw names the avatar if it is missing and the name text
        // otherwise.
        int id;
        id = ViewIds.blocked_user_avatar_image;
        YaaniImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage != null) {
            id = ViewIds.blocked_user_name_text;
            YaaniTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText != null) {
                // Requires the layout's root element to be a ConstraintLayout; another type throws
                // ClassCastException.
                return new ItemBlockedUserBinding(
                        (ConstraintLayout) rootView,
                        avatarImage,
                        nameText);
            }
        }
        // Only reached on a failed lookup; the full resource name makes the message identify the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
