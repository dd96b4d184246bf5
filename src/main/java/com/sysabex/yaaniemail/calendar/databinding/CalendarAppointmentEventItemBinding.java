/*
 * Binds the appointment event item layout. bind looks up two dividers and two text views under the
 * root and returns a holder with typed references to them. The inflate overloads create the view
 * first and then delegate to bind. The root ConstraintLayout is stored twice, once as the private
 * root and once as the public contentLayout field.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

/** View binding for the calendar appointment event item layout. */
public final class CalendarAppointmentEventItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final View firstDivider;
    public final View secondDivider;
    /**
     * Same object as the root, because bind passes the cast view for both parameters, so anything
     * done through this field also affects what getRoot returns.
     */
    public final ConstraintLayout contentLayout;
    public final YaaniTextView titleText;
    public final YaaniTextView timeText;

    private CalendarAppointmentEventItemBinding(
            ConstraintLayout rootView,
            View firstDivider,
            View secondDivider,
            ConstraintLayout contentLayout,
            YaaniTextView titleText,
            YaaniTextView timeText) {
        this.rootView = rootView;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.timeText = timeText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CalendarAppointmentEventItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, with parent only supplying layout params, then attaches manually when
     * asked. parent must be non-null if attachToParent is true.
     */
    public static CalendarAppointmentEventItemBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(CalendarLayouts.calendar_appointment_event_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static CalendarAppointmentEventItemBinding bind(View view) {
        // Updated by each lookup, so the exception below names the first missing child, for
        // example CalendarIds.eventTitleText when the title is absent.
        int id;
        View firstDivider = ViewBindings.findChildViewById(view, id = CalendarIds.firstDivider);
        if (firstDivider != null) {
            View secondDivider = ViewBindings.findChildViewById(view, id = CalendarIds.secondDivider);
            if (secondDivider != null) {
                // The root is cast here, between the divider lookups and the text lookups. A root
                // that is not a ConstraintLayout fails with ClassCastException only after both
                // dividers were found, and before the text views are checked.
                ConstraintLayout contentLayout = (ConstraintLayout) view;
                YaaniTextView titleText =
                        ViewBindings.findChildViewById(view, id = CalendarIds.eventTitleText);
                if (titleText != null) {
                    YaaniTextView timeText =
                            ViewBindings.findChildViewById(view, id = CalendarIds.eventTimeText);
                    if (timeText != null) {
                        // contentLayout fills both the root slot and the public contentLayout
                        // slot.
                        return new CalendarAppointmentEventItemBinding(
                                contentLayout,
                                firstDivider,
                                secondDivider,
                                contentLayout,
                                titleText,
                                timeText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(id));
    }
}
