/*
 * Wraps the calendar widget configuration screen: a ConstraintLayout with a cancel button, an
 * included toolbar, a RecyclerView of items and an empty-state text view. Inflate builds the view
 * and passes it to bind, which checks the IDs in order and throws a NullPointerException naming
 * the first one missing. The toolbar view is wrapped in its own binding before the constructor
 * runs.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding;
import com.sysabex.yaaniemail.widgets.YaaniButton;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCalendarWidgetConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniButton btnCancel;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView items;

  /**
   * Holds a binding for the included toolbar layout, not the toolbar view itself; its fields reach
   * the views inside that layout.
   */
  @NonNull
  public final YaanitoolbarBinding toolbar;

  /**
   * Parameter order (button, toolbar, items, empty) differs from field order; the call in bind
   * must follow the parameter order.
   */
  private ActivityCalendarWidgetConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniButton btnCancel, @NonNull YaanitoolbarBinding toolbar,
      @NonNull RecyclerView items, @NonNull TextView empty) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.empty = empty;
    this.items = items;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarWidgetConfigurationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarWidgetConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(CalendarLayouts.activity_calendar_widget_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarWidgetConfigurationBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookup order is btn_cancel, toolbar, items, empty; if several are missing, the message
      // names the earliest in this order.
      id = CalendarIds.btn_cancel;
      YaaniButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = CalendarIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown by the toolbar binding's own bind propagates unchanged, so later IDs
      // are never checked.
      YaanitoolbarBinding bindingToolbar = YaanitoolbarBinding.bind(toolbar);

      id = CalendarIds.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = CalendarIds.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityCalendarWidgetConfigurationBinding((ConstraintLayout) rootView, btnCancel,
          bindingToolbar, items, empty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
