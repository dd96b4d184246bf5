/*
 * Binds a storage action card: a MaterialCardView root holding an icon, a badge image, a content
 * LinearLayout, a title and a subtitle. bind casts the root, then looks up the five children by ID
 * in declaration order; at the first one missing it breaks to a shared path that throws a
 * NullPointerException with that ID's resource name. inflate inflates the card without attaching
 * it, optionally adds it to the parent, and delegates to bind.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.card.MaterialCardView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemStorageActionBinding implements ViewBinding {

    private final MaterialCardView root;

    
    /**
     * Same instance as root; both getRoot and this field return the card.
     */
    public final MaterialCardView cardView;
    public final YaaniImageView iconImage;
    public final YaaniImageView badgeImage;
    public final LinearLayout contentLayout;
    public final YaaniTextView titleText;
    public final YaaniTextView subtitleText;

    private ItemStorageActionBinding(
            MaterialCardView root,
            MaterialCardView cardView,
            YaaniImageView iconImage,
            YaaniImageView badgeImage,
            LinearLayout contentLayout,
            YaaniTextView titleText,
            YaaniTextView subtitleText
    ) {
        this.root = root;
        this.cardView = cardView;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

public static ItemStorageActionBinding bind(View view) {

        MaterialCardView cardView = (MaterialCardView) view;
        int id;
        // id is reassigned before each lookup, so after a break it holds the ID that failed. For
        // example, if only the subtitle is absent, the first four lookups succeed and the message
        // names the subtitle ID.
        missingId:  {
            id = DestinationIds.storage_action_icon;
            YaaniImageView iconImage = (YaaniImageView) ViewBindings.findChildViewById(view, id);
            if (iconImage == null) {
                break missingId;
            }

            // Uses the same ID constant that ItemStorageInformationFolderBinding looks up for its
            // iconImage, so both layouts share this view ID.
            id = DestinationIds.storage_item_image;
            YaaniImageView badgeImage = (YaaniImageView) ViewBindings.findChildViewById(view, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = DestinationIds.storage_action_content;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = DestinationIds.storage_action_title;
            YaaniTextView titleText = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = DestinationIds.storage_action_subtitle;
            YaaniTextView subtitleText = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new ItemStorageActionBinding(cardView, cardView, iconImage, badgeImage, contentLayout,
                    titleText, subtitleText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

/**
 * The one-argument form passes a null parent, so attaching is skipped and the card's root layout
 * attributes have no parent to resolve against.
 */
public static ItemStorageActionBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
public static ItemStorageActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.item_storage_action, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

@Override
    public MaterialCardView getRoot() { return root;}

}
