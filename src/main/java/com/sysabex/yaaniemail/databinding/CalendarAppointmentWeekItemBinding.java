/*
 * Gives typed access to the seventeen child views of the week-view appointment item under its
 * ConstraintLayout root. inflate creates the tree from the layout resource, attaches it only on
 * request, and passes it to bind. bind resolves the children one id at a time in declaration
 * order. Any absent id ends the search with a NullPointerException naming that id, so a returned
 * binding never holds a null field.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarAppointmentWeekItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout firstLayout;

  /**
   * The Barrier here and the Guideline below are ConstraintLayout helpers, but both must be
   * present, because bind requires them like any other child.
   */
  public final Barrier barrier;

  public final View divider;

  public final LinearLayout secondLayout;

  public final YaaniTextView titleText;

  public final View separator;

  public final YaaniTextView subtitleText;

  public final NestedScrollView scrollView;

  public final FrameLayout frameLayout;

  public final YaaniImageView firstIcon;

  public final YaaniImageView secondIcon;

  /**
   * A nested ConstraintLayout found by id, distinct from the root that getRoot returns.
   */
  public final ConstraintLayout container;

  public final YaaniImageView thirdIcon;

  public final YaaniTextView descriptionText;

  public final Guideline guideline;

  public final LinearLayout bottomLayout;

  public final FrameLayout bottomFrame;

  /**
   * The eighteen parameters include runs of the same type: three LinearLayouts, three
   * YaaniTextViews, three YaaniImageViews, two Views and two FrameLayouts. The call in bind must
   * keep this exact order, because a swap compiles silently.
   */
  private CalendarAppointmentWeekItemBinding(ConstraintLayout rootView,
      LinearLayout firstLayout, Barrier barrier, View divider,
      LinearLayout secondLayout, YaaniTextView titleText,
      View separator, YaaniTextView subtitleText,
      NestedScrollView scrollView, FrameLayout frameLayout,
      YaaniImageView firstIcon, YaaniImageView secondIcon,
      ConstraintLayout container, YaaniImageView thirdIcon,
      YaaniTextView descriptionText, Guideline guideline,
      LinearLayout bottomLayout, FrameLayout bottomFrame) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.barrier = barrier;
    this.divider = divider;
    this.secondLayout = secondLayout;
    this.titleText = titleText;
    this.separator = separator;
    this.subtitleText = subtitleText;
    this.scrollView = scrollView;
    this.frameLayout = frameLayout;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.container = container;
    this.thirdIcon = thirdIcon;
    this.descriptionText = descriptionText;
    this.guideline = guideline;
    this.bottomLayout = bottomLayout;
    this.bottomFrame = bottomFrame;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CalendarAppointmentWeekItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params to the inflater; attaching is done separately through
   * addView, so a null parent with attachToParent true throws.
   */
  public static CalendarAppointmentWeekItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.calendar_appointment_week_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalendarAppointmentWeekItemBinding bind(View rootView) {
    int id;
    // Every lookup below breaks out of this block on null, leaving id set to the id that failed.
    missingId: {
      id = ViewIds.appointment_first_layout;
      LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      // CalendarAppointmentDayItemBinding looks up the same ids; each binding searches only its
      // own root, so the shared ids do not clash.
      id = ViewIds.appointment_barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.appointment_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.appointment_layout;
      LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ViewIds.appointment_title;
      YaaniTextView titleText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.appointment_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = ViewIds.appointment_subtitle;
      YaaniTextView subtitleText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.appointment_scroll;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.appointment_frame;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The three icons are looked up separately, so a missing second icon is reported even when
      // the first was found.
      id = ViewIds.appointment_first_icon;
      YaaniImageView firstIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.appointment_second_icon;
      YaaniImageView secondIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ViewIds.appointment_container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.appointment_third_icon;
      YaaniImageView thirdIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ViewIds.appointment_description;
      YaaniTextView descriptionText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // A Guideline found under this id but of another class throws ClassCastException here
      // instead of the missing-id error.
      id = ViewIds.appointment_guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.appointment_bottom_layout;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.appointment_bottom_frame;
      FrameLayout bottomFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      // The root is cast only after all seventeen lookups succeed, so a root of the wrong class
      // surfaces as ClassCastException, not as a missing id.
      return new CalendarAppointmentWeekItemBinding((ConstraintLayout) rootView, firstLayout,
          barrier, divider, secondLayout, titleText, separator, subtitleText, scrollView,
          frameLayout, firstIcon, secondIcon, container, thirdIcon, descriptionText, guideline,
          bottomLayout, bottomFrame);
    }
    // Example: if only appointment_bottom_frame is absent, all earlier lookups pass, id equals
    // ViewIds.appointment_bottom_frame, and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
