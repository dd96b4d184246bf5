/*
 * Binds a calendar inbox layout rooted in a LinearLayout to a RecyclerView, a title text view and
 * a nested toolbar binding. Either inflate overload creates the view tree and passes its root to
 * bind. bind looks up the children by id and builds the binding only when all of them are found.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

public final class FragmentCalendarInboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView calendarList;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * Holds a nested binding, not a view: bind finds the included toolbar's root by
   * CalendarIds.inboxToolbar and passes it to YaanitoolbarBinding.bind, so the toolbar's children
   * are reached through this object.
   */
  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  private FragmentCalendarInboxBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView calendarList, @NonNull YaaniTextView titleText,
      @NonNull YaanitoolbarBinding toolbarBinding) {
    this.root = root;
    this.calendarList = calendarList;
    this.titleText = titleText;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCalendarInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting LayoutParams. When
    // attachToParent is true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(CalendarLayouts.fragmentCalendarInbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarInboxBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = CalendarIds.calendarList;
      RecyclerView calendarList = ViewBindings.findChildViewById(rootView, id);
      if (calendarList == null) {
        break missingId;
      }

      // The id is CalendarIds.inboxTitleText, which is named differently from the field.
      id = CalendarIds.inboxTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = CalendarIds.inboxToolbar;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      YaanitoolbarBinding binding_toolbarBinding = YaanitoolbarBinding.bind(toolbarBinding);

      return new FragmentCalendarInboxBinding((LinearLayout) rootView, calendarList, titleText,
          binding_toolbarBinding);
    }
    // Reached only through a break, so id still holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
