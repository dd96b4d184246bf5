/*
 * Binds the widget logout layout, whose LinearLayout root also serves as contentLayout and holds
 * one required message TextView. inflate builds the layout and passes the root to bind. bind looks
 * up only the message text and, if it is absent, throws a NullPointerException naming
 * logout_message_text.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.CalendarIds;
import res.CalendarLayouts;

public final class WidgetLogoutLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView messageText;

  private WidgetLogoutLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView messageText) {
    this.root = rootView;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetLogoutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLogoutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding to the parent afterwards keeps the returned view the layout
    // root rather than the parent.
    View root = inflater.inflate(CalendarLayouts.widget_logout_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLogoutLayoutBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last; it names the view that is missing.
    int id;
    missingId: {
      // The root itself is used as contentLayout without any lookup, so contentLayout and
      // getRoot() are the same object. A root that is not a LinearLayout fails here with
      // ClassCastException before any id is assigned.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = CalendarIds.logout_message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new WidgetLogoutLayoutBinding((LinearLayout) rootView, contentLayout, messageText);
    }
    // Because the message text is the only lookup, this message can only name logout_message_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
