/*
 * Binds the calendar screen layout, a CoordinatorLayout root with an included content layout, a
 * floating action button and an included collapsing toolbar. bind finds each include's root by ID
 * and wraps it in its own nested binding, so their children are reached through those objects. A
 * missing ID stops bind with an exception naming it. Both inflate overloads end in bind.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ItemCalendarFragmentContentBinding contentBinding;

  /**
   * Same object as the root: bind assigns rootView here instead of looking it up, so getRoot() and
   * this field are interchangeable.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton floatingButton;

  /**
   * Nested binding for the toolbar include. The include ID is the same one the guests binding
   * uses, but there it wraps a different binding type.
   */
  @NonNull
  public final ItemCollapseToolbarCalendarBinding collapseToolbarBinding;

  private FragmentCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ItemCalendarFragmentContentBinding contentBinding,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton floatingButton,
      @NonNull ItemCollapseToolbarCalendarBinding collapseToolbarBinding) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
    this.coordinatorLayout = coordinatorLayout;
    this.floatingButton = floatingButton;
    this.collapseToolbarBinding = collapseToolbarBinding;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root, and attaching needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.fragmentCalendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.calendarContent;
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // Built as soon as the content include is found, before the remaining lookups, so its own
      // bind runs even if a later ID turns out to be missing.
      ItemCalendarFragmentContentBinding binding_contentBinding = ItemCalendarFragmentContentBinding.bind(contentBinding);

      // The root cannot be found through findChildViewById, which searches only descendants, so it
      // is cast directly. A root that is not a CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = ViewIds.calendarFab;
      FloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = ViewIds.toolbarInclude;
      View collapseToolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbarBinding == null) {
        break missingId;
      }
      ItemCollapseToolbarCalendarBinding binding_collapseToolbarBinding = ItemCollapseToolbarCalendarBinding.bind(collapseToolbarBinding);

      return new FragmentCalendarBinding((CoordinatorLayout) rootView, binding_contentBinding,
          coordinatorLayout, floatingButton, binding_collapseToolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
