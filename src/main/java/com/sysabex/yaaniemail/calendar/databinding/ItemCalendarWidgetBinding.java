/*
 * Binds the calendar widget item layout, a RelativeLayout root holding an inner content layout and
 * four text views. inflate creates the layout and hands its root to bind. bind finds each required
 * child by id, stops at the first missing one and throws a NullPointerException with that id's
 * resource name. containerLayout is never looked up because it is the root itself, so
 * containerLayout and getRoot() return the same object.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.CalendarIds;
import res.CalendarLayouts;

/**
 * Calendar Widget Item için ViewBinding wrapper'ı
 */
public final class ItemCalendarWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  /**
   * contentLayout comes before containerLayout here, the reverse of the field declaration order.
   * Both are RelativeLayout, so swapping them at the call in bind would still compile.
   */
  private ItemCalendarWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout containerLayout,
      @NonNull TextView endTimeText, @NonNull TextView startTimeText, @NonNull TextView statusText,
      @NonNull TextView titleText) {
    this.root = rootView;
    this.contentLayout = contentLayout;
    this.containerLayout = containerLayout;
    this.endTimeText = endTimeText;
    this.startTimeText = startTimeText;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCalendarWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterwards so bind always receives the item root, not the parent
    // that inflate would return when attaching.
    View root = inflater.inflate(CalendarLayouts.item_calendar_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarWidgetBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last; it names the view that is missing.
    int id;
    // Lookups run in this order, so when several views are missing only the first is reported. For
    // example, if both the content layout and the title text are absent, the message names
    // widget_content_layout.
    missingId: {
      id = CalendarIds.widget_content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Needs no lookup or null check and leaves id unchanged, since the container is the root.
      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = CalendarIds.widget_end_time_text;
      TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = CalendarIds.widget_start_time_text;
      TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      id = CalendarIds.widget_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = CalendarIds.widget_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemCalendarWidgetBinding((RelativeLayout) rootView, contentLayout, containerLayout, endTimeText, startTimeText, statusText, titleText);
    }
    // Resolves the id recorded before the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
