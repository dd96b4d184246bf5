/*
 * Gives typed references to the calendar toolbar views: a back icon, title and subtitle texts, a
 * view toggle text, and a barrier. It is used both on its own, through inflate, and as a nested
 * binding: the calendar content binding passes the view it finds under its toolbar ID to bind
 * here. bind checks the five children in order and throws on the first absent one.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCalendarFragmentContentToolbarBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout, since the Barrier among its children only works inside one; the
   * cast happens after every lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniImageView backIcon;

  @NonNull
  public final YaaniTextView toolbarSubtitleText;

  @NonNull
  public final YaaniTextView toolbarTitleText;

  @NonNull
  public final YaaniTextView viewToggleText;

  /**
   * Barrier that takes its position from the view toggle text and the toolbar title text; it draws
   * nothing.
   */
  @NonNull
  public final Barrier viewToggleTextAndToolbarTitleTextBarrier;

  /**
   * Private; only bind, after finding every view, creates instances.
   */
  private ItemCalendarFragmentContentToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniImageView backIcon, @NonNull YaaniTextView toolbarSubtitleText,
      @NonNull YaaniTextView toolbarTitleText, @NonNull YaaniTextView viewToggleText,
      @NonNull Barrier viewToggleTextAndToolbarTitleTextBarrier) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.toolbarSubtitleText = toolbarSubtitleText;
    this.toolbarTitleText = toolbarTitleText;
    this.viewToggleText = viewToggleText;
    this.viewToggleTextAndToolbarTitleTextBarrier = viewToggleTextAndToolbarTitleTextBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarFragmentContentToolbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarFragmentContentToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives this layout's root and not the parent.
    View root = inflater.inflate(LayoutIds.item_calendar_fragment_content_toolbar, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument overload passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarFragmentContentToolbarBinding bind(@NonNull View rootView) {
    // A child view that is not found breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      id = ViewIds.back_icon;
      YaaniImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ViewIds.toolbar_subtitle_text;
      YaaniTextView toolbarSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitleText == null) {
        break missingId;
      }

      id = ViewIds.toolbar_title_text;
      YaaniTextView toolbarTitleText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleText == null) {
        break missingId;
      }

      id = ViewIds.view_toggle_text;
      YaaniTextView viewToggleText = ViewBindings.findChildViewById(rootView, id);
      if (viewToggleText == null) {
        break missingId;
      }

      id = ViewIds.view_toggle_text_and_toolbar_title_text_barrier;
      Barrier viewToggleTextAndToolbarTitleTextBarrier = ViewBindings.findChildViewById(rootView, id);
      if (viewToggleTextAndToolbarTitleTextBarrier == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, and only after all
      // five children were found.
      return new ItemCalendarFragmentContentToolbarBinding((ConstraintLayout) rootView, backIcon,
          toolbarSubtitleText, toolbarTitleText, viewToggleText,
          viewToggleTextAndToolbarTitleTextBarrier);
    }
    // id is the last ID assigned above, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
