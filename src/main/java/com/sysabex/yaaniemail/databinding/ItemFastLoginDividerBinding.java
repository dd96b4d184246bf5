package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;

/**
 * A View Binding class for the item_fast_login_divider.xml layout.
 */
public final class ItemFastLoginDividerBinding implements ViewBinding {

    /**
     * The only view held is the root, because this layout exposes no child with an ID.
     */
    private final FrameLayout root;

    /**
     * Private constructor that takes the root view.
     * @param root The root view of the layout (a FrameLayout).
     */
    private ItemFastLoginDividerBinding(FrameLayout root) {
        // Private, so instances come only from bind.
        this.root = root;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the layout.
     * @return A new instance of ItemFastLoginDividerBinding.
     */
    @NonNull
    public static ItemFastLoginDividerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without parent layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Static method to create a new instance of this binding, optionally attaching it to a parent.
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup to attach the new view to, if attachToParent is true.
     * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
     * @return A new instance of ItemFastLoginDividerBinding.
     */
    @NonNull
    public static ItemFastLoginDividerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root itself, not the parent.
        View root = inflater.inflate(LayoutIds.itemFastLoginDivider, parent, false);
        if (attachToParent) {
            // The parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static method to bind an existing View to this binding class.
     * @param rootView The root view of the inflated layout.
     * @return A new instance of ItemFastLoginDividerBinding.
     */
    @NonNull
    public static ItemFastLoginDividerBinding bind(@NonNull View rootView) {
        // There are no child lookups here, so this check is the only guard against a null root.
        // Without it, the cast below would pass a null into the binding.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws a ClassCastException if rootView is not a FrameLayout.
        return new ItemFastLoginDividerBinding((FrameLayout) rootView);
    }
}
