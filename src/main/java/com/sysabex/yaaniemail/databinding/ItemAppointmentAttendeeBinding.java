/*
 * Binds one appointment attendee entry, exposing an avatar image and a name text once both are
 * found in the inflated layout. Inflation feeds the root to bind. bind resolves the avatar first,
 * then the name, and throws naming the first missing id if either is absent. The root is a
 * LinearLayout.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemAppointmentAttendeeBinding implements ViewBinding {
    private final LinearLayout root;

    public final YaaniImageView avatarImage;
    public final YaaniTextView nameText;

    private ItemAppointmentAttendeeBinding(
            LinearLayout root,
            YaaniImageView avatarImage,
            YaaniTextView nameText) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemAppointmentAttendeeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAppointmentAttendeeBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so parent only supplies layout params; attaching happens below and
        // needs a non-null parent.
        View root = inflater.inflate(LayoutIds.item_appointment_attendee, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAppointmentAttendeeBinding bind(View rootView) {
        // Records the id of each lookup in turn, so a missing name text is reported even though
        // the avatar was found.
        int id;
        id = ViewIds.appointment_attendee_avatar_image;
        YaaniImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage != null) {
            id = ViewIds.appointment_attendee_name_text;
            YaaniTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText != null) {
                // The layout's root element must be a LinearLayout, or this cast throws
                // ClassCastException.
                return new ItemAppointmentAttendeeBinding(
                        (LinearLayout) rootView,
                        avatarImage,
                        nameText);
            }
        }
        // Only reached when a lookup returned null; the full resource name identifies which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
