/*
 * Wraps the reminder-service code entry screen, whose root ConstraintLayout holds one included
 * layout. bind finds that include under a shared id and hands it to
 * FragmentCreateAccountEnterTheCodeBinding.bind, so callers reach the inner views through
 * enterCodeBinding. If the include is missing, bind throws with its resource name.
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

public final class FragmentReminderServiceEnterCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the inner binding, not a view. Its own fields point into the included subtree.
   */
  @NonNull
  public final FragmentCreateAccountEnterTheCodeBinding enterCodeBinding;

  private FragmentReminderServiceEnterCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentCreateAccountEnterTheCodeBinding enterCodeBinding) {
    this.rootView = rootView;
    this.enterCodeBinding = enterCodeBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderServiceEnterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderServiceEnterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_reminder_service_enter_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderServiceEnterCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.includeLayout;
      View enterCodeBinding = ViewBindings.findChildViewById(rootView, id);
      if (enterCodeBinding == null) {
        break missingId;
      }
      // A view missing inside the include makes this nested bind throw, before this method can
      // report anything.
      FragmentCreateAccountEnterTheCodeBinding binding_enterCodeBinding = FragmentCreateAccountEnterTheCodeBinding.bind(enterCodeBinding);

      return new FragmentReminderServiceEnterCodeBinding((ConstraintLayout) rootView,
          binding_enterCodeBinding);
    }
    // Reached only after the break, with id still holding the include's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
