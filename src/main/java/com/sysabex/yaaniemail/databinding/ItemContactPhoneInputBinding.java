package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A View Binding class for the item_contact_phone_input.xml layout.
 */
public final class ItemContactPhoneInputBinding implements ViewBinding {

    /**
     * Held as the concrete ConstraintLayout so getRoot needs no cast.
     */
    private final ConstraintLayout root;

    /**
     * The field order here differs from both the constructor and bind, which check the input
     * layout first.
     */
    public final YaaniImageView phoneInputIcon;
    public final YaaniTextInputLayout phoneInputLayout;
    public final AppCompatSpinner phoneTypeSpinner;

    /**
     * Private constructor that takes the root view and the child views.
     * @param root The root view of the layout (a ConstraintLayout).
     * @param phoneInputLayout The phone input layout instance.
     * @param phoneInputIcon The phone icon's ImageView instance.
     * @param phoneTypeSpinner The phone type spinner instance.
     */
    private ItemContactPhoneInputBinding(ConstraintLayout root, YaaniTextInputLayout phoneInputLayout, YaaniImageView phoneInputIcon, AppCompatSpinner phoneTypeSpinner) {
        // Only bind calls this, after all three children are found.
        this.root = root;
        this.phoneInputLayout = phoneInputLayout;
        this.phoneInputIcon = phoneInputIcon;
        this.phoneTypeSpinner = phoneTypeSpinner;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the layout.
     * @return A new instance of ItemContactPhoneInputBinding.
     */
    @NonNull
    public static ItemContactPhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent applies no parent layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Static method to create a new instance of this binding, optionally attaching it to a parent.
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup to attach the new view to, if attachToParent is true.
     * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
     * @return A new instance of ItemContactPhoneInputBinding.
     */
    @NonNull
    public static ItemContactPhoneInputBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root. With true, it would return the
        // parent.
        View root = inflater.inflate(LayoutIds.itemContactPhoneInput, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static method to bind an existing View to this binding class.
     * @param rootView The root view of the inflated layout.
     * @return A new instance of ItemContactPhoneInputBinding.
     */
    @NonNull
    public static ItemContactPhoneInputBinding bind(@NonNull View rootView) {
        // The first missing view stops binding, and the exception names its resource ID.
        YaaniTextInputLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, ViewIds.phoneInputLayout);
        if (phoneInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.phoneInputLayout));
        }

        YaaniImageView phoneInputIcon = ViewBindings.findChildViewById(rootView, ViewIds.phoneInputIcon);
        if (phoneInputIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.phoneInputIcon));
        }

        // A view under this ID that is not an AppCompatSpinner fails the assignment with a
        // ClassCastException.
        AppCompatSpinner phoneTypeSpinner = ViewBindings.findChildViewById(rootView, ViewIds.phoneTypeSpinner);
        if (phoneTypeSpinner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.phoneTypeSpinner));
        }

        // The cast requires a ConstraintLayout root.
        return new ItemContactPhoneInputBinding((ConstraintLayout) rootView, phoneInputLayout, phoneInputIcon, phoneTypeSpinner);
    }
}
