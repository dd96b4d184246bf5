package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A View Binding class for the item_contact_list.xml layout.
 * This provides a type-safe way to access the views in this layout.
 */
public final class ItemContactListBinding implements ViewBinding {

    /**
     * Held as the concrete ConstraintLayout so getRoot needs no cast.
     */
    private final ConstraintLayout root;

    /**
     * All four view fields are non-null once bind returns.
     */
    public final YaaniImageView avatarIcon;
    public final YaaniTextView nameText;
    public final YaaniTextView detailText;
    public final ShapeableImageView avatarImage;

    /**
     * Private constructor that takes all the child views.
     * @param root The root view of the layout.
     * @param avatarIcon The YaaniImageView instance for the avatar icon.
     * @param contactNameText The YaaniTextView instance for the contact name.
     * @param contactDetailText The YaaniTextView instance for the contact detail.
     * @param contactAvatarImage The ShapeableImageView instance for the contact image.
     */
    private ItemContactListBinding(ConstraintLayout root, YaaniImageView avatarIcon, YaaniTextView contactNameText, YaaniTextView contactDetailText, ShapeableImageView contactAvatarImage) {
        // Private, so every instance comes from bind and has passed its null checks.
        this.root = root;
        this.avatarIcon = avatarIcon;
        this.nameText = contactNameText;
        this.detailText = contactDetailText;
        this.avatarImage = contactAvatarImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the views.
     * @return A new instance of the binding.
     */
    @NonNull
    public static ItemContactListBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout params from XML are not resolved against a
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * Static method to create a new instance of this binding, with an optional parent.
     * @param inflater The LayoutInflater to inflate the views.
     * @param parent The optional parent ViewGroup.
     * @param attachToParent Whether to attach the new view to the parent.
     * @return A new instance of the binding.
     */
    @NonNull
    public static ItemContactListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false returns the inflated root. With true, the inflater would return the
        // parent, and bind would search the wrong tree.
        View root = inflater.inflate(LayoutIds.itemContactList, parent, false);
        if (attachToParent) {
            // The parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static method to bind an existing view hierarchy to this binding class.
     * @param rootView The root view of the hierarchy.
     * @return A new instance of the binding.
     */
    @NonNull
    public static ItemContactListBinding bind(@NonNull View rootView) {
        // Each lookup covers only rootView's descendants. The first missing ID ends binding with a
        // NullPointerException that names that ID.
        YaaniImageView avatarIcon = ViewBindings.findChildViewById(rootView, ViewIds.avatarIcon);
        if (avatarIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.avatarIcon));
        }

        YaaniTextView contactNameText = ViewBindings.findChildViewById(rootView, ViewIds.contactNameText);
        if (contactNameText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.contactNameText));
        }

        YaaniTextView contactDetailText = ViewBindings.findChildViewById(rootView, ViewIds.contactDetailText);
        if (contactDetailText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.contactDetailText));
        }

        // The view is requested as a ShapeableImageView. A view of another class under this ID
        // fails with a ClassCastException when assigned.
        ShapeableImageView contactAvatarImage = ViewBindings.findChildViewById(rootView, ViewIds.contactAvatarImage);
        if (contactAvatarImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.contactAvatarImage));
        }

        // The cast requires the bound root to be a ConstraintLayout.
        return new ItemContactListBinding((ConstraintLayout) rootView, avatarIcon, contactNameText, contactDetailText, contactAvatarImage);
    }
}
