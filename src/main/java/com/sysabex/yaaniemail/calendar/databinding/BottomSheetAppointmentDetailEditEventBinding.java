/*
 * Wraps the appointment edit-event bottom sheet: a LinearLayoutCompat with end-time, start-time
 * and title text views and a divider. Inflate builds the view and passes it to bind, which checks
 * the IDs in order and throws a NullPointerException naming the first one missing. The found views
 * go to the private constructor.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetAppointmentDetailEditEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final YaaniTextView tvEndTime;

  @NonNull
  public final YaaniTextView tvStartTime;

  @NonNull
  public final YaaniTextView tvTitle;

  /**
   * tvEndTime, tvStartTime and tvTitle share the type YaaniTextView, so swapping them in the call
   * from bind compiles and shows start and end times in the wrong views.
   */
  private BottomSheetAppointmentDetailEditEventBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull YaaniTextView tvEndTime, @NonNull YaaniTextView tvStartTime,
      @NonNull YaaniTextView tvTitle, @NonNull View divider) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAppointmentDetailEditEventBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAppointmentDetailEditEventBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(CalendarLayouts.bottom_sheet_appointment_detail_edit_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAppointmentDetailEditEventBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // End time is checked before start time and title, so with several missing the message names
      // tv_end_time.
      id = CalendarIds.tv_end_time;
      YaaniTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = CalendarIds.tv_start_time;
      YaaniTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = CalendarIds.tv_title;
      YaaniTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Looked up last, only after all three text views were found.
      id = CalendarIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat.
      return new BottomSheetAppointmentDetailEditEventBinding((LinearLayoutCompat) rootView,
          tvEndTime, tvStartTime, tvTitle, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
