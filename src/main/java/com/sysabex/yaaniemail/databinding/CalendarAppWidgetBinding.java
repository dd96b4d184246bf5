/*
 * Binds the calendar app widget layout: a close button, a list, a title and a date view under a
 * LinearLayout root. inflate creates the view tree and passes it to bind. bind resolves each child
 * by id and returns a binding only when all four are found.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarAppWidgetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton closeButton;

  public final ListView listView;

  public final TextView titleView;

  public final TextView dateView;

  private CalendarAppWidgetBinding(LinearLayout rootView,
      ImageButton closeButton, ListView listView, TextView titleView,
      TextView dateView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.listView = listView;
    this.titleView = titleView;
    this.dateView = dateView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CalendarAppWidgetBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  public static CalendarAppWidgetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.calendar_app_widget, parent, false);
    // With attachToParent true and a null parent, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalendarAppWidgetBinding bind(View rootView) {
    int id;
    // Lookups run in field order, so if both the close button and the list are missing, only the
    // close button's id is reported.
    missingId: {
      id = ViewIds.widget_close_button;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.widget_list;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ViewIds.widget_title;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.widget_date;
      TextView dateView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      return new CalendarAppWidgetBinding((LinearLayout) rootView, closeButton, listView, titleView,
          dateView);
    }
    // getResourceName gives the full package:type/entry name, and it throws
    // Resources.NotFoundException itself if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
