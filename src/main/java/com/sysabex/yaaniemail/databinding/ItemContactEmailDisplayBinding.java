package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A View Binding class for the item_contact_email_display.xml layout.
 */
public final class ItemContactEmailDisplayBinding implements ViewBinding {

    /**
     * Held as the concrete LinearLayout so getRoot needs no cast.
     */
    private final LinearLayout root;

    public final YaaniTextView emailText;
    public final YaaniImageView emailIcon;

    /**
     * Private constructor that takes the root view and the child views.
     * @param root The root view of the layout (a LinearLayout).
     * @param emailText The email TextView instance.
     * @param emailIcon The ImageView for the email icon.
     */
    private ItemContactEmailDisplayBinding(LinearLayout root, YaaniTextView emailText, YaaniImageView emailIcon) {
        // Only bind calls this, and never with a null child.
        this.root = root;
        this.emailText = emailText;
        this.emailIcon = emailIcon;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the layout.
     * @return A new instance of ItemContactEmailDisplayBinding.
     */
    @NonNull
    public static ItemContactEmailDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root view gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Static method to create a new instance of this binding, optionally attaching it to a parent.
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup to attach the new view to, if attachToParent is true.
     * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
     * @return A new instance of ItemContactEmailDisplayBinding.
     */
    @NonNull
    public static ItemContactEmailDisplayBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself rather than the parent,
        // which bind requires.
        View root = inflater.inflate(LayoutIds.itemContactEmailDisplay, parent, false);
        if (attachToParent) {
            // The parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static method to bind an existing View to this binding class.
     * @param rootView The root view of the inflated layout.
     * @return A new instance of ItemContactEmailDisplayBinding.
     */
    @NonNull
    public static ItemContactEmailDisplayBinding bind(@NonNull View rootView) {
        // The checks run in field order, so when several views are missing, the exception names
        // the first missing one.
        YaaniTextView emailText = ViewBindings.findChildViewById(rootView, ViewIds.emailText);
        if (emailText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.emailText));
        }

        YaaniImageView emailIcon = ViewBindings.findChildViewById(rootView, ViewIds.emailIcon);
        if (emailIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.emailIcon));
        }

        // The cast fails with a ClassCastException unless the root of the bound view is a
        // LinearLayout.
        return new ItemContactEmailDisplayBinding((LinearLayout) rootView, emailText, emailIcon);
    }
}
