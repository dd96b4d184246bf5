package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A View Binding class for the item_contact_details.xml layout.
 */
public final class ItemContactDetailsBinding implements ViewBinding {

    /**
     * Held as the concrete layout type so getRoot can return a FrameLayout without a cast at each
     * call site.
     */
    private final FrameLayout root;

    /**
     * Public final fields are set once in the constructor, and bind never passes null for them.
     */
    public final YaaniTextView tvTitle;
    public final YaaniTextView tvTextValue;

    /**
     * Private constructor that takes the root view and the child views.
     * @param root The root view of the layout (a FrameLayout).
     * @param firstText The first TextView instance.
     * @param secondText The second TextView instance.
     */
    private ItemContactDetailsBinding(FrameLayout root, YaaniTextView firstText, YaaniTextView secondText) {
        // Only bind calls this, after every child has been found and checked.
        this.root = root;
        this.tvTitle = firstText;
        this.tvTextValue = secondText;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the layout.
     * @return A new instance of ItemContactDetailsBinding.
     */
    @NonNull
    public static ItemContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false inflates the layout without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    /**
     * Static method to create a new instance of this binding, optionally attaching it to a parent.
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup to attach the new view to, if attachToParent is true.
     * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
     * @return A new instance of ItemContactDetailsBinding.
     */
    @NonNull
    public static ItemContactDetailsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from returning the parent, so bind always gets the
        // layout root. The parent's layout params are still applied when parent is non-null.
        View root = inflater.inflate(LayoutIds.itemContactDetails, parent, false);
        if (attachToParent) {
            // The parent must be non-null when attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static method to bind an existing View to this binding class.
     * @param rootView The root view of the inflated layout.
     * @return A new instance of ItemContactDetailsBinding.
     */
    @NonNull
    public static ItemContactDetailsBinding bind(@NonNull View rootView) {
        // The lookup checks only rootView's descendants. A missing view fails at once, and the
        // exception names its resource.
        YaaniTextView firstText = ViewBindings.findChildViewById(rootView, ViewIds.contactDetailsFirstText);
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.contactDetailsFirstText));
        }

        YaaniTextView secondText = ViewBindings.findChildViewById(rootView, ViewIds.contactDetailsSecondText);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.contactDetailsSecondText));
        }

        // The cast throws a ClassCastException if rootView is not a FrameLayout, for example when
        // another layout's root is passed in.
        return new ItemContactDetailsBinding((FrameLayout) rootView, firstText, secondText);
    }
}
