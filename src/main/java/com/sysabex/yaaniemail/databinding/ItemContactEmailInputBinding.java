package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A View Binding class for the item_contact_email_input.xml layout.
 */
public final class ItemContactEmailInputBinding implements ViewBinding {

    /**
     * Held as the concrete ConstraintLayout so getRoot needs no cast.
     */
    private final ConstraintLayout root;

    public final YaaniTextInputLayout emailInputLayout;
    public final YaaniImageView emailInputIcon;

    /**
     * Private constructor that takes the root view and the child views.
     * @param root The root view of the layout (a ConstraintLayout).
     * @param emailInputLayout The email input layout instance.
     * @param emailInputIcon The email input icon ImageView instance.
     */
    private ItemContactEmailInputBinding(ConstraintLayout root, YaaniTextInputLayout emailInputLayout, YaaniImageView emailInputIcon) {
        // Only reached from bind, after both children were found.
        this.root = root;
        this.emailInputLayout = emailInputLayout;
        this.emailInputIcon = emailInputIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the layout.
     * @return A new instance of ItemContactEmailInputBinding.
     */
    @NonNull
    public static ItemContactEmailInputBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no parent layout params are applied.
        return inflate(inflater, null, false);
    }

    /**
     * Static method to create a new instance of this binding, optionally attaching it to a parent.
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup to attach the new view to, if attachToParent is true.
     * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
     * @return A new instance of ItemContactEmailInputBinding.
     */
    @NonNull
    public static ItemContactEmailInputBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root, not the parent. Attaching is
        // done separately below.
        View root = inflater.inflate(LayoutIds.itemContactEmailInput, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static method to bind an existing View to this binding class.
     * @param rootView The root view of the inflated layout.
     * @return A new instance of ItemContactEmailInputBinding.
     */
    @NonNull
    public static ItemContactEmailInputBinding bind(@NonNull View rootView) {
        // A missing child throws at once, and the message holds the resource name of its ID. No
        // partial binding is ever returned.
        YaaniTextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, ViewIds.emailInputLayout);
        if (emailInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.emailInputLayout));
        }

        YaaniImageView emailInputIcon = ViewBindings.findChildViewById(rootView, ViewIds.emailInputIcon);
        if (emailInputIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.emailInputIcon));
        }

        // The cast throws a ClassCastException if the root is not a ConstraintLayout.
        return new ItemContactEmailInputBinding((ConstraintLayout) rootView, emailInputLayout, emailInputIcon);
    }
}
