/*
 * Wraps a calendar header layout whose root FrameLayout is the only view it references, and makes
 * no child lookups.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import res.CalendarLayouts;

/** View binding for the calendar header layout. Single FrameLayout host. */
public final class CalendarHeaderBinding implements ViewBinding {
    private final FrameLayout rootView;

    private CalendarHeaderBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static CalendarHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches manually when asked, which needs a non-null parent in that
     * case.
     */
    public static CalendarHeaderBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(CalendarLayouts.calendar_header, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Rejects a null view with a NullPointerException whose message is rootView, then casts to
     * FrameLayout, so a root of any other type raises ClassCastException.
     */
    public static CalendarHeaderBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new CalendarHeaderBinding((FrameLayout) view);
    }
}
