/*
 * Wraps the recurring-event bottom sheet: a LinearLayoutCompat with repeat, until and text views
 * plus a divider. Inflate builds the view and passes it to bind, which checks the four IDs in
 * order and throws a NullPointerException naming the first one missing. Once all are found, the
 * private constructor stores them in public fields.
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

public final class BottomSheetAppointmentDetailRecurEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final YaaniTextView tvRepeat;

  @NonNull
  public final YaaniTextView tvText;

  @NonNull
  public final YaaniTextView tvUntil;

  /**
   * Parameter order is repeat, until, text, divider, while the fields are assigned in another
   * order; all three text parameters are YaaniTextView, so a swap compiles unnoticed.
   */
  private BottomSheetAppointmentDetailRecurEventBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull YaaniTextView tvRepeat, @NonNull YaaniTextView tvUntil,
      @NonNull YaaniTextView tvText, @NonNull View divider) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvRepeat = tvRepeat;
    this.tvText = tvText;
    this.tvUntil = tvUntil;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAppointmentDetailRecurEventBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAppointmentDetailRecurEventBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(CalendarLayouts.bottom_sheet_appointment_detail_recur_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAppointmentDetailRecurEventBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Order is tv_repeat, tv_until, tv_text, divider; the failure message names only the
      // earliest missing one.
      id = CalendarIds.tv_repeat;
      YaaniTextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = CalendarIds.tv_until;
      YaaniTextView tvUntil = ViewBindings.findChildViewById(rootView, id);
      if (tvUntil == null) {
        break missingId;
      }

      id = CalendarIds.tv_text;
      YaaniTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Reached only when the three text views were all found.
      id = CalendarIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayoutCompat.
      return new BottomSheetAppointmentDetailRecurEventBinding((LinearLayoutCompat) rootView,
          tvRepeat, tvUntil, tvText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
