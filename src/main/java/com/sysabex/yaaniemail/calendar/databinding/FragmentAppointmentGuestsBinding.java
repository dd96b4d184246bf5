/*
 * Binds the appointment-guests layout: a ConstraintLayout root holding a guest RecyclerView and an
 * included toolbar, which is exposed as its own binding object rather than as a view. The inflate
 * overloads inflate CalendarLayouts.APPOINTMENT_GUESTS and pass the root to bind. bind checks
 * GUEST_LIST first, then GUESTS_TOOLBAR, and throws naming the first absent one.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAppointmentGuestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView guestList;

  /**
   * A nested binding, not a view. Its root is the view found under GUESTS_TOOLBAR.
   */
  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  private FragmentAppointmentGuestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView guestList, @NonNull YaanitoolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.guestList = guestList;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppointmentGuestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentGuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the inflated root. Attaching is done by hand below and
    // requires a non-null parent.
    View root = inflater.inflate(CalendarLayouts.APPOINTMENT_GUESTS, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppointmentGuestsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = CalendarIds.GUEST_LIST;
      RecyclerView guestList = ViewBindings.findChildViewById(rootView, id);
      if (guestList == null) {
        break missingId;
      }

      id = CalendarIds.GUESTS_TOOLBAR;
      // Looked up as a plain View because it is only handed to YaanitoolbarBinding.bind, which
      // takes the included layout's root.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so any exception thrown by YaanitoolbarBinding.bind
      // propagates out of this method unchanged instead of reaching the throw below.
      YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

      return new FragmentAppointmentGuestsBinding((ConstraintLayout) rootView, guestList,
          toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
