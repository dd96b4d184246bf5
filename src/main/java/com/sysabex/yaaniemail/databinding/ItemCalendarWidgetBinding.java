/*
 * Gives typed references to the calendar widget item: a header with weekday and day texts and a
 * content area with event and count texts, all plain framework views. inflate builds the tree and
 * delegates to bind. bind looks up each child by ID and throws, naming the first one absent. The
 * header field is not looked up: bind assigns the root to it, so it and getRoot return one
 * RelativeLayout.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCalendarWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by ID inside the root, so it is a different view from the root and the header field.
   */
  @NonNull
  public final RelativeLayout widgetContentLayout;

  /**
   * Same object as rootView; bind casts the root into it instead of looking up an ID.
   */
  @NonNull
  public final RelativeLayout widgetHeaderLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView eventText;

  @NonNull
  public final TextView weekdayText;

  private ItemCalendarWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout widgetContentLayout, @NonNull RelativeLayout widgetHeaderLayout,
      @NonNull TextView countText, @NonNull TextView dayText, @NonNull TextView eventText,
      @NonNull TextView weekdayText) {
    this.rootView = rootView;
    this.widgetContentLayout = widgetContentLayout;
    this.widgetHeaderLayout = widgetHeaderLayout;
    this.countText = countText;
    this.dayText = dayText;
    this.eventText = eventText;
    this.weekdayText = weekdayText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets this layout's root, not the parent.
    View root = inflater.inflate(LayoutIds.item_calendar_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarWidgetBinding bind(@NonNull View rootView) {
    // A child view that is not found breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      id = ViewIds.widget_content_layout;
      RelativeLayout widgetContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetContentLayout == null) {
        break missingId;
      }

      // No ID is assigned here, so a failing cast never reaches the missing-ID report.
      RelativeLayout widgetHeaderLayout = (RelativeLayout) rootView;

      id = ViewIds.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIds.day_text;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = ViewIds.event_text;
      TextView eventText = ViewBindings.findChildViewById(rootView, id);
      if (eventText == null) {
        break missingId;
      }

      id = ViewIds.weekday_text;
      TextView weekdayText = ViewBindings.findChildViewById(rootView, id);
      if (weekdayText == null) {
        break missingId;
      }

      // Reached only when all four text lookups succeeded after the header cast.
      return new ItemCalendarWidgetBinding((RelativeLayout) rootView, widgetContentLayout,
          widgetHeaderLayout, countText, dayText, eventText, weekdayText);
    }
    // id holds the last ID tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
