/*
 * Binds the notification settings layout, rooted in a ConstraintLayout, to six typed children: an
 * image, a linear layout, a progress bar, a list and two text views. inflate builds the tree from
 * LayoutIds.fragmentNotificationSettings, optionally adds it to a parent and passes it to bind.
 * bind checks each child in turn and throws at the first one missing, so any returned binding has
 * all seven fields set.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentNotificationSettingsBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final YaaniImageView imageView;
    public final LinearLayout linearLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final YaaniTextView firstTextView;
    public final YaaniTextView secondTextView;

    /**
     * Private, so only bind can create a binding, after every argument has been found non-null.
     */
    private FragmentNotificationSettingsBinding(ConstraintLayout rootView,
                                                YaaniImageView imageView,
                                                LinearLayout linearLayout,
                                                ProgressBar progressBar,
                                                RecyclerView recyclerView,
                                                YaaniTextView firstTextView,
                                                YaaniTextView secondTextView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

    /**
     * id is reassigned ahead of each search, so the throw below names exactly the child that
     * failed. For example, if the image, linear layout and progress bar are found but the
     * RecyclerView is not, the two text views are never searched and the message names
     * DestinationIds.notificationRecyclerView.
     */
    public static FragmentNotificationSettingsBinding bind(View view) {
        int id = DestinationIds.notificationImageView;
        YaaniImageView imageView = ViewBindings.findChildViewById(view, id);

        if (imageView != null) {
            id = DestinationIds.notificationLinearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);

            if (linearLayout != null) {
                id = DestinationIds.notificationProgressBar;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, id);

                if (progressBar != null) {
                    id = DestinationIds.notificationRecyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);

                    if (recyclerView != null) {
                        id = DestinationIds.notificationFirstTextView;
                        YaaniTextView firstTextView = ViewBindings.findChildViewById(view, id);

                        if (firstTextView != null) {
                            id = DestinationIds.notificationSecondTextView;
                            YaaniTextView secondTextView = ViewBindings.findChildViewById(view, id);

                            if (secondTextView != null) {
                                // The root is cast only after all six children are found, and
                                // throws ClassCastException if it is not a ConstraintLayout.
                                return new FragmentNotificationSettingsBinding((ConstraintLayout) view, imageView, linearLayout, progressBar, recyclerView, firstTextView, secondTextView);
                            }
                        }
                    }
                }
            }
        }

        // Every failed null check falls through to here. The message appends the full resource
        // name from getResourceName to the fixed prefix.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentNotificationSettingsBinding inflate(LayoutInflater layoutInflater) {
        // Inflates detached and without parent layout params.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentNotificationSettingsBinding inflate(LayoutInflater layoutInflater,
                                                              ViewGroup viewGroup,
                                                              boolean attachToViewGroup) {
        // Passing false returns the inflated root itself. addView then attaches it, so viewGroup
        // must be non-null whenever attachToViewGroup is true.
        View view = layoutInflater.inflate(LayoutIds.fragmentNotificationSettings, viewGroup, false);
        if (attachToViewGroup) {
            viewGroup.addView(view);
        }
        // bind runs after any attach, so a missing child throws even though the view is already
        // inside viewGroup.
        return bind(view);
    }
}
