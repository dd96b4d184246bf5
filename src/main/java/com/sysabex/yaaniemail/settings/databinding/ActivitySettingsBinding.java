/*
 * Binds the settings activity layout, whose root must be a LinearLayout, to typed fields. inflate
 * builds the tree from LayoutIds.activitySettings, optionally adds it to a parent, then calls
 * bind. bind finds the scroll view and the toolbar, and wraps the toolbar in a
 * YaanitoolbarBinding. A missing child makes bind throw, so a returned binding has every field
 * set.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySettingsBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final NestedScrollView nestedScrollView;
    public final YaanitoolbarBinding toolbarBinding;
    /**
     * Refers to the same object as rootView, because bind passes the cast root for both
     * constructor parameters.
     */
    public final LinearLayout linearLayout;

    private ActivitySettingsBinding(LinearLayout rootView,
                                    NestedScrollView nestedScrollView,
                                    LinearLayout linearLayout,
                                    YaanitoolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.nestedScrollView = nestedScrollView;
        this.toolbarBinding = toolbarBinding;
        this.linearLayout = linearLayout;
    }

    public static ActivitySettingsBinding bind(View view) {
        int id = DestinationIds.settingsScrollView;
        NestedScrollView nestedScrollView = ViewBindings.findChildViewById(view, id);

        if (nestedScrollView != null) {
            // The cast runs only after the scroll view is found, and throws ClassCastException if
            // the layout root is not a LinearLayout.
            LinearLayout linearLayout = (LinearLayout) view;

            id = DestinationIds.settingsToolbar;
            View toolbarView = ViewBindings.findChildViewById(view, id);
            if (toolbarView != null) {
                YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbarView);
                return new ActivitySettingsBinding((linearLayout), nestedScrollView, linearLayout, toolbarBinding);
            }
        }
        // id still holds the last ID searched for, so the message names whichever child was
        // missing, the scroll view or the toolbar.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivitySettingsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater layoutInflater,
                                                  ViewGroup viewGroup,
                                                  boolean attachToViewGroup) {
        // Inflating with false uses the parent only for layout params. The explicit addView then
        // needs a non-null viewGroup whenever attachToViewGroup is true.
        View view = layoutInflater.inflate(LayoutIds.activitySettings, viewGroup, false);
        if (attachToViewGroup) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
