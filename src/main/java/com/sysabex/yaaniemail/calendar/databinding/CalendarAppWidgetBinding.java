/*
 * Wraps the calendar app widget layout: a LinearLayout with an add button, a date text, a ListView
 * and a title text. Inflate builds the view and passes it to bind, which looks up the four IDs and
 * throws a NullPointerException naming the first one missing. The found views go to the private
 * constructor.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarAppWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final TextView appWidgetDate;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order (addButton, appWidgetDate, list, titleText) differs from lookup order, and
   * appWidgetDate and titleText are both TextView, so swapping them in bind compiles and shows the
   * date where the title belongs.
   */
  private CalendarAppWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addButton, @NonNull TextView appWidgetDate, @NonNull ListView list,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.appWidgetDate = appWidgetDate;
    this.list = list;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(CalendarLayouts.calendar_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarAppWidgetBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookup order is add_button, list, title_text, app_widget_date, so the date view is
      // reported missing only when the other three exist.
      id = CalendarIds.add_button;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = CalendarIds.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = CalendarIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = CalendarIds.app_widget_date;
      TextView appWidgetDate = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetDate == null) {
        break missingId;
      }

      // Throws ClassCastException if the widget layout's root is not a LinearLayout.
      return new CalendarAppWidgetBinding((LinearLayout) rootView, addButton, appWidgetDate, list,
          titleText);
    }
    // Reached only through a break, so id is the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
