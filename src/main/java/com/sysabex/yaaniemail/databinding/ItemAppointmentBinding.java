/*
 * Binds one appointment list entry, holding a separator, a content container and five text views
 * for title, time, location, organizer and status. Either inflate overload inflates the entry and
 * passes its root to bind. bind checks the seven children in that fixed order, nesting each lookup
 * inside the previous success, and constructs the holder only when every one is present. The first
 * absent view stops the chain and its id is reported in the thrown exception.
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
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemAppointmentBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Typed as a plain View, so any view type carrying this id satisfies the lookup.
     */
    public final View separatorView;
    /**
     * Nested ConstraintLayout inside the root; the text views are looked up from the root, not
     * from this container.
     */
    public final ConstraintLayout contentLayout;
    public final YaaniTextView titleText;
    public final YaaniTextView timeText;
    public final YaaniTextView locationText;
    public final YaaniTextView organizerText;
    public final YaaniTextView statusText;

    private ItemAppointmentBinding(
            ConstraintLayout root,
            View separatorView,
            ConstraintLayout contentLayout,
            YaaniTextView titleText,
            YaaniTextView timeText,
            YaaniTextView locationText,
            YaaniTextView organizerText,
            YaaniTextView statusText) {
        this.root = root;
        this.separatorView = separatorView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.timeText = timeText;
        this.locationText = locationText;
        this.organizerText = organizerText;
        this.statusText = statusText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemAppointmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAppointmentBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps layout params from parent while leaving
        // attachment to the flag; a true flag with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.item_appointment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAppointmentBinding bind(View rootView) {
        // Reassigned before each of the seven lookups; e.g. if separator, content, title, time,
        // location and organizer are all found but status is not, id holds the status id when the
        // throw runs.
        int id;
        id = ViewIds.appointment_separator_view;
        // Lookups use the generic return type, so a view under an id with a type other than the
        // declared field type throws ClassCastException instead of returning null.
        View separatorView = ViewBindings.findChildViewById(rootView, id);
        if (separatorView != null) {
            id = ViewIds.appointment_content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ViewIds.appointment_title_text;
                YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ViewIds.appointment_time_text;
                    YaaniTextView timeText = ViewBindings.findChildViewById(rootView, id);
                    if (timeText != null) {
                        id = ViewIds.appointment_location_text;
                        YaaniTextView locationText = ViewBindings.findChildViewById(rootView, id);
                        if (locationText != null) {
                            id = ViewIds.appointment_organizer_text;
                            YaaniTextView organizerText = ViewBindings.findChildViewById(rootView, id);
                            if (organizerText != null) {
                                id = ViewIds.appointment_status_text;
                                YaaniTextView statusText = ViewBindings.findChildViewById(rootView, id);
                                if (statusText != null) {
                                    // Reached only after all seven lookups succeed; the root cast
                                    // requires the layout's root element to be a ConstraintLayout.
                                    return new ItemAppointmentBinding(
                                            (ConstraintLayout) rootView,
                                            separatorView,
                                            contentLayout,
                                            titleText,
                                            timeText,
                                            locationText,
                                            organizerText,
                                            statusText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null; getResourceName turns the recorded int id
        // into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
