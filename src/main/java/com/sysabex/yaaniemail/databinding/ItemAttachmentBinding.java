/*
 * Binds one attachment row, giving access to an icon, a thumbnail, a name text and a size text
 * resolved from the inflated layout. Both inflate overloads pass the root to bind. bind looks the
 * views up in that order and returns the holder only when all four exist. Otherwise it throws with
 * the first missing id, so one absent view hides any later ones from the message.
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

public final class ItemAttachmentBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final YaaniImageView iconImage;
    /**
     * Separate from iconImage; both image views must exist in the layout even if a caller shows
     * only one.
     */
    public final YaaniImageView thumbnailImage;
    public final YaaniTextView nameText;
    public final YaaniTextView sizeText;

    private ItemAttachmentBinding(
            ConstraintLayout root,
            YaaniImageView iconImage,
            YaaniImageView thumbnailImage,
            YaaniTextView nameText,
            YaaniTextView sizeText) {
        this.root = root;
        this.iconImage = iconImage;
        this.thumbnailImage = thumbnailImage;
        this.nameText = nameText;
        this.sizeText = sizeText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAttachmentBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so parent only shapes layout params; a true attachToParent
        // with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.item_attachment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAttachmentBinding bind(View rootView) {
        // Follows the lookup order icon, thumbnail, name, size; e.g. a layout missing both the
        // name and the size text reports only the name id, because the chain stops there.
        int id;
        id = ViewIds.attachment_icon_image;
        YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = ViewIds.attachment_thumbnail_image;
            YaaniImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage != null) {
                id = ViewIds.attachment_name_text;
                YaaniTextView nameText = ViewBindings.findChildViewById(rootView, id);
                if (nameText != null) {
                    id = ViewIds.attachment_size_text;
                    YaaniTextView sizeText = ViewBindings.findChildViewById(rootView, id);
                    if (sizeText != null) {
                        // Reached only when all four children are found; the root must be a
                        // ConstraintLayout or the cast throws.
                        return new ItemAttachmentBinding(
                                (ConstraintLayout) rootView,
                                iconImage,
                                thumbnailImage,
                                nameText,
                                sizeText);
                    }
                }
            }
        }
        // Reached after the first null lookup; the resource name identifies that view in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
