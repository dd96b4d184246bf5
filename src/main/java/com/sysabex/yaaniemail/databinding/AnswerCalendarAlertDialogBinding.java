/*
 * Binds the dialog layout with a NestedScrollView root holding an edit field, four text views and
 * a divider. inflate builds the layout and bind finds each child by id in declared order, throwing
 * on the first missing one. Every public field is therefore set on any instance returned.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class AnswerCalendarAlertDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The only editable view here; the others are YaaniTextView or a plain View.
   */
  @NonNull
  public final YaaniEditText answerText;

  @NonNull
  public final YaaniTextView meetingName;

  @NonNull
  public final YaaniTextView startDate;

  @NonNull
  public final YaaniTextView endDate;

  @NonNull
  public final YaaniTextView location;

  /**
   * Typed as plain View, so the layout may use any view class for this id without breaking the
   * lookup.
   */
  @NonNull
  public final View divider;

  private AnswerCalendarAlertDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull YaaniEditText answerText, @NonNull YaaniTextView meetingName,
      @NonNull YaaniTextView startDate, @NonNull YaaniTextView endDate,
      @NonNull YaaniTextView location, @NonNull View divider) {
    this.rootView = rootView;
    this.answerText = answerText;
    this.meetingName = meetingName;
    this.startDate = startDate;
    this.endDate = endDate;
    this.location = location;
    this.divider = divider;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswerCalendarAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnswerCalendarAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, when requested.
    View root = inflater.inflate(LayoutIds.answer_calendar_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerCalendarAlertDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // On a failed lookup, id is left at that id. For example, if start_date is missing,
    // answer_text and meeting_name were found and the message names start_date.
    missingId: {
      id = ViewIds.answer_text;
      YaaniEditText answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = ViewIds.meeting_name;
      YaaniTextView meetingName = ViewBindings.findChildViewById(rootView, id);
      if (meetingName == null) {
        break missingId;
      }

      id = ViewIds.start_date;
      YaaniTextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = ViewIds.end_date;
      YaaniTextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = ViewIds.location;
      YaaniTextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type surfaces only after every child was found.
      return new AnswerCalendarAlertDialogBinding((NestedScrollView) rootView, answerText,
          meetingName, startDate, endDate, location, divider);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
