package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A View Binding class for the item_expandable_email_service.xml layout.
 */
public final class ItemExpandableEmailServiceBinding implements ViewBinding {

    /**
     * Held as the concrete ConstraintLayout so getRoot needs no cast.
     */
    private final ConstraintLayout root;

    /**
     * The field names differ from the IDs they bind, which have a service prefix.
     */
    public final YaaniImageView firstIcon;
    public final YaaniImageView secondIcon;
    public final YaaniTextView titleText;
    public final YaaniTextView descriptionText;

    /**
     * Private constructor that takes the root view and the child views.
     * @param root The root view of the layout (a ConstraintLayout).
     * @param firstIcon The first icon ImageView instance.
     * @param secondIcon The second icon ImageView instance.
     * @param titleText The title TextView instance.
     * @param descriptionText The description TextView instance.
     */
    private ItemExpandableEmailServiceBinding(ConstraintLayout root, YaaniImageView firstIcon, YaaniImageView secondIcon, YaaniTextView titleText, YaaniTextView descriptionText) {
        // Only reached from bind, with all four children non-null.
        this.root = root;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the layout.
     * @return A new instance of ItemExpandableEmailServiceBinding.
     */
    @NonNull
    public static ItemExpandableEmailServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent applies no parent layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Static method to create a new instance of this binding, optionally attaching it to a parent.
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup to attach the new view to, if attachToParent is true.
     * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
     * @return A new instance of ItemExpandableEmailServiceBinding.
     */
    @NonNull
    public static ItemExpandableEmailServiceBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root, so bind searches the right tree.
        View root = inflater.inflate(LayoutIds.itemExpandableEmailService, parent, false);
        if (attachToParent) {
            // This throws a NullPointerException if parent is null while attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static method to bind an existing View to this binding class.
     * @param rootView The root view of the inflated layout.
     * @return A new instance of ItemExpandableEmailServiceBinding.
     */
    @NonNull
    public static ItemExpandableEmailServiceBinding bind(@NonNull View rootView) {
        // The first missing ID, checked in field order, stops binding with a NullPointerException
        // that names it.
        YaaniImageView firstIcon = ViewBindings.findChildViewById(rootView, ViewIds.serviceFirstIcon);
        if (firstIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.serviceFirstIcon));
        }

        YaaniImageView secondIcon = ViewBindings.findChildViewById(rootView, ViewIds.serviceSecondIcon);
        if (secondIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.serviceSecondIcon));
        }

        YaaniTextView titleText = ViewBindings.findChildViewById(rootView, ViewIds.serviceTitleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.serviceTitleText));
        }

        YaaniTextView descriptionText = ViewBindings.findChildViewById(rootView, ViewIds.serviceDescriptionText);
        if (descriptionText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.serviceDescriptionText));
        }

        // The cast throws a ClassCastException unless the root is a ConstraintLayout.
        return new ItemExpandableEmailServiceBinding((ConstraintLayout) rootView, firstIcon, secondIcon, titleText, descriptionText);
    }
}
