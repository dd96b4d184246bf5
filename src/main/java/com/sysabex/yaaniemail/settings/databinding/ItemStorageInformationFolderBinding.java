/*
 * Binds a row layout with a ConstraintLayout root, an icon, an arrow image, a title and a
 * subtitle. bind finds the four children by ID in that order and throws a NullPointerException
 * with the resource name of the first one missing; it casts the root to ConstraintLayout only once
 * all four are found. inflate inflates the row, attaches it on request, and passes it to bind.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemStorageInformationFolderBinding implements ViewBinding {

    private final ConstraintLayout root;

    
    public final YaaniImageView iconImage;
    public final YaaniImageView arrowImage;
    public final YaaniTextView titleText;
    public final YaaniTextView subtitleText;

    private ItemStorageInformationFolderBinding(
            ConstraintLayout root,
            YaaniImageView iconImage,
            YaaniImageView arrowImage,
            YaaniTextView titleText,
            YaaniTextView subtitleText
    ) {
        this.root = root;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

public static ItemStorageInformationFolderBinding bind(View view) {

        int id;
        // Breaking out leaves id at the first missing view. For example, if the arrow is absent,
        // the title and subtitle are never looked up and the message names the arrow's ID.
        missingId:  {
            // Shares this ID constant with ItemStorageActionBinding, which binds it as badgeImage;
            // each binding searches only within the root it is given, so the two do not collide.
            id = DestinationIds.storage_item_image;
            YaaniImageView iconImage = (YaaniImageView) ViewBindings.findChildViewById(view, id);
            if (iconImage == null) {
                break missingId;
            }

            id = DestinationIds.storage_folder_arrow;
            YaaniImageView arrowImage = (YaaniImageView) ViewBindings.findChildViewById(view, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = DestinationIds.storage_folder_title;
            YaaniTextView titleText = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = DestinationIds.storage_folder_subtitle;
            YaaniTextView subtitleText = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new ItemStorageInformationFolderBinding((ConstraintLayout) view, iconImage, arrowImage,
                    titleText, subtitleText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

public static ItemStorageInformationFolderBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
public static ItemStorageInformationFolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the row's own root, which bind must
        // receive; attaching happens afterwards, and only when asked.
        View view = inflater.inflate(LayoutIds.item_storage_information_folder, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

@Override
    public ConstraintLayout getRoot() { return root;}

}
