/*
 * Binds a card toolbar row: a ConstraintLayout root whose children include a content layout, a
 * title, a subtitle, an icon and an AppCompat Toolbar. bind looks up the five children in a fixed
 * order and wraps them only when all of them exist. inflate creates the tree from the card-toolbar
 * layout and passes it to bind. The titleText ID is also looked up by
 * ContactDetailsToolbarBinding, so both bindings read a view with that ID, each from its own tree.
 */
package com.sysabex.yaaniemail.contacts.details.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import contactdetails.DetailsLayouts;
import contactdetails.DetailsViewIds;

public final class ItemContactCardToolbarBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    /**
     * Looked up by toolbarContentLayout; it is a separate child, not the root.
     */
    public final ConstraintLayout contentLayout;

    public final YaaniTextView titleText;

    public final YaaniTextView subtitleText;

    public final YaaniImageView iconImage;

    /**
     * An androidx Toolbar found by the actionToolbar ID. The cast on assignment rejects a
     * framework android.widget.Toolbar.
     */
    public final Toolbar actionToolbar;

    private ItemContactCardToolbarBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout, YaaniTextView titleText, YaaniTextView subtitleText, YaaniImageView iconImage, Toolbar actionToolbar) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.actionToolbar = actionToolbar;
    }

    /**
     * Lookups run toolbarContentLayout, titleText, subtitleText, iconImage, actionToolbar, with
     * viewId reassigned just before each one. The thrown message therefore names the first view
     * that is absent. For example, if only iconImage is missing, actionToolbar is never looked up
     * and the message names iconImage.
     */
    public static ItemContactCardToolbarBinding bind(View rootView) {
        int viewId = DetailsViewIds.toolbarContentLayout;
        // findChildViewById searches the children of rootView, so this layout must be a descendant
        // of the root and not the root itself.
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (contentLayout != null) {
            viewId = DetailsViewIds.titleText;
            YaaniTextView titleText = ViewBindings.findChildViewById(rootView, viewId);
            if (titleText != null) {
                viewId = DetailsViewIds.subtitleText;
                YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, viewId);
                if (subtitleText != null) {
                    viewId = DetailsViewIds.iconImage;
                    YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, viewId);
                    if (iconImage != null) {
                        viewId = DetailsViewIds.actionToolbar;
                        Toolbar actionToolbar = ViewBindings.findChildViewById(rootView, viewId);
                        if (actionToolbar != null) {
                            // Requires a ConstraintLayout root.
                            return new ItemContactCardToolbarBinding((ConstraintLayout) rootView, contentLayout, titleText, subtitleText, iconImage, actionToolbar);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ItemContactCardToolbarBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemContactCardToolbarBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false at inflation. The explicit addView attaches when asked and needs a
        // non-null parent.
        View rootView = layoutInflater.inflate(DetailsLayouts.itemContactCardToolbar, parent, false);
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
