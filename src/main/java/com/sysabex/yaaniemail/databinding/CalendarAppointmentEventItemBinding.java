/*
 * Binds the event item layout, whose root ConstraintLayout also serves as its content layout, plus
 * two dividers and two text views. bind looks up the four children by id, reuses the root for
 * contentLayout, and throws an exception naming the first missing id.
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

public final class CalendarAppointmentEventItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View topDivider;

  public final View bottomDivider;

  /**
   * Always the same object as rootView, since bind passes the root for both.
   */
  public final ConstraintLayout contentLayout;

  public final YaaniTextView titleText;

  public final YaaniTextView timeText;

  private CalendarAppointmentEventItemBinding(ConstraintLayout rootView,
      View topDivider, View bottomDivider,
      ConstraintLayout contentLayout, YaaniTextView titleText,
      YaaniTextView timeText) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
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

  public static CalendarAppointmentEventItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; addView below performs the actual attach.
    View root = inflater.inflate(LayoutIds.calendar_appointment_event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalendarAppointmentEventItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.event_top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.event_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The content layout is the root itself, so it is cast rather than searched for among the
      // children. A root of another class throws ClassCastException here, after both dividers were
      // already found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = ViewIds.event_title;
      YaaniTextView titleText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.event_time;
      YaaniTextView timeText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // contentLayout is passed twice, once as the root and once as the content field.
      return new CalendarAppointmentEventItemBinding(contentLayout, topDivider,
          bottomDivider, contentLayout, titleText, timeText);
    }
    // id holds whichever of the four lookups failed; for example, it is event_time if only the
    // time text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
