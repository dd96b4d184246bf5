/*
 * Wraps the calendar answer dialog layout: a NestedScrollView holding an answer input, positive
 * and negative text views, two question text views and a divider. Inflate builds the view and
 * passes it to bind, which looks up the six IDs in order and throws a NullPointerException naming
 * the first one missing. When every lookup succeeds, bind passes the views to the private
 * constructor, which stores them in public fields.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AnswerCalendarAlertDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Found under the divider ID, not under an ID matching this field's name.
   */
  @NonNull
  public final View dialogContactsBtnsDivider;

  @NonNull
  public final YaaniEditText edtAnswer;

  @NonNull
  public final YaaniTextView tvNegative;

  @NonNull
  public final YaaniTextView tvPositive;

  @NonNull
  public final YaaniTextView tvQuestion1;

  @NonNull
  public final YaaniTextView tvQuestion2;

  /**
   * Four parameters are YaaniTextView in the order positive, negative, question1, question2. A
   * swap in the call from bind compiles and binds the wrong text to each field, and the divider
   * comes last here although its field is declared first.
   */
  private AnswerCalendarAlertDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull YaaniEditText edtAnswer, @NonNull YaaniTextView tvPositive,
      @NonNull YaaniTextView tvNegative, @NonNull YaaniTextView tvQuestion1,
      @NonNull YaaniTextView tvQuestion2, @NonNull View dialogContactsBtnsDivider) {
    this.rootView = rootView;
    this.dialogContactsBtnsDivider = dialogContactsBtnsDivider;
    this.edtAnswer = edtAnswer;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvQuestion1 = tvQuestion1;
    this.tvQuestion2 = tvQuestion2;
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
    View root = inflater.inflate(CalendarLayouts.answer_calendar_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswerCalendarAlertDialogBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Order is edt_answer, tv_positive, tv_negative, tv_question1, tv_question2, divider; with
      // several IDs absent, the message names the earliest in this list.
      id = CalendarIds.edt_answer;
      YaaniEditText edtAnswer = ViewBindings.findChildViewById(rootView, id);
      if (edtAnswer == null) {
        break missingId;
      }

      id = CalendarIds.tv_positive;
      YaaniTextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = CalendarIds.tv_negative;
      YaaniTextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = CalendarIds.tv_question1;
      YaaniTextView tvQuestion1 = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion1 == null) {
        break missingId;
      }

      id = CalendarIds.tv_question2;
      YaaniTextView tvQuestion2 = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion2 == null) {
        break missingId;
      }

      // The divider ID is looked up last, so a missing divider is reported only when the five text
      // views were all found.
      id = CalendarIds.divider;
      View dialogContactsBtnsDivider = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactsBtnsDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the dialog layout's root is not a NestedScrollView.
      return new AnswerCalendarAlertDialogBinding((NestedScrollView) rootView,
          edtAnswer, tvPositive, tvNegative, tvQuestion1, tvQuestion2, dialogContactsBtnsDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
