/*
 * Binds a single calendar day cell: the root ConstraintLayout plus a dot view and a day text. The
 * root is exposed both through getRoot and as the public dayLayout field.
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

/** View binding for the calendar day layout. */
public final class CalendarDayBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout dayLayout;
    public final View dotView;
    public final YaaniTextView dayText;

    private CalendarDayBinding(
            ConstraintLayout rootView,
            ConstraintLayout dayLayout,
            View dotView,
            YaaniTextView dayText) {
        this.rootView = rootView;
        this.dayLayout = dayLayout;
        this.dotView = dotView;
        this.dayText = dayText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CalendarDayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, with parent only supplying layout params, and attaches manually when
     * asked. parent must then be non-null.
     */
    public static CalendarDayBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(CalendarLayouts.calendar_day, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static CalendarDayBinding bind(View view) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even if both children exist.
        ConstraintLayout dayLayout = (ConstraintLayout) view;
        // Records the ID being looked up, so a failure names dayDotView or dayText.
        int id;
        View dotView = ViewBindings.findChildViewById(view, id = CalendarIds.dayDotView);
        if (dotView != null) {
            YaaniTextView dayText =
                    ViewBindings.findChildViewById(view, id = CalendarIds.dayText);
            if (dayText != null) {
                // dayLayout is passed twice, filling both rootView and the public dayLayout field.
                return new CalendarDayBinding(dayLayout, dayLayout, dotView, dayText);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(id));
    }
}
