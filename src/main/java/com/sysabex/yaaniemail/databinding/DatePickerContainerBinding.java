/*
 * Binds the date picker container layout: inflate builds it from LayoutIds.date_picker_container
 * and bind looks up a single LinearLayout child, exposed as dpcDatePickerContainer. That child is
 * found under the np_pickers id, the same id DatePickerBinding uses for its npPickers row.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;

public final class DatePickerContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dpcDatePickerContainer;

  private DatePickerContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dpcDatePickerContainer) {
    this.rootView = rootView;
    this.dpcDatePickerContainer = dpcDatePickerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned for bind, and attaching is done only
    // by the addView below.
    View root = inflater.inflate(LayoutIds.date_picker_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerContainerBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is used; a null result throws at once, naming the id
    // through getResourceName.
    int id = ViewIds.np_pickers;
    LinearLayout dpcDatePickerContainer = ViewBindings.findChildViewById(rootView, id);
    if (dpcDatePickerContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new DatePickerContainerBinding((LinearLayout) rootView, dpcDatePickerContainer);
  }
}
