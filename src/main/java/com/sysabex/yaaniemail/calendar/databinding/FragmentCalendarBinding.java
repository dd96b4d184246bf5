/*
 * Binds the main calendar layout, whose LinearLayout root holds two included layouts, each wrapped
 * in its own binding: the appointments area and the calendar toolbar. inflate uses
 * CalendarLayouts.CALENDAR and passes the result to bind. bind finds each include's root by id and
 * delegates to that include's own bind. It throws naming APPOINTMENTS or CALENDAR_TOOLBAR when one
 * is absent.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id. It is the root view itself, so contentLayout and getRoot() are the same
   * object.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CalendarAppointmentsBinding appointmentsBinding;

  @NonNull
  public final CalendarToolbarBinding toolbarBinding;

  private FragmentCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout,
      @NonNull CalendarAppointmentsBinding appointmentsBinding,
      @NonNull CalendarToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.appointmentsBinding = appointmentsBinding;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root. Attaching requires a non-null parent.
    View root = inflater.inflate(CalendarLayouts.CALENDAR, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before either include is checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = CalendarIds.APPOINTMENTS;
      // Fetched as a plain View because it only serves as the root handed to
      // CalendarAppointmentsBinding.bind.
      View appointments = ViewBindings.findChildViewById(rootView, id);
      if (appointments == null) {
        break missingId;
      }
      // Runs before the toolbar lookup, so any exception from this nested bind propagates out
      // first, even if the toolbar is also missing.
      CalendarAppointmentsBinding appointmentsBinding = CalendarAppointmentsBinding.bind(appointments);

      id = CalendarIds.CALENDAR_TOOLBAR;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // As with the appointments include, nothing here catches exceptions from the nested bind, so
      // they propagate out of this method.
      CalendarToolbarBinding toolbarBinding = CalendarToolbarBinding.bind(toolbar);

      return new FragmentCalendarBinding((LinearLayout) rootView, contentLayout, appointmentsBinding,
          toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
