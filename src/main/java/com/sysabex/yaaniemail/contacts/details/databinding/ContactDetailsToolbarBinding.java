/*
 * Wraps an inflated contact-details toolbar layout and holds direct references to its
 * ConstraintLayout root, the nested close-toolbar binding and two text views. Callers either call
 * inflate or hand an existing view to bind, which is what the fragment bindings in this package do
 * for their toolbar include. Both routes end in bind, which resolves each child once and throws if
 * one is missing. Every field is final, so a binding describes one view tree for its whole life.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.databinding.YaanitoolbarWithCloseBinding;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactdetails.DetailsLayouts;
import contactdetails.DetailsViewIds;

public final class ContactDetailsToolbarBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view bind received, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootLayout;

    public final YaanitoolbarWithCloseBinding toolbarWithClose;

    public final YaaniTextView titleText;

    /** The included toolbar under the name the list screens use (the same binding as toolbarWithClose). */
    public final YaanitoolbarWithCloseBinding commonToolbar;

    public final YaaniTextView tvToolbarContactName;

    private ContactDetailsToolbarBinding(ConstraintLayout rootLayout, YaanitoolbarWithCloseBinding toolbarWithClose, YaaniTextView titleText, YaaniTextView tvToolbarContactName) {
        this.rootLayout = rootLayout;
        this.toolbarWithClose = toolbarWithClose;
        // Both public toolbar fields point to the same binding object, so a change made through
        // either one is seen through the other.
        this.commonToolbar = toolbarWithClose;
        this.titleText = titleText;
        this.tvToolbarContactName = tvToolbarContactName;
    }

    /**
     * Resolves the included toolbar, then titleText, then tvToolbarContactName. viewId always
     * holds the ID of the last lookup tried, so a null result leads to an exception naming that
     * view. For example, if the toolbar and title exist but the name view does not, the message
     * carries tvToolbarContactName's resource name.
     */
    public static ContactDetailsToolbarBinding bind(View rootView) {
        int viewId = DetailsViewIds.toolbarWithClose;
        View childView = ViewBindings.findChildViewById(rootView, viewId);
        if (childView != null) {
            // The include is bound from its own root, so its inner views are searched only inside
            // that subtree.
            YaanitoolbarWithCloseBinding childBinding = YaanitoolbarWithCloseBinding.bind(childView);
            viewId = DetailsViewIds.titleText;
            YaaniTextView titleText = ViewBindings.findChildViewById(rootView, viewId);
            if (titleText != null) {
                viewId = DetailsViewIds.tvToolbarContactName;
                YaaniTextView tvToolbarContactName = ViewBindings.findChildViewById(rootView, viewId);
                if (tvToolbarContactName != null) {
                    // The layout's root must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    return new ContactDetailsToolbarBinding((ConstraintLayout) rootView, childBinding, titleText, tvToolbarContactName);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ContactDetailsToolbarBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ContactDetailsToolbarBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so a given parent only supplies layout params.
        // Attaching is done by addView below, which needs a non-null parent when attachToParent is
        // true.
        View rootView = layoutInflater.inflate(DetailsLayouts.contactDetailsToolbar, parent, false);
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
