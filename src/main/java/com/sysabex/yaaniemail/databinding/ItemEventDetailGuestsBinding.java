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
 * A View Binding class for the item_event_detail_guests.xml layout.
 */
public final class ItemEventDetailGuestsBinding implements ViewBinding {

    /**
     * Held as the concrete ConstraintLayout so getRoot needs no cast.
     */
    private final ConstraintLayout root;

    /**
     * The divider is typed as a plain View, so any view class under its ID binds.
     */
    public final View guestDivider;
    public final YaaniTextView guestNameText;
    public final YaaniTextView guestDetailText;
    public final ShapeableImageView guestAvatar;
    public final YaaniImageView guestIcon;

    /**
     * Private constructor that takes the root view and the child views.
     * @param root The root view of the layout (a ConstraintLayout).
     * @param guestDivider A divider View instance.
     * @param guestNameText The guest's name TextView instance.
     * @param guestDetailText The guest's detail TextView instance.
     * @param guestAvatar The guest's avatar's ShapeableImageView instance.
     * @param guestIcon The guest's icon ImageView instance.
     */
    private ItemEventDetailGuestsBinding(ConstraintLayout root, View guestDivider, YaaniTextView guestNameText, YaaniTextView guestDetailText, ShapeableImageView guestAvatar, YaaniImageView guestIcon) {
        // Private, so every instance has all five children checked as non-null.
        this.root = root;
        this.guestDivider = guestDivider;
        this.guestNameText = guestNameText;
        this.guestDetailText = guestDetailText;
        this.guestAvatar = guestAvatar;
        this.guestIcon = guestIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the layout.
     * @return A new instance of ItemEventDetailGuestsBinding.
     */
    @NonNull
    public static ItemEventDetailGuestsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    /**
     * Static method to create a new instance of this binding, optionally attaching it to a parent.
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup to attach the new view to, if attachToParent is true.
     * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
     * @return A new instance of ItemEventDetailGuestsBinding.
     */
    @NonNull
    public static ItemEventDetailGuestsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root itself. Attaching is done explicitly below.
        View root = inflater.inflate(LayoutIds.itemEventDetailGuests, parent, false);
        if (attachToParent) {
            // This requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static method to bind an existing View to this binding class.
     * @param rootView The root view of the inflated layout.
     * @return A new instance of ItemEventDetailGuestsBinding.
     */
    @NonNull
    public static ItemEventDetailGuestsBinding bind(@NonNull View rootView) {
        // The lookups run divider, name, detail, avatar, icon. The first one missing ends binding
        // with its resource name in the message.
        View guestDivider = ViewBindings.findChildViewById(rootView, ViewIds.guestDivider);
        if (guestDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.guestDivider));
        }

        YaaniTextView guestNameText = ViewBindings.findChildViewById(rootView, ViewIds.guestNameText);
        if (guestNameText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.guestNameText));
        }

        YaaniTextView guestDetailText = ViewBindings.findChildViewById(rootView, ViewIds.guestDetailText);
        if (guestDetailText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.guestDetailText));
        }

        // A view under this ID that is not a ShapeableImageView fails with a ClassCastException.
        ShapeableImageView guestAvatar = ViewBindings.findChildViewById(rootView, ViewIds.guestAvatar);
        if (guestAvatar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.guestAvatar));
        }

        YaaniImageView guestIcon = ViewBindings.findChildViewById(rootView, ViewIds.guestIcon);
        if (guestIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.guestIcon));
        }

        // The cast requires the root to be a ConstraintLayout.
        return new ItemEventDetailGuestsBinding((ConstraintLayout) rootView, guestDivider, guestNameText, guestDetailText, guestAvatar, guestIcon);
    }
}
