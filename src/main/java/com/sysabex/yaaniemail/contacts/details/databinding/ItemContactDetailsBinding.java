/*
 * Binds a two-line detail row: a FrameLayout root with primary and secondary text views. bind
 * checks both texts in order and throws naming the first missing one; inflate creates the row and
 * passes it to bind.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactdetails.DetailsLayouts;
import contactdetails.DetailsViewIds;

public final class ItemContactDetailsBinding implements ViewBinding {
    private final FrameLayout rootLayout;

    public final YaaniTextView primaryText;

    public final YaaniTextView secondaryText;

    private ItemContactDetailsBinding(FrameLayout rootLayout, YaaniTextView primaryText, YaaniTextView secondaryText) {
        this.rootLayout = rootLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * primaryText is checked first, so a row lacking both views reports primaryText. Only a row
     * that has primaryText but no secondaryText reports secondaryText.
     */
    public static ItemContactDetailsBinding bind(View rootView) {
        int viewId = DetailsViewIds.primaryText;
        YaaniTextView primaryText = ViewBindings.findChildViewById(rootView, viewId);
        if (primaryText != null) {
            viewId = DetailsViewIds.secondaryText;
            YaaniTextView secondaryText = ViewBindings.findChildViewById(rootView, viewId);
            if (secondaryText != null) {
                // The cast requires a FrameLayout root.
                return new ItemContactDetailsBinding((FrameLayout) rootView, primaryText, secondaryText);
            }
        }
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ItemContactDetailsBinding inflate(LayoutInflater layoutInflater) {
        // Inflates detached, without parent layout params.
        return inflate(layoutInflater, null, false);
    }

    public static ItemContactDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView below rather than by the inflater, so parent must
        // be non-null when it is true.
        View rootView = layoutInflater.inflate(DetailsLayouts.itemContactDetails, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
