/*
 * Gives code typed access to one organization card's avatar, icon and four text views, so callers
 * use fields instead of repeated id lookups. Either inflate overload loads the card layout and
 * passes the new tree to bind. bind casts the root, finds each required child by id and stops at
 * the first one it cannot find. The binding holds only final view references, so one instance
 * serves a card for as long as that view tree lives.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactdetails.DetailsViewIds;
import contactdetails.DetailsLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemOrganizationCardBinding implements ViewBinding {
    /**
     * getRoot returns this field; bind passes the same object here and to container, so the two
     * fields always refer to the card's root.
     */
    private final ConstraintLayout rootLayout;

    public final ConstraintLayout container;

    public final ShapeableImageView avatar;

    public final YaaniImageView icon;

    public final YaaniTextView titleText;

    public final YaaniTextView subtitleText;

    public final YaaniTextView detailText;

    public final YaaniTextView footerText;

    /**
     * Only bind calls this, after every child has been found, so no field is ever null.
     */
    private ItemOrganizationCardBinding(
            ConstraintLayout rootLayout,
            ConstraintLayout container,
            ShapeableImageView avatar,
            YaaniImageView icon,
            YaaniTextView titleText,
            YaaniTextView subtitleText,
            YaaniTextView detailText,
            YaaniTextView footerText) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.avatar = avatar;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * With a null parent the root gets no layout params from a container until something later
     * adds it to one.
     */
    public static ItemOrganizationCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     */
    public static ItemOrganizationCardBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The attach flag is always false here: a non-null parent only supplies layout params, and
        // attaching is done below so bind runs the same way in both cases.
        View root = inflater.inflate(DetailsLayouts.itemOrganizationCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemOrganizationCardBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even when every child exists.
        ConstraintLayout container = (ConstraintLayout) rootView;
        int avatarId = DetailsViewIds.avatar;
        // findChildViewById searches the views below rootView, not rootView itself. A view of
        // another class under this id fails with ClassCastException on assignment, before the null
        // check.
        ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, avatarId);
        if (avatar == null) {
            // The message gives the id's resource name in package:type/entry form. Checks run in
            // field order, so only the first absent view is reported.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(avatarId)));
        }
        int iconId = DetailsViewIds.icon;
        YaaniImageView icon = ViewBindings.findChildViewById(rootView, iconId);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(iconId)));
        }
        int titleId = DetailsViewIds.titleText;
        YaaniTextView titleText = ViewBindings.findChildViewById(rootView, titleId);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(titleId)));
        }
        int subtitleId = DetailsViewIds.subtitleText;
        YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, subtitleId);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(subtitleId)));
        }
        int detailId = DetailsViewIds.detailText;
        YaaniTextView detailText = ViewBindings.findChildViewById(rootView, detailId);
        if (detailText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(detailId)));
        }
        int footerId = DetailsViewIds.footerText;
        YaaniTextView footerText = ViewBindings.findChildViewById(rootView, footerId);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(footerId)));
        }
        // container fills both the private rootLayout and the public container field.
        return new ItemOrganizationCardBinding(container, container, avatar, icon, titleText, subtitleText, detailText, footerText);
    }
}
