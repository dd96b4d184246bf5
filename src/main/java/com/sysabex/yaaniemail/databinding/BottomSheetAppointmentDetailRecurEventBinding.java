/*
 * Binds the bottom sheet shown for a recurring appointment. It has a LinearLayoutCompat root with
 * three text views for the recurrence text, detail and until date, a divider, and two rows for all
 * events or this event. inflate hands the root to bind, which finds each child by id in order and
 * throws on the first missing one.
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

public final class BottomSheetAppointmentDetailRecurEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final YaaniTextView detailRecuringText;

  @NonNull
  public final YaaniTextView detailRecurDetail;

  @NonNull
  public final YaaniTextView detailRecurUntilDate;

  @NonNull
  public final View divider;

  /**
   * The field names and ids differ here: allEvents comes from recur_all_events and thisEvent from
   * recur_this_event. A renamed layout id must be matched in bind, not in the field name.
   */
  @NonNull
  public final YaaniTextView allEvents;

  @NonNull
  public final YaaniTextView thisEvent;

  /**
   * Only assigns the given references; no view is changed.
   */
  private BottomSheetAppointmentDetailRecurEventBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull YaaniTextView detailRecuringText, @NonNull YaaniTextView detailRecurDetail,
      @NonNull YaaniTextView detailRecurUntilDate, @NonNull View divider, @NonNull YaaniTextView allEvents, @NonNull YaaniTextView thisEvent) {
    this.rootView = rootView;
    this.detailRecuringText = detailRecuringText;
    this.detailRecurDetail = detailRecurDetail;
    this.detailRecurUntilDate = detailRecurUntilDate;
    this.divider = divider;
    this.allEvents = allEvents;
    this.thisEvent = thisEvent;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAppointmentDetailRecurEventBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAppointmentDetailRecurEventBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if any, only supplies layout params.
    View root = inflater.inflate(LayoutIds.bottom_sheet_appointment_detail_recur_event, parent, false);
    // When true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAppointmentDetailRecurEventBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // For example, if recur_all_events is missing, the four lookups before it succeeded, id still
    // holds that id, and the message names recur_all_events.
    missingId: {
      id = ViewIds.detail_recuring_text;
      YaaniTextView detailRecuringText = ViewBindings.findChildViewById(rootView, id);
      if (detailRecuringText == null) {
        break missingId;
      }

      id = ViewIds.detail_recur_detail;
      YaaniTextView detailRecurDetail = ViewBindings.findChildViewById(rootView, id);
      if (detailRecurDetail == null) {
        break missingId;
      }

      id = ViewIds.detail_recur_until_date;
      YaaniTextView detailRecurUntilDate = ViewBindings.findChildViewById(rootView, id);
      if (detailRecurUntilDate == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.recur_all_events;
      YaaniTextView allEvents = ViewBindings.findChildViewById(rootView, id);
      if (allEvents == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.recur_this_event;
      YaaniTextView thisEvent = ViewBindings.findChildViewById(rootView, id);
      if (thisEvent == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups have passed; a non-LinearLayoutCompat
      // root throws ClassCastException here.
      return new BottomSheetAppointmentDetailRecurEventBinding((LinearLayoutCompat) rootView,
          detailRecuringText, detailRecurDetail, detailRecurUntilDate, divider, allEvents, thisEvent);
    }
    // Converts the failed id into its resource name for the message; only the first missing view
    // is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
