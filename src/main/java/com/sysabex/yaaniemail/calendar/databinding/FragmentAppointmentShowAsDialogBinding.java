/*
 * Binds the show-as dialog layout: a LinearLayout root with a divider, an option list and a title.
 * inflate uses CalendarLayouts.APPOINTMENT_SHOW_AS_DIALOG and passes the result to bind. bind
 * checks DIALOG_DIVIDER, OPTION_LIST and SHOW_AS_TITLE_TEXT in that order, and throws naming the
 * first one not found.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAppointmentShowAsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class under DIALOG_DIVIDER satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView optionList;

  @NonNull
  public final YaaniTextView titleText;

  private FragmentAppointmentShowAsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull RecyclerView optionList, @NonNull YaaniTextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.optionList = optionList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppointmentShowAsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentShowAsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflated root itself is returned. A true attachToParent then requires a
    // non-null parent.
    View root = inflater.inflate(CalendarLayouts.APPOINTMENT_SHOW_AS_DIALOG, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppointmentShowAsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the reminder dialog, the divider is checked first here. A layout missing both the
      // divider and the list reports DIALOG_DIVIDER.
      id = CalendarIds.DIALOG_DIVIDER;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = CalendarIds.OPTION_LIST;
      RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      id = CalendarIds.SHOW_AS_TITLE_TEXT;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all three lookups have succeeded.
      return new FragmentAppointmentShowAsDialogBinding((LinearLayout) rootView, divider,
          optionList, titleText);
    }
    // Reached only through a break, with id holding the absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
