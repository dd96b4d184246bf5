/*
 * Binds the calendar drawer-menu layout: a FrameLayout root with a single RecyclerView found under
 * MENU_LIST. inflate uses CalendarLayouts.CALENDAR_DRAWER_MENU and passes the result to bind.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCalendarDrawerMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView menuList;

  private FragmentCalendarDrawerMenuBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView menuList) {
    this.rootView = rootView;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the inflated root. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(CalendarLayouts.CALENDAR_DRAWER_MENU, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarDrawerMenuBinding bind(@NonNull View rootView) {
    // With a single required view, the check is inline instead of using a labeled block. The same
    // missing-id message is thrown.
    int id = CalendarIds.MENU_LIST;
    RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
    if (menuList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to FrameLayout only after the list lookup succeeds, so a missing list is
    // reported even when the root has the wrong class.
    return new FragmentCalendarDrawerMenuBinding((FrameLayout) rootView, menuList);
  }
}
