/*
 * Wraps the calendar header layout, which exposes only its FrameLayout root and no child views.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;

public final class CalendarHeaderBinding implements ViewBinding {
  private final FrameLayout rootView;

  private CalendarHeaderBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static CalendarHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CalendarHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.calendar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalendarHeaderBinding bind(View rootView) {
    // With no child lookups that could fail, this explicit check is the only guard against a null
    // root; the message names the parameter rather than a resource.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new CalendarHeaderBinding((FrameLayout) rootView);
  }
}
