/*
 * Wraps the appointment detail actions bottom sheet: a LinearLayoutCompat with copy, delete, edit
 * and share text views and a divider. Inflate builds the view and passes it to bind, which looks
 * up each ID in order and throws a NullPointerException naming the first one missing. Once all
 * five are found, they go to the private constructor, which stores them in public fields.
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

public final class BottomSheetAppointmentDetailActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Looked up under the divider ID, which is checked after the four action views.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final YaaniTextView tvActionCopyEvent;

  @NonNull
  public final YaaniTextView tvActionDeleteEvent;

  @NonNull
  public final YaaniTextView tvActionEditEvent;

  @NonNull
  public final YaaniTextView tvActionShareEvent;

  /**
   * The four action parameters are all YaaniTextView (copy, delete, edit, share), so an argument
   * swap in bind compiles and silently attaches a view to the wrong action field.
   */
  private BottomSheetAppointmentDetailActionsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull YaaniTextView tvActionCopyEvent, @NonNull YaaniTextView tvActionDeleteEvent,
      @NonNull YaaniTextView tvActionEditEvent, @NonNull YaaniTextView tvActionShareEvent,
      @NonNull View divider) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvActionCopyEvent = tvActionCopyEvent;
    this.tvActionDeleteEvent = tvActionDeleteEvent;
    this.tvActionEditEvent = tvActionEditEvent;
    this.tvActionShareEvent = tvActionShareEvent;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAppointmentDetailActionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAppointmentDetailActionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(CalendarLayouts.bottom_sheet_appointment_detail_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAppointmentDetailActionsBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Order is copy, delete, edit, share, then divider; when several are missing, only the
      // earliest is named.
      id = CalendarIds.tv_action_copy_event;
      YaaniTextView tvActionCopyEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvActionCopyEvent == null) {
        break missingId;
      }

      id = CalendarIds.tv_action_delete_event;
      YaaniTextView tvActionDeleteEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvActionDeleteEvent == null) {
        break missingId;
      }

      id = CalendarIds.tv_action_edit_event;
      YaaniTextView tvActionEditEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvActionEditEvent == null) {
        break missingId;
      }

      id = CalendarIds.tv_action_share_event;
      YaaniTextView tvActionShareEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvActionShareEvent == null) {
        break missingId;
      }

      // Reached only after all four action text views were found.
      id = CalendarIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top-level view is not a
      // LinearLayoutCompat.
      return new BottomSheetAppointmentDetailActionsBinding((LinearLayoutCompat) rootView,
          tvActionCopyEvent, tvActionDeleteEvent, tvActionEditEvent, tvActionShareEvent, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
