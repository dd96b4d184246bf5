/*
 * Binds the date picker dialog container layout, whose root is the only view it binds. bind casts
 * the root to FrameLayout and stores it both as the root and as ddcDatePickerDialogContainer, so
 * getRoot() and ddcDatePickerDialogContainer are the same object. No child lookups happen, so the
 * missing-view error path used by the other bindings does not exist here.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sysabex.yaaniemail.LayoutIds;

public final class DatePickerDialogContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout ddcDatePickerDialogContainer;

  private DatePickerDialogContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout ddcDatePickerDialogContainer) {
    this.rootView = rootView;
    this.ddcDatePickerDialogContainer = ddcDatePickerDialogContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerDialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerDialogContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.date_picker_dialog_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerDialogContainerBinding bind(@NonNull View rootView) {
    // No lookup touches rootView here, and casting null succeeds, so without this check a null
    // root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the container.
    FrameLayout ddcDatePickerDialogContainer = (FrameLayout) rootView;

    // The same instance fills both constructor arguments.
    return new DatePickerDialogContainerBinding(ddcDatePickerDialogContainer,
        ddcDatePickerDialogContainer);
  }
}
