/*
 * Binds one contact card row: a ConstraintLayout root with a separator, an avatar image, a name
 * text and a nested RecyclerView of details. bind resolves the four children in order and inflate
 * routes through it, so a binding exists only when all four are present. Any missing child ends in
 * a NullPointerException naming its resource.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactdetails.DetailsLayouts;
import contactdetails.DetailsViewIds;

public final class ItemContactCardDetailsBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    /**
     * Found by the divider ID and typed as plain View, so a view of any class under that ID is
     * accepted.
     */
    public final View separatorView;

    /**
     * Looked up by the contactImage ID.
     */
    public final YaaniImageView avatarImage;

    public final YaaniTextView nameText;

    /**
     * Looked up by the cardDetailsList ID.
     */
    public final RecyclerView detailsList;

    private ItemContactCardDetailsBinding(ConstraintLayout rootLayout, View separatorView, YaaniImageView avatarImage, YaaniTextView nameText, RecyclerView detailsList) {
        this.rootLayout = rootLayout;
        this.separatorView = separatorView;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.detailsList = detailsList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The order is divider, contactImage, nameText, cardDetailsList, and each view found moves the
     * chain one level deeper. The first null drops out to the throw with viewId still set to that
     * lookup. For example, a row with every view except the list reports cardDetailsList.
     */
    public static ItemContactCardDetailsBinding bind(View rootView) {
        int viewId = DetailsViewIds.divider;
        View separatorView = ViewBindings.findChildViewById(rootView, viewId);
        if (separatorView != null) {
            viewId = DetailsViewIds.contactImage;
            // The generic lookup casts to YaaniImageView on assignment. A view of another class
            // under contactImage throws ClassCastException instead of the NullPointerException
            // below.
            YaaniImageView avatarImage = ViewBindings.findChildViewById(rootView, viewId);
            if (avatarImage != null) {
                viewId = DetailsViewIds.nameText;
                YaaniTextView nameText = ViewBindings.findChildViewById(rootView, viewId);
                if (nameText != null) {
                    viewId = DetailsViewIds.cardDetailsList;
                    RecyclerView detailsList = ViewBindings.findChildViewById(rootView, viewId);
                    if (detailsList != null) {
                        // The root must be a ConstraintLayout.
                        return new ItemContactCardDetailsBinding((ConstraintLayout) rootView, separatorView, avatarImage, nameText, detailsList);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ItemContactCardDetailsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemContactCardDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view. addView below attaches only on request and then
        // needs a non-null parent.
        View rootView = layoutInflater.inflate(DetailsLayouts.itemContactCardDetails, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
