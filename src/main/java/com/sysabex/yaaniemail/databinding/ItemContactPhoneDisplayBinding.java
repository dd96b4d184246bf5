package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A View Binding class for the item_contact_phone_display.xml layout.
 */
public final class ItemContactPhoneDisplayBinding implements ViewBinding {

    /**
     * Held as the concrete ConstraintLayout so getRoot needs no cast.
     */
    private final ConstraintLayout root;

    public final YaaniTextView phoneText;
    public final YaaniTextView phoneTypeText;
    /**
     * The Guideline is a required child like the others. Binding fails if it is missing.
     */
    public final Guideline phoneGuideline;
    public final YaaniImageView phoneIcon;

    /**
     * Private constructor that takes the root view and the child views.
     * @param root The root view of the layout (a ConstraintLayout).
     * @param phoneText The phone number TextView instance.
     * @param phoneTypeText The phone type TextView instance.
     * @param phoneIcon The phone icon's ImageView instance.
     * @param phoneGuideline The Guideline instance used for layout purposes.
     */
    private ItemContactPhoneDisplayBinding(ConstraintLayout root, YaaniTextView phoneText, YaaniTextView phoneTypeText, YaaniImageView phoneIcon, Guideline phoneGuideline) {
        // The parameters come in the order text, type, icon, guideline, which is not the order of
        // the field declarations. Callers must match the parameter order.
        this.root = root;
        this.phoneText = phoneText;
        this.phoneTypeText = phoneTypeText;
        this.phoneIcon = phoneIcon;
        this.phoneGuideline = phoneGuideline;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the layout.
     * @return A new instance of ItemContactPhoneDisplayBinding.
     */
    @NonNull
    public static ItemContactPhoneDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without a parent's layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Static method to create a new instance of this binding, optionally attaching it to a parent.
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup to attach the new view to, if attachToParent is true.
     * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
     * @return A new instance of ItemContactPhoneDisplayBinding.
     */
    @NonNull
    public static ItemContactPhoneDisplayBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root itself, which bind needs as its search root.
        View root = inflater.inflate(LayoutIds.itemContactPhoneDisplay, parent, false);
        if (attachToParent) {
            // This requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static method to bind an existing View to this binding class.
     * @param rootView The root view of the inflated layout.
     * @return A new instance of ItemContactPhoneDisplayBinding.
     */
    @NonNull
    public static ItemContactPhoneDisplayBinding bind(@NonNull View rootView) {
        // Missing views are reported one at a time, in this order: text, type text, icon,
        // guideline.
        YaaniTextView phoneText = ViewBindings.findChildViewById(rootView, ViewIds.phoneText);
        if (phoneText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.phoneText));
        }

        YaaniTextView phoneTypeText = ViewBindings.findChildViewById(rootView, ViewIds.phoneTypeText);
        if (phoneTypeText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.phoneTypeText));
        }

        YaaniImageView phoneIcon = ViewBindings.findChildViewById(rootView, ViewIds.phoneIcon);
        if (phoneIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.phoneIcon));
        }

        Guideline phoneGuideline = ViewBindings.findChildViewById(rootView, ViewIds.phoneGuideline);
        if (phoneGuideline == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.phoneGuideline));
        }

        // The arguments follow the constructor's parameter order, with the icon before the
        // guideline.
        return new ItemContactPhoneDisplayBinding((ConstraintLayout) rootView, phoneText, phoneTypeText, phoneIcon, phoneGuideline);
    }
}
