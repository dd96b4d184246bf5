/*
 * Wraps one inflated account settings row so callers reach its icon, chevron, title and subtitle
 * views through fields instead of repeated lookups. Both inflate overloads load the row layout and
 * pass its root to bind. bind resolves each child by id in a fixed order and builds the holder
 * only when all four are found; otherwise it throws, naming the first id it could not find. The
 * holder keeps no other state, so one instance belongs to one inflated view tree.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemAccountSettingsBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final YaaniImageView iconImage;
    public final YaaniImageView chevronImage;
    public final YaaniTextView titleText;
    public final YaaniTextView subtitleText;

    private ItemAccountSettingsBinding(
            ConstraintLayout root,
            YaaniImageView iconImage,
            YaaniImageView chevronImage,
            YaaniTextView titleText,
            YaaniTextView subtitleText) {
        this.root = root;
        this.iconImage = iconImage;
        this.chevronImage = chevronImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent, so the inflated root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static ItemAccountSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAccountSettingsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout params while this method
        // decides on attaching; parent must be non-null whenever attachToParent is true, or
        // addView fails.
        View root = inflater.inflate(LayoutIds.item_account_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAccountSettingsBinding bind(View rootView) {
        // Keeps the id of the most recent lookup so the failure path can name it; e.g. if icon and
        // chevron are found but the title is not, id still holds the title id when control reaches
        // the throw.
        int id;
        id = ViewIds.account_settings_icon_image;
        YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = ViewIds.account_settings_chevron_image;
            YaaniImageView chevronImage = ViewBindings.findChildViewById(rootView, id);
            if (chevronImage != null) {
                id = ViewIds.account_settings_title_text;
                YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ViewIds.account_settings_subtitle_text;
                    YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        // The cast assumes the layout's root element is a ConstraintLayout; any
                        // other root type throws ClassCastException here.
                        return new ItemAccountSettingsBinding(
                                (ConstraintLayout) rootView,
                                iconImage,
                                chevronImage,
                                titleText,
                                subtitleText);
                    }
                }
            }
        }
        // getResourceName turns the missing int id into its fully qualified resource name, so the
        // message says which view is absent rather than printing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
