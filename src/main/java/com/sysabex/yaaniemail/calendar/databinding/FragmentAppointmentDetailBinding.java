/*
 * Wraps the inflated appointment-detail layout so callers reach its views through typed final
 * fields instead of repeated findViewById calls. Both inflate overloads inflate
 * CalendarLayouts.APPOINTMENT_DETAIL, optionally add the result to a parent, and pass the root to
 * bind. bind is the only caller of the private constructor. It looks up each required view by its
 * CalendarIds constant in a fixed order and stops at the first one that is absent, throwing with
 * that id's resource name. A returned binding therefore has every field filled. The root must be a
 * ConstraintLayout, and both getRoot and containerLayout return that same object.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAppointmentDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It holds the exact view passed to bind, cast to
   * ConstraintLayout, so binding a root of any other class fails with a ClassCastException rather
   * than a missing-id error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once by the constructor. Its declared class is whatever
   * type bind assigns the lookup result to, so code may call class-specific methods on it without
   * casting.
   */
  @NonNull
  public final YaaniButton actionButton;

  /**
   * Found by id like the other children. It is typed as the ConstraintLayout helper class, so a
   * view of another class under BARRIER makes bind fail with a ClassCastException.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final YaaniTextView calendarText;

  @NonNull
  public final YaaniTextView colorText;

  @NonNull
  public final YaaniImageView closeIcon;

  @NonNull
  public final LinearLayoutCompat buttonBar;

  /**
   * Unlike every other public field, this one is not looked up by id. bind sets it to the root
   * view itself, so containerLayout and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniButton secondaryButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniImageView iconImage;

  @NonNull
  public final YaaniTextView timeText;

  @NonNull
  public final YaaniTextView endTimeText;

  @NonNull
  public final YaaniTextView locationText;

  @NonNull
  public final YaaniTextView organizerText;

  @NonNull
  public final YaaniTextView descriptionText;

  @NonNull
  public final YaaniTextView reminderText;

  @NonNull
  public final YaaniTextView repeatText;

  @NonNull
  public final YaaniTextView statusText;

  @NonNull
  public final YaaniButton saveButton;

  @NonNull
  public final YaaniTextView headerText;

  @NonNull
  public final YaaniImageView menuIcon;

  @NonNull
  public final YaaniTextView attendeeText;

  @NonNull
  public final YaaniTextView attachmentText;

  @NonNull
  public final YaaniTextView privacyText;

  @NonNull
  public final YaaniTextView priorityText;

  @NonNull
  public final YaaniTextView urlText;

  @NonNull
  public final YaaniTextView noteText;

  /**
   * divider and the four separator fields are typed as plain View. Any view class carrying these
   * ids passes the lookup, but only View methods are available on them without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final YaaniTextView hintText;

  @NonNull
  public final View separatorTop;

  @NonNull
  public final View separatorMiddle;

  @NonNull
  public final View separatorBottom;

  @NonNull
  public final View separatorEnd;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final YaaniTextView footerText;

  @NonNull
  public final YaaniImageView footerIcon;

  @NonNull
  public final YaaniTextView footerTitleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAppointmentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniButton actionButton, @NonNull Barrier barrier,
      @NonNull YaaniTextView calendarText, @NonNull YaaniTextView colorText,
      @NonNull YaaniImageView closeIcon, @NonNull LinearLayoutCompat buttonBar,
      @NonNull ConstraintLayout containerLayout, @NonNull ShapeableImageView avatarImage,
      @NonNull YaaniTextView titleText, @NonNull YaaniButton secondaryButton,
      @NonNull RecyclerView recyclerView, @NonNull YaaniTextView subtitleText,
      @NonNull YaaniImageView iconImage, @NonNull YaaniTextView timeText,
      @NonNull YaaniTextView endTimeText, @NonNull YaaniTextView locationText,
      @NonNull YaaniTextView organizerText, @NonNull YaaniTextView descriptionText,
      @NonNull YaaniTextView reminderText, @NonNull YaaniTextView repeatText,
      @NonNull YaaniTextView statusText, @NonNull YaaniButton saveButton,
      @NonNull YaaniTextView headerText, @NonNull YaaniImageView menuIcon,
      @NonNull YaaniTextView attendeeText, @NonNull YaaniTextView attachmentText,
      @NonNull YaaniTextView privacyText, @NonNull YaaniTextView priorityText,
      @NonNull YaaniTextView urlText, @NonNull YaaniTextView noteText, @NonNull View divider,
      @NonNull YaaniTextView hintText, @NonNull View separatorTop,
      @NonNull View separatorMiddle, @NonNull View separatorBottom,
      @NonNull View separatorEnd, @NonNull NestedScrollView scrollView,
      @NonNull YaaniTextView footerText, @NonNull YaaniImageView footerIcon,
      @NonNull YaaniTextView footerTitleText, @NonNull LinearLayout contentLayout,
      @NonNull Toolbar toolbar) {
    // Parameters are assigned straight to the same-named fields. Many of them share the type
    // YaaniTextView, so swapping two arguments in bind's constructor call would still compile but
    // would wire the wrong view to a field.
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.barrier = barrier;
    this.calendarText = calendarText;
    this.colorText = colorText;
    this.closeIcon = closeIcon;
    this.buttonBar = buttonBar;
    this.containerLayout = containerLayout;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.secondaryButton = secondaryButton;
    this.recyclerView = recyclerView;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.timeText = timeText;
    this.endTimeText = endTimeText;
    this.locationText = locationText;
    this.organizerText = organizerText;
    this.descriptionText = descriptionText;
    this.reminderText = reminderText;
    this.repeatText = repeatText;
    this.statusText = statusText;
    this.saveButton = saveButton;
    this.headerText = headerText;
    this.menuIcon = menuIcon;
    this.attendeeText = attendeeText;
    this.attachmentText = attachmentText;
    this.privacyText = privacyText;
    this.priorityText = priorityText;
    this.urlText = urlText;
    this.noteText = noteText;
    this.divider = divider;
    this.hintText = hintText;
    this.separatorTop = separatorTop;
    this.separatorMiddle = separatorMiddle;
    this.separatorBottom = separatorBottom;
    this.separatorEnd = separatorEnd;
    this.scrollView = scrollView;
    this.footerText = footerText;
    this.footerIcon = footerIcon;
    this.footerTitleText = footerTitleText;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
  }

  /**
   * Returns the covariant type ConstraintLayout, which ViewBinding's View-returning getRoot
   * permits. Callers can use ConstraintLayout API on the root without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and never attaches. The inflater then has no container to build layout
   * params from, so the root's layout_width and layout_height attributes are not applied until the
   * view is added somewhere.
   */
  @NonNull
  public static FragmentAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when the caller asked to attach. With false, inflate returns
    // the layout's own root rather than the parent, and the parent is still used to generate
    // layout params.
    View root = inflater.inflate(CalendarLayouts.APPOINTMENT_DETAIL, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The view is added before bind runs, so a bind failure leaves the view already
    // inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a ConstraintLayout whose descendants include a view of the expected
   * class for every required id. Missing ids are reported in lookup order, not field order. For
   * example, if both TIME_TEXT and TOOLBAR are absent, the error names TIME_TEXT's resource
   * because it is checked first.
   */
  @NonNull
  public static FragmentAppointmentDetailBinding bind(@NonNull View rootView) {
    // Holds the id currently being tried. When a lookup breaks out of the block, id still names
    // the view that was not found, and the throw below reads it.
    int id;
    // A break to this label skips the return at the end of the block and falls through to the
    // throw.
    missingId: {
      id = CalendarIds.ACTION_BUTTON;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // takes the variable's type, so a view with the right id but a different class throws
      // ClassCastException here instead of returning null.
      YaaniButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = CalendarIds.BARRIER;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = CalendarIds.CALENDAR_TEXT;
      YaaniTextView calendarText = ViewBindings.findChildViewById(rootView, id);
      if (calendarText == null) {
        break missingId;
      }

      id = CalendarIds.SECONDARY_BUTTON;
      YaaniButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = CalendarIds.RECYCLER_VIEW;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = CalendarIds.COLOR_TEXT;
      YaaniTextView colorText = ViewBindings.findChildViewById(rootView, id);
      if (colorText == null) {
        break missingId;
      }

      id = CalendarIds.CLOSE_ICON;
      YaaniImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = CalendarIds.TITLE_TEXT;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = CalendarIds.SUBTITLE_TEXT;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = CalendarIds.TIME_TEXT;
      YaaniTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = CalendarIds.END_TIME_TEXT;
      YaaniTextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = CalendarIds.LOCATION_TEXT;
      YaaniTextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = CalendarIds.ORGANIZER_TEXT;
      YaaniTextView organizerText = ViewBindings.findChildViewById(rootView, id);
      if (organizerText == null) {
        break missingId;
      }

      id = CalendarIds.DESCRIPTION_TEXT;
      YaaniTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = CalendarIds.REMINDER_TEXT;
      YaaniTextView reminderText = ViewBindings.findChildViewById(rootView, id);
      if (reminderText == null) {
        break missingId;
      }

      id = CalendarIds.REPEAT_TEXT;
      YaaniTextView repeatText = ViewBindings.findChildViewById(rootView, id);
      if (repeatText == null) {
        break missingId;
      }

      id = CalendarIds.STATUS_TEXT;
      YaaniTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = CalendarIds.HEADER_TEXT;
      YaaniTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = CalendarIds.ATTENDEE_TEXT;
      YaaniTextView attendeeText = ViewBindings.findChildViewById(rootView, id);
      if (attendeeText == null) {
        break missingId;
      }

      id = CalendarIds.ATTACHMENT_TEXT;
      YaaniTextView attachmentText = ViewBindings.findChildViewById(rootView, id);
      if (attachmentText == null) {
        break missingId;
      }

      id = CalendarIds.PRIVACY_TEXT;
      YaaniTextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = CalendarIds.PRIORITY_TEXT;
      YaaniTextView priorityText = ViewBindings.findChildViewById(rootView, id);
      if (priorityText == null) {
        break missingId;
      }

      id = CalendarIds.URL_TEXT;
      YaaniTextView urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      id = CalendarIds.DIVIDER;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = CalendarIds.NOTE_TEXT;
      YaaniTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = CalendarIds.SEPARATOR_TOP;
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      id = CalendarIds.SEPARATOR_MIDDLE;
      View separatorMiddle = ViewBindings.findChildViewById(rootView, id);
      if (separatorMiddle == null) {
        break missingId;
      }

      id = CalendarIds.SEPARATOR_BOTTOM;
      View separatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (separatorBottom == null) {
        break missingId;
      }

      id = CalendarIds.SEPARATOR_END;
      View separatorEnd = ViewBindings.findChildViewById(rootView, id);
      if (separatorEnd == null) {
        break missingId;
      }

      id = CalendarIds.HINT_TEXT;
      YaaniTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = CalendarIds.ICON_IMAGE;
      YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = CalendarIds.CONTENT_LAYOUT;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = CalendarIds.SCROLL_VIEW;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = CalendarIds.AVATAR_IMAGE;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = CalendarIds.MENU_ICON;
      YaaniImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = CalendarIds.BUTTON_BAR;
      LinearLayoutCompat buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      // The root is cast here, between the buttonBar and saveButton lookups. A root of the wrong
      // class therefore still reports an earlier missing id first, but it fails here before any
      // later id is checked.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = CalendarIds.SAVE_BUTTON;
      YaaniButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = CalendarIds.FOOTER_TEXT;
      YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = CalendarIds.FOOTER_TITLE_TEXT;
      YaaniTextView footerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (footerTitleText == null) {
        break missingId;
      }

      id = CalendarIds.FOOTER_ICON;
      YaaniImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = CalendarIds.TOOLBAR;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the same root again for rootView. The argument list must follow the constructor's
      // parameter order, which differs from the order of the lookups above.
      return new FragmentAppointmentDetailBinding((ConstraintLayout) rootView, actionButton, barrier,
          calendarText, colorText, closeIcon, buttonBar, containerLayout, avatarImage, titleText,
          secondaryButton, recyclerView, subtitleText, iconImage, timeText, endTimeText,
          locationText, organizerText, descriptionText, reminderText, repeatText, statusText,
          saveButton, headerText, menuIcon, attendeeText, attachmentText, privacyText, priorityText,
          urlText, noteText, divider, hintText, separatorTop, separatorMiddle, separatorBottom,
          separatorEnd, scrollView, footerText, footerIcon, footerTitleText, contentLayout,
          toolbar);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so the message names
    // the view readably rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required view with a NullPointerException whose message
    // carries the resource name of the first missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
