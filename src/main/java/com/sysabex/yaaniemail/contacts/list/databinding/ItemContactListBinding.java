/*
 * Gives a contact list row typed access to its avatar image, photo, name and email texts, and its
 * check and favorite icons. The inflate overloads load the row layout and delegate to bind. bind
 * resolves the six required children in field order and throws on the first one missing. Only then
 * does it cast the root to ConstraintLayout. All fields are final, so a binding describes one row
 * view for its whole life.
 */
package com.sysabex.yaaniemail.contacts.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import listresources.ListViewIds;
import listresources.ListLayouts;

public final class ItemContactListBinding implements ViewBinding {
    /**
     * This is the same object that was passed to bind; getRoot exposes it.
     */
    private final ConstraintLayout rootLayout;

    public final YaaniImageView avatarImage;

    public final YaaniTextView nameText;

    public final YaaniTextView emailText;

    public final ShapeableImageView photo;

    public final YaaniImageView checkIcon;

    public final YaaniImageView favoriteIcon;

    private ItemContactListBinding(
            ConstraintLayout rootLayout,
            YaaniImageView avatarImage,
            YaaniTextView nameText,
            YaaniTextView emailText,
            ShapeableImageView photo,
            YaaniImageView checkIcon,
            YaaniImageView favoriteIcon) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.emailText = emailText;
        this.photo = photo;
        this.checkIcon = checkIcon;
        this.favoriteIcon = favoriteIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ItemContactListBinding inflate(LayoutInflater inflater) {
        // A null parent means the root has no container layout params until it is added somewhere.
        return inflate(inflater, null, false);
    }

    public static ItemContactListBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // A non-null parent is used only for layout params. Attaching happens below, and then
        // parent must not be null.
        View root = inflater.inflate(ListLayouts.itemContactList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemContactListBinding bind(View rootView) {
        int avatarImageId = ListViewIds.avatarImage;
        // The lookup looks only below rootView, so an id placed on the root itself is not found
        // and bind throws here.
        YaaniImageView avatarImage = ViewBindings.findChildViewById(rootView, avatarImageId);
        if (avatarImage == null) {
            // getResourceName turns the numeric id into its resource name, so the message
            // identifies which layout child is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(avatarImageId)));
        }
        int nameTextId = ListViewIds.nameText;
        YaaniTextView nameText = ViewBindings.findChildViewById(rootView, nameTextId);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(nameTextId)));
        }
        int emailTextId = ListViewIds.emailText;
        YaaniTextView emailText = ViewBindings.findChildViewById(rootView, emailTextId);
        if (emailText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(emailTextId)));
        }
        int photoId = ListViewIds.photo;
        // This lookup is typed as ShapeableImageView while the other image fields are
        // YaaniImageView. A view of the wrong class here fails with ClassCastException rather than
        // the null check.
        ShapeableImageView photo = ViewBindings.findChildViewById(rootView, photoId);
        if (photo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(photoId)));
        }
        int checkIconId = ListViewIds.checkIcon;
        YaaniImageView checkIcon = ViewBindings.findChildViewById(rootView, checkIconId);
        if (checkIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(checkIconId)));
        }
        int favoriteIconId = ListViewIds.favoriteIcon;
        YaaniImageView favoriteIcon = ViewBindings.findChildViewById(rootView, favoriteIconId);
        if (favoriteIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(favoriteIconId)));
        }
        // The cast runs after all six lookups, so a root of another type fails with
        // ClassCastException only once every child was found.
        return new ItemContactListBinding((ConstraintLayout) rootView, avatarImage, nameText, emailText, photo, checkIcon, favoriteIcon);
    }
}
