/*
 * Binds the all_day_events_holder_line layout, whose root FrameLayout is the only view it exposes.
 * bind checks the root for null and then casts it.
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

public final class AllDayEventsHolderLineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AllDayEventsHolderLineBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllDayEventsHolderLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllDayEventsHolderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true the root is added afterwards, which needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.all_day_events_holder_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllDayEventsHolderLineBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null root that reaches bind is caught here with a
    // message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than FrameLayout throws ClassCastException at this cast.
    return new AllDayEventsHolderLineBinding((FrameLayout) rootView);
  }
}
