/*
 * Binds the reminder-choice dialog layout: a LinearLayout root with a list, a title and a divider.
 * inflate uses CalendarLayouts.APPOINTMENT_REMINDER_DIALOG and passes the result to bind. bind
 * checks REMINDER_LIST, REMINDER_TITLE_TEXT and DIALOG_DIVIDER in that order, and only builds the
 * binding once all three are found.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAppointmentReminderDialogBinding implements ViewBinding {
  /**
   * Set by casting the bound view to LinearLayout. A root of any other class fails with
   * ClassCastException at the constructor call in bind, after all three ids were found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView reminderList;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final View divider;

  private FragmentAppointmentReminderDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView reminderList, @NonNull YaaniTextView titleText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.reminderList = reminderList;
    this.titleText = titleText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppointmentReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentReminderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching with a null parent would fail at addView.
    View root = inflater.inflate(CalendarLayouts.APPOINTMENT_REMINDER_DIALOG, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppointmentReminderDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is checked first. If the list and the title are both missing, the error names
      // REMINDER_LIST.
      id = CalendarIds.REMINDER_LIST;
      RecyclerView reminderList = ViewBindings.findChildViewById(rootView, id);
      if (reminderList == null) {
        break missingId;
      }

      id = CalendarIds.REMINDER_TITLE_TEXT;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // DIALOG_DIVIDER is the same id constant that FragmentAppointmentShowAsDialogBinding looks
      // up, so both dialog layouts must give their divider this id.
      id = CalendarIds.DIALOG_DIVIDER;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new FragmentAppointmentReminderDialogBinding((LinearLayout) rootView, reminderList,
          titleText, divider);
    }
    // getResourceName renders the missing id as package:type/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
