/*
 * Binds a membership card: a ConstraintLayout root with an icon, a title and a subtitle, found
 * under membership-specific IDs. Unlike the other bindings here, bind does not look up the content
 * layout; it uses the root itself for both the root and contentLayout. inflate creates the card
 * and passes it to bind.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactdetails.DetailsLayouts;
import contactdetails.DetailsViewIds;

public final class ItemMembershipsCardBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    /**
     * The same object as the root returned by getRoot.
     */
    public final ConstraintLayout contentLayout;

    public final YaaniImageView iconImage;

    public final YaaniTextView titleText;

    public final YaaniTextView subtitleText;

    private ItemMembershipsCardBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout, YaaniImageView iconImage, YaaniTextView titleText, YaaniTextView subtitleText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Three lookups run in order: membershipIconImage, membershipTitleText,
     * membershipSubtitleText. viewId tracks the current one, so a card missing only its subtitle
     * reports membershipSubtitleText.
     */
    public static ItemMembershipsCardBinding bind(View rootView) {
        // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException even when all its children exist.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        // Uses membershipIconImage rather than the iconImage ID that the card-toolbar binding
        // reads.
        int viewId = DetailsViewIds.membershipIconImage;
        YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, viewId);
        if (iconImage != null) {
            viewId = DetailsViewIds.membershipTitleText;
            YaaniTextView titleText = ViewBindings.findChildViewById(rootView, viewId);
            if (titleText != null) {
                viewId = DetailsViewIds.membershipSubtitleText;
                YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, viewId);
                if (subtitleText != null) {
                    // contentLayout fills both the root slot and the content slot.
                    return new ItemMembershipsCardBinding(contentLayout, contentLayout, iconImage, titleText,
                            subtitleText);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ItemMembershipsCardBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemMembershipsCardBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
                                                     boolean attachToParent) {
        // The inflater never attaches the view. addView below attaches when asked, so parent must
        // be non-null when attachToParent is true.
        View rootView = layoutInflater.inflate(DetailsLayouts.itemMembershipsCard, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
