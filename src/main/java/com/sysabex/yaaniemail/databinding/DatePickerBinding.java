/*
 * Wraps the date picker layout: inflate builds the view tree from LayoutIds.date_picker and passes
 * it to bind, which finds the day, month and year NumberPickers and the npPickers LinearLayout
 * under the root and keeps them in final fields. bind can also be called directly on a view that
 * is already inflated. getRoot returns the LinearLayout that was given to bind, and the binding
 * holds no other state.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;

public final class DatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker npDay;

  @NonNull
  public final NumberPicker npMonth;

  @NonNull
  public final LinearLayout npPickers;

  @NonNull
  public final NumberPicker npYear;

  private DatePickerBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker npDay,
      @NonNull NumberPicker npMonth, @NonNull LinearLayout npPickers,
      @NonNull NumberPicker npYear) {
    this.rootView = rootView;
    this.npDay = npDay;
    this.npMonth = npMonth;
    this.npPickers = npPickers;
    this.npYear = npYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent, which is what bind needs; the addView below does the attaching,
    // and parent only supplies layout params here.
    View root = inflater.inflate(LayoutIds.date_picker, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource name.
    int id;
    // Lookups stop at the first missing view. For example, if np_day and np_month are found but
    // np_pickers is not, id still holds np_pickers at the break, the message names it, and np_year
    // is never searched.
    missingId: {
      id = ViewIds.np_day;
      NumberPicker npDay = ViewBindings.findChildViewById(rootView, id);
      if (npDay == null) {
        break missingId;
      }

      id = ViewIds.np_month;
      NumberPicker npMonth = ViewBindings.findChildViewById(rootView, id);
      if (npMonth == null) {
        break missingId;
      }

      id = ViewIds.np_pickers;
      LinearLayout npPickers = ViewBindings.findChildViewById(rootView, id);
      if (npPickers == null) {
        break missingId;
      }

      id = ViewIds.np_year;
      NumberPicker npYear = ViewBindings.findChildViewById(rootView, id);
      if (npYear == null) {
        break missingId;
      }

      // The cast expects the root to be a LinearLayout; any other root type fails here with
      // ClassCastException, not with the missing-view error.
      return new DatePickerBinding((LinearLayout) rootView, npDay, npMonth, npPickers, npYear);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
