/*
 * Binds the contact detail header: a ConstraintLayout root with a shaped photo, a divider, an info
 * layout, a badge image, an action image, and five text views for name, job title, company, email
 * and phone. bind resolves all ten children in one nested chain and constructs the binding only at
 * the innermost level, so a header binding always has every field set. inflate builds the tree
 * from the detail-header layout and routes it through bind, which is also the entry point for a
 * tree inflated elsewhere. Any missing child ends in a NullPointerException naming its resource.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactdetails.DetailsLayouts;
import contactdetails.DetailsViewIds;

public final class ItemContactDetailHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    /**
     * A Material ShapeableImageView; the lookup cast rejects a plain ImageView under photoImage.
     */
    public final ShapeableImageView photoImage;

    /**
     * Found by the divider ID, the same ID the card-details row uses for its separator.
     */
    public final View dividerView;

    public final ConstraintLayout infoLayout;

    /**
     * Found by the contactImage ID, which the card-details row binds as its avatar; here the field
     * is named badgeImage.
     */
    public final YaaniImageView badgeImage;

    /**
     * Typed as AppCompatImageView rather than YaaniImageView, so this ID needs a view of that
     * class or a subclass.
     */
    public final AppCompatImageView actionImage;

    public final YaaniTextView nameText;

    public final YaaniTextView jobTitleText;

    public final YaaniTextView companyText;

    public final YaaniTextView emailText;

    public final YaaniTextView phoneText;

    private ItemContactDetailHeaderBinding(ConstraintLayout rootLayout, ShapeableImageView photoImage, View dividerView, ConstraintLayout infoLayout, YaaniImageView badgeImage, AppCompatImageView actionImage, YaaniTextView nameText, YaaniTextView jobTitleText, YaaniTextView companyText, YaaniTextView emailText, YaaniTextView phoneText) {
        this.rootLayout = rootLayout;
        this.photoImage = photoImage;
        this.dividerView = dividerView;
        this.infoLayout = infoLayout;
        this.badgeImage = badgeImage;
        this.actionImage = actionImage;
        this.nameText = nameText;
        this.jobTitleText = jobTitleText;
        this.companyText = companyText;
        this.emailText = emailText;
        this.phoneText = phoneText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The ten lookups run photoImage, divider, infoLayout, contactImage, actionImage, nameText,
     * jobTitleText, companyText, emailText, phoneText. Each success enters the next level, and the
     * first null leaves the chain with viewId still holding that ID. For example, a header missing
     * companyText passes seven checks and fails the eighth. emailText and phoneText are then never
     * looked up, and the message names companyText.
     */
    public static ItemContactDetailHeaderBinding bind(View rootView) {
        int viewId = DetailsViewIds.photoImage;
        // The generic lookup casts on assignment, so a view of the wrong class under any of these
        // IDs throws ClassCastException before its null check.
        ShapeableImageView photoImage = ViewBindings.findChildViewById(rootView, viewId);
        if (photoImage != null) {
            viewId = DetailsViewIds.divider;
            View dividerView = ViewBindings.findChildViewById(rootView, viewId);
            if (dividerView != null) {
                viewId = DetailsViewIds.infoLayout;
                ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, viewId);
                if (infoLayout != null) {
                    viewId = DetailsViewIds.contactImage;
                    YaaniImageView badgeImage = ViewBindings.findChildViewById(rootView, viewId);
                    if (badgeImage != null) {
                        viewId = DetailsViewIds.actionImage;
                        AppCompatImageView actionImage = ViewBindings.findChildViewById(rootView, viewId);
                        if (actionImage != null) {
                            viewId = DetailsViewIds.nameText;
                            YaaniTextView nameText = ViewBindings.findChildViewById(rootView, viewId);
                            if (nameText != null) {
                                viewId = DetailsViewIds.jobTitleText;
                                YaaniTextView jobTitleText = ViewBindings.findChildViewById(rootView, viewId);
                                if (jobTitleText != null) {
                                    viewId = DetailsViewIds.companyText;
                                    YaaniTextView companyText = ViewBindings.findChildViewById(rootView, viewId);
                                    if (companyText != null) {
                                        viewId = DetailsViewIds.emailText;
                                        YaaniTextView emailText = ViewBindings.findChildViewById(rootView, viewId);
                                        if (emailText != null) {
                                            viewId = DetailsViewIds.phoneText;
                                            YaaniTextView phoneText = ViewBindings.findChildViewById(rootView, viewId);
                                            if (phoneText != null) {
                                                // Constructed only here, after all ten checks pass;
                                                // the root must be a ConstraintLayout for the cast.
                                                return new ItemContactDetailHeaderBinding((ConstraintLayout) rootView, photoImage, dividerView, infoLayout, badgeImage, actionImage, nameText, jobTitleText, companyText, emailText, phoneText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // viewId names the failed lookup; getResourceName converts that integer ID to its resource
        // name for the message.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ItemContactDetailHeaderBinding inflate(LayoutInflater layoutInflater) {
        // No parent and no attach; the caller places getRoot() in a hierarchy.
        return inflate(layoutInflater, null, false);
    }

    public static ItemContactDetailHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view, and parent only lends layout params. The addView
        // below needs a non-null parent when attachToParent is true.
        View rootView = layoutInflater.inflate(DetailsLayouts.itemContactDetailHeader, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
