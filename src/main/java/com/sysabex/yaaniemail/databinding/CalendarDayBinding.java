/*
 * Binds the calendar day cell: a ConstraintLayout root exposed both through getRoot and as
 * contentLayout, plus a divider and a day text view. bind checks the two children and throws an
 * exception naming the first one missing.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarDayBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout contentLayout;

  public final View divider;

  public final YaaniTextView dayText;

  private CalendarDayBinding(ConstraintLayout rootView,
      ConstraintLayout contentLayout, View divider,
      YaaniTextView dayText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.dayText = dayText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CalendarDayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CalendarDayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching to it is done by addView when requested.
    View root = inflater.inflate(LayoutIds.calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalendarDayBinding bind(View rootView) {
    // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException even when both children exist.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = ViewIds.day_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // If the divider was found but day_text is absent, id now equals ViewIds.day_text, and that
      // name appears in the exception.
      id = ViewIds.day_text;
      YaaniTextView dayText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      // The same object fills both rootView and contentLayout.
      return new CalendarDayBinding(contentLayout, contentLayout, divider, dayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
