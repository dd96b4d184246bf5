/*
 * Wraps the reminder-service mail code screen, whose root ConstraintLayout contains one included
 * layout. bind looks up that include under the shared include id and passes it to
 * FragmentCreateAccountEnterMailCodeBinding.bind, exposing the inner views through
 * enterMailCodeBinding. A missing include makes bind throw with the include's resource name.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReminderServiceEnterMailCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Inner binding for the included subtree. Callers go through its fields to reach the code entry
   * views.
   */
  @NonNull
  public final FragmentCreateAccountEnterMailCodeBinding enterMailCodeBinding;

  private FragmentReminderServiceEnterMailCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentCreateAccountEnterMailCodeBinding enterMailCodeBinding) {
    this.rootView = rootView;
    this.enterMailCodeBinding = enterMailCodeBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderServiceEnterMailCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the root detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderServiceEnterMailCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so a given parent only provides layout parameters.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_reminder_service_enter_mail_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderServiceEnterMailCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.includeLayout;
      View enterMailCodeBinding = ViewBindings.findChildViewById(rootView, id);
      if (enterMailCodeBinding == null) {
        break missingId;
      }
      // A missing view inside the include makes this call throw, so the error then names the inner
      // view.
      FragmentCreateAccountEnterMailCodeBinding binding_enterMailCodeBinding = FragmentCreateAccountEnterMailCodeBinding.bind(enterMailCodeBinding);

      return new FragmentReminderServiceEnterMailCodeBinding((ConstraintLayout) rootView,
          binding_enterMailCodeBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the include, since id was set to it just before the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
