/*
 * Gives typed access to the year picker layout, whose only view is the NumberPicker root. Both
 * inflate overloads create that view detached and pass it to bind, which checks it for null and
 * casts it. The picker field and getRoot then return one and the same object.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;

public final class NumberPickerYearBinding implements ViewBinding {
  @NonNull
  private final NumberPicker rootView;

  @NonNull
  public final NumberPicker picker;

  private NumberPickerYearBinding(@NonNull NumberPicker rootView, @NonNull NumberPicker picker) {
    this.rootView = rootView;
    this.picker = picker;
  }

  @Override
  @NonNull
  public NumberPicker getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberPickerYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params. Adding the
    // view afterwards requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.number_picker_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberPickerYearBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast is the only check of the root's type. Any other view type throws
    // ClassCastException here.
    NumberPicker picker = (NumberPicker) rootView;
    return new NumberPickerYearBinding((NumberPicker) rootView, picker);
  }
}
