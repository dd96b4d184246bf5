/*
 * Binds one option row of an appointment dialog, consisting of a single radio button inside a
 * frame. Inflation passes the root to bind, which resolves the radio button and returns the holder
 * only if it exists. Otherwise it throws naming the missing id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

public final class ItemAppointmentDialogBinding implements ViewBinding {
    private final FrameLayout root;

    public final AppCompatRadioButton radioButton;

    private ItemAppointmentDialogBinding(
            FrameLayout root,
            AppCompatRadioButton radioButton) {
        this.root = root;
        this.radioButton = radioButton;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ItemAppointmentDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAppointmentDialogBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so parent only provides layout params; addView below needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.item_appointment_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAppointmentDialogBinding bind(View rootView) {
        // With a single lookup, id always holds the radio button id if the failure path is
        // reached.
        int id;
        id = ViewIds.appointment_dialog_radio_button;
        AppCompatRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
        if (radioButton != null) {
            // The root must be a FrameLayout, or the cast throws ClassCastException.
            return new ItemAppointmentDialogBinding(
                    (FrameLayout) rootView,
                    radioButton);
        }
        // Gives the missing radio button id as a full resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
