/*
 * Wraps a layout whose root is itself a NumberPicker and which has no child views to look up.
 * inflate builds that view detached, optionally adds it to a parent, and calls bind, which only
 * checks and casts it. As a result, the root and the picker field always hold the same object.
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

public final class NumberPickerDayMonthBinding implements ViewBinding {
  @NonNull
  private final NumberPicker rootView;

  @NonNull
  public final NumberPicker picker;

  private NumberPickerDayMonthBinding(@NonNull NumberPicker rootView,
      @NonNull NumberPicker picker) {
    this.rootView = rootView;
    this.picker = picker;
  }

  @Override
  @NonNull
  public NumberPicker getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerDayMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberPickerDayMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.number_picker_day_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberPickerDayMonthBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what keeps a null root out of both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup happens here. A root of another view type throws ClassCastException instead of
    // the missing-view error used when a child is absent.
    NumberPicker picker = (NumberPicker) rootView;
    return new NumberPickerDayMonthBinding((NumberPicker) rootView, picker);
  }
}
