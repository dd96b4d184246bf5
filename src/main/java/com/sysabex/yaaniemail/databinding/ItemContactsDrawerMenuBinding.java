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
 * A View Binding class for the item_contacts_drawer_menu.xml layout.
 */
public final class ItemContactsDrawerMenuBinding implements ViewBinding {

    /**
     * Held as the concrete ConstraintLayout so getRoot needs no cast.
     */
    private final ConstraintLayout root;

    public final YaaniImageView menuIcon;
    public final YaaniTextView menuText;

    /**
     * Private constructor that takes the root view and the child views.
     * @param root The root view of the layout (a ConstraintLayout).
     * @param menuIcon The menu icon's ImageView instance.
     * @param menuText The menu text's TextView instance.
     */
    private ItemContactsDrawerMenuBinding(ConstraintLayout root, YaaniImageView menuIcon, YaaniTextView menuText) {
        // Only bind calls this, with both children non-null.
        this.root = root;
        this.menuIcon = menuIcon;
        this.menuText = menuText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Static method to create a new instance of this binding.
     * @param inflater The LayoutInflater to inflate the layout.
     * @return A new instance of ItemContactsDrawerMenuBinding.
     */
    @NonNull
    public static ItemContactsDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout params are not resolved against a container.
        return inflate(inflater, null, false);
    }

    /**
     * Static method to create a new instance of this binding, optionally attaching it to a parent.
     * @param inflater The LayoutInflater to inflate the layout.
     * @param parent The parent ViewGroup to attach the new view to, if attachToParent is true.
     * @param attachToParent Whether to attach the inflated view to the parent ViewGroup.
     * @return A new instance of ItemContactsDrawerMenuBinding.
     */
    @NonNull
    public static ItemContactsDrawerMenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root, which is what bind searches.
        View root = inflater.inflate(LayoutIds.itemContactsDrawerMenu, parent, false);
        if (attachToParent) {
            // The parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Static method to bind an existing View to this binding class.
     * @param rootView The root view of the inflated layout.
     * @return A new instance of ItemContactsDrawerMenuBinding.
     */
    @NonNull
    public static ItemContactsDrawerMenuBinding bind(@NonNull View rootView) {
        // A missing icon or text throws a NullPointerException that names the missing resource.
        // The icon is checked first.
        YaaniImageView menuIcon = ViewBindings.findChildViewById(rootView, ViewIds.menuIcon);
        if (menuIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.menuIcon));
        }

        YaaniTextView menuText = ViewBindings.findChildViewById(rootView, ViewIds.menuText);
        if (menuText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.menuText));
        }

        // The cast throws a ClassCastException if the root is not a ConstraintLayout.
        return new ItemContactsDrawerMenuBinding((ConstraintLayout) rootView, menuIcon, menuText);
    }
}
