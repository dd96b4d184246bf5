/*
 * Inflates or wraps the item_navigation_calendar layout, whose ConstraintLayout root must hold one
 * CheckBox with id check_box. inflate builds the tree unattached, adds it to the parent only on
 * request, and calls bind, which either returns the binding or throws naming the missing id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

public final class ItemNavigationCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  private ItemNavigationCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root itself comes back; the addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_navigation_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationCalendarBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id.
    int id;
    missingId: {
      id = ViewIds.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root is cast only after the check box is found; a root of another type throws
      // ClassCastException here.
      return new ItemNavigationCalendarBinding((ConstraintLayout) rootView, checkBox);
    }
    // The id becomes its resource name, ending in id/check_box, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
