/*
 * Collects the twelve child views of the day-view appointment item, rooted in a ConstraintLayout,
 * into public final fields. inflate builds the tree, optionally attaches it, and hands the root to
 * bind. bind fetches each child by id in a fixed sequence, stopping at the first one not found and
 * throwing a NullPointerException that names it. The constructor is private, so instances come
 * only from these static factories.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarAppointmentDayItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier lines up against the views it references; bind still treats it as a
   * required child like any other.
   */
  public final Barrier barrier;

  public final View firstDivider;

  public final LinearLayout firstLayout;

  public final YaaniTextView firstText;

  public final View secondDivider;

  public final LinearLayout secondLayout;

  /**
   * firstFrame and secondFrame come from different ids, day_frame and appointment_frame, and are
   * not interchangeable.
   */
  public final FrameLayout firstFrame;

  public final NestedScrollView scrollView;

  public final FrameLayout secondFrame;

  public final View thirdDivider;

  public final LinearLayout thirdLayout;

  public final YaaniTextView thirdText;

  /**
   * Parameters are assigned one to one. The argument order in bind must match this signature,
   * because several parameters share a type (three View dividers, two FrameLayouts, three
   * LinearLayouts), and a swap would still compile.
   */
  private CalendarAppointmentDayItemBinding(ConstraintLayout rootView,
      Barrier barrier, View firstDivider, LinearLayout firstLayout,
      YaaniTextView firstText, View secondDivider,
      LinearLayout secondLayout, FrameLayout firstFrame,
      NestedScrollView scrollView, FrameLayout secondFrame,
      View thirdDivider, LinearLayout thirdLayout,
      YaaniTextView thirdText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.firstDivider = firstDivider;
    this.firstLayout = firstLayout;
    this.firstText = firstText;
    this.secondDivider = secondDivider;
    this.secondLayout = secondLayout;
    this.firstFrame = firstFrame;
    this.scrollView = scrollView;
    this.secondFrame = secondFrame;
    this.thirdDivider = thirdDivider;
    this.thirdLayout = thirdLayout;
    this.thirdText = thirdText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CalendarAppointmentDayItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CalendarAppointmentDayItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.calendar_appointment_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalendarAppointmentDayItemBinding bind(View rootView) {
    int id;
    // All twelve lookups share one exit: a break skips to the error path, so reaching the return
    // means every field is non-null.
    missingId: {
      id = ViewIds.appointment_barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.appointment_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ViewIds.appointment_layout;
      LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ViewIds.appointment_title;
      YaaniTextView firstText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.appointment_separator;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = ViewIds.day_layout;
      LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ViewIds.day_frame;
      FrameLayout firstFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = ViewIds.appointment_scroll;
      // A view with this id but of another class fails the cast with ClassCastException instead of
      // producing the missing-id error.
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.appointment_frame;
      FrameLayout secondFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = ViewIds.appointment_frame_divider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = ViewIds.appointment_container;
      LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ViewIds.appointment_description;
      YaaniTextView thirdText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The argument order mirrors the constructor, from barrier first to thirdText last.
      return new CalendarAppointmentDayItemBinding((ConstraintLayout) rootView, barrier,
          firstDivider, firstLayout, firstText, secondDivider, secondLayout, firstFrame, scrollView,
          secondFrame, thirdDivider, thirdLayout, thirdText);
    }
    // For example, if appointment_scroll is absent, id still equals ViewIds.appointment_scroll
    // here and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
