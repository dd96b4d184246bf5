/*
 * Binds the bottom sheet for editing an appointment. Its LinearLayoutCompat root holds title, time
 * and location text views, a divider, and two rows for editing all events or this event. bind
 * looks up the six children in the declared order and throws on the first missing one, so an
 * instance always has every field set.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class BottomSheetAppointmentDetailEditEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final YaaniTextView detailTitle;

  @NonNull
  public final YaaniTextView detailTime;

  @NonNull
  public final YaaniTextView detailLocation;

  @NonNull
  public final View divider;

  /**
   * editAllEvents and editThisEvent take their ids from R.id, the others from ViewIds; bind treats
   * both the same way.
   */
  @NonNull
  public final YaaniTextView editAllEvents;

  @NonNull
  public final YaaniTextView editThisEvent;

  /**
   * Only assigns fields; no view is modified here.
   */
  private BottomSheetAppointmentDetailEditEventBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull YaaniTextView detailTitle, @NonNull YaaniTextView detailTime,
      @NonNull YaaniTextView detailLocation, @NonNull View divider, @NonNull YaaniTextView editAllEvents, @NonNull YaaniTextView editThisEvent) {
    this.rootView = rootView;
    this.detailTitle = detailTitle;
    this.detailTime = detailTime;
    this.detailLocation = detailLocation;
    this.divider = divider;
    this.editAllEvents = editAllEvents;
    this.editThisEvent = editThisEvent;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAppointmentDetailEditEventBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAppointmentDetailEditEventBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent supplies layout params only.
    View root = inflater.inflate(LayoutIds.bottom_sheet_appointment_detail_edit_event, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAppointmentDetailEditEventBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // If, say, detail_location is missing, detail_title and detail_time were found, and id still
    // holds ViewIds.detail_location for the message.
    missingId: {
      id = ViewIds.detail_title;
      YaaniTextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = ViewIds.detail_time;
      YaaniTextView detailTime = ViewBindings.findChildViewById(rootView, id);
      if (detailTime == null) {
        break missingId;
      }

      id = ViewIds.detail_location;
      YaaniTextView detailLocation = ViewBindings.findChildViewById(rootView, id);
      if (detailLocation == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.edit_all_events;
      YaaniTextView editAllEvents = ViewBindings.findChildViewById(rootView, id);
      if (editAllEvents == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.edit_this_event;
      YaaniTextView editThisEvent = ViewBindings.findChildViewById(rootView, id);
      if (editThisEvent == null) {
        break missingId;
      }

      // The root cast comes last, after all six lookups have succeeded.
      return new BottomSheetAppointmentDetailEditEventBinding((LinearLayoutCompat) rootView,
          detailTitle, detailTime, detailLocation, divider, editAllEvents, editThisEvent);
    }
    // Resolves the failed id's resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
