/*
 * Gives typed access to the calendar screen's content: the month and week calendars, the header,
 * the event list, the refresh and progress views, and a nested toolbar. inflate creates the tree
 * and delegates to bind. bind finds each child by ID in a fixed order and builds the instance only
 * when every one is present. The toolbar is not a plain view field. Its subtree is bound by the
 * toolbar binding class, so that layout's children are checked during this same call and reached
 * through the nested object.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.kizitonwose.calendar.view.CalendarView;
import com.kizitonwose.calendar.view.WeekCalendarView;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCalendarFragmentContentBinding implements ViewBinding {
  /**
   * Must be a NestedScrollView. The cast happens only in the final return, after every lookup has
   * succeeded.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final YaaniTextView emptyText;

  @NonNull
  public final RecyclerView eventList;

  /**
   * Taken from a lookup by ID, not from the root, unlike rootView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Material linear progress bar; its visibility and progress are left entirely to callers.
   */
  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final YaaniImageView arrowImage;

  /**
   * A binding, not a view: its getRoot gives the toolbar view, and its fields give the views
   * inside it.
   */
  @NonNull
  public final ItemCalendarFragmentContentToolbarBinding toolbar;

  @NonNull
  public final YaaniTextView monthText;

  @NonNull
  public final WeekCalendarView weekCalendar;

  private ItemCalendarFragmentContentBinding(@NonNull NestedScrollView rootView,
      @NonNull YaaniTextView emptyText, @NonNull RecyclerView eventList,
      @NonNull NestedScrollView scrollView, @NonNull LinearProgressIndicator progressIndicator,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull CalendarView calendarView,
      @NonNull Barrier headerBarrier, @NonNull LinearLayout headerLayout,
      @NonNull Guideline guideline2, @NonNull YaaniImageView arrowImage,
      @NonNull ItemCalendarFragmentContentToolbarBinding toolbar,
      @NonNull YaaniTextView monthText, @NonNull WeekCalendarView weekCalendar) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.eventList = eventList;
    this.scrollView = scrollView;
    this.progressIndicator = progressIndicator;
    this.refreshLayout = refreshLayout;
    this.calendarView = calendarView;
    this.headerBarrier = headerBarrier;
    this.headerLayout = headerLayout;
    this.guideline2 = guideline2;
    this.arrowImage = arrowImage;
    this.toolbar = toolbar;
    this.monthText = monthText;
    this.weekCalendar = weekCalendar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarFragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarFragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is this layout's root and not the parent.
    View root = inflater.inflate(LayoutIds.item_calendar_fragment_content, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarFragmentContentBinding bind(@NonNull View rootView) {
    // A child view that is not found breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      id = ViewIds.empty_text;
      YaaniTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ViewIds.event_list;
      // A view with this ID that is not a RecyclerView throws ClassCastException here instead of
      // taking the missing-ID path.
      RecyclerView eventList = ViewBindings.findChildViewById(rootView, id);
      if (eventList == null) {
        break missingId;
      }

      id = ViewIds.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = ViewIds.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.calendar_view;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = ViewIds.header_barrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = ViewIds.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = ViewIds.arrow_image;
      YaaniImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      // Fetched as a plain View because only its subtree matters here; the nested bind casts it to
      // ConstraintLayout when it builds its result.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If a child inside the toolbar is missing, the nested bind throws with that child's ID
      // itself; the break above covers only a missing toolbar root. A toolbar fault is reported
      // even when month_text or week_calendar are also absent.
      ItemCalendarFragmentContentToolbarBinding binding_toolbar = ItemCalendarFragmentContentToolbarBinding.bind(toolbar);

      id = ViewIds.month_text;
      YaaniTextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = ViewIds.week_calendar;
      WeekCalendarView weekCalendar = ViewBindings.findChildViewById(rootView, id);
      if (weekCalendar == null) {
        break missingId;
      }

      // Only the toolbar's binding is kept, not the raw view found under its ID.
      return new ItemCalendarFragmentContentBinding((NestedScrollView) rootView, emptyText,
          eventList, scrollView, progressIndicator, refreshLayout, calendarView, headerBarrier,
          headerLayout, guideline2, arrowImage, binding_toolbar, monthText, weekCalendar);
    }
    // id holds the ID of the view that was not found, since each check breaks out right after
    // assigning it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
