package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A View Binding class for the item_contact_list_footer.xml layout.
 */
public final class ItemContactListFooterBinding implements ViewBinding {

    /**
     * Held as the concrete FrameLayout so getRoot returns that type directly.
     */
    private final FrameLayout root;

    /**
     * The six child fields are all non-null after bind.
     */
    public final YaaniImageView firstIcon;
    public final YaaniImageView secondIcon;
    /**
     * The fully qualified type is used because LinearLayoutCompat is not imported.
     */
    public final androidx.appcompat.widget.LinearLayoutCompat layoutError;
    public final androidx.appcompat.widget.LinearLayoutCompat layoutLoading;
    public final YaaniTextView firstActionText;
    public final YaaniTextView secondActionText;

    /**
     * Private constructor that takes the root view and all the child views.
     * @param root The root view of the layout (a FrameLayout).
     * @param firstIcon The first icon ImageView instance.
     * @param secondIcon The second icon ImageView instance.
     * @param firstActionLayout The first action LinearLayoutCompat instance.
     * @param secondActionLayout The second action LinearLayoutCompat instance.
     * @param firstActionText The first action TextView instance.
     * @param secondActionText The second action TextView instance.
     */
    private ItemContactListFooterBinding(FrameLayout root, YaaniImageView firstIcon, YaaniImageView secondIcon, androidx.appcompat.widget.LinearLayoutCompat firstActionLayout, androidx.appcompat.widget.LinearLayoutCompat secondActionLayout, YaaniTextView firstActionText, YaaniTextView secondActionText) {
        // Private, so the only caller is bind, which has checked every argument.
        this.root = root;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.layoutError = firstActionLayout;
        this.layoutLoading = secondActionLayout;
        this.firstActionText = firstActionText;
        this.secondActionText = secondActionText;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the views.
     * @return A new instance of the binding.
     */
    @NonNull
    public static ItemContactListFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no parent layout params are applied to the root.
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
    public static ItemContactListFooterBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false hands the layout root, not the parent, to bind.
        View root = inflater.inflate(LayoutIds.itemContactListFooter, parent, false);
        if (attachToParent) {
            // This needs a non-null parent when attachToParent is true. Otherwise it throws a
            // NullPointerException.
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
    public static ItemContactListFooterBinding bind(@NonNull View rootView) {
        // The six lookups run in this order. The exception reports the first missing view with its
        // resource name, and binding stops there.
        YaaniImageView firstIcon = ViewBindings.findChildViewById(rootView, ViewIds.footerFirstIcon);
        if (firstIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.footerFirstIcon));
        }

        YaaniImageView secondIcon = ViewBindings.findChildViewById(rootView, ViewIds.footerSecondIcon);
        if (secondIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.footerSecondIcon));
        }

        // The result is assigned to LinearLayoutCompat. A view of an unrelated class under this ID
        // fails with a ClassCastException.
        androidx.appcompat.widget.LinearLayoutCompat firstActionLayout = ViewBindings.findChildViewById(rootView, ViewIds.footerFirstActionLayout);
        if (firstActionLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.footerFirstActionLayout));
        }

        androidx.appcompat.widget.LinearLayoutCompat secondActionLayout = ViewBindings.findChildViewById(rootView, ViewIds.footerSecondActionLayout);
        if (secondActionLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.footerSecondActionLayout));
        }

        YaaniTextView firstActionText = ViewBindings.findChildViewById(rootView, ViewIds.footerFirstActionText);
        if (firstActionText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.footerFirstActionText));
        }

        YaaniTextView secondActionText = ViewBindings.findChildViewById(rootView, ViewIds.footerSecondActionText);
        if (secondActionText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.footerSecondActionText));
        }

        // The cast throws a ClassCastException if the root of the bound view is not a FrameLayout.
        return new ItemContactListFooterBinding((FrameLayout) rootView, firstIcon, secondIcon, firstActionLayout, secondActionLayout, firstActionText, secondActionText);
    }
}
