/*
 * Wraps the reminder-service info entry screen, whose root ConstraintLayout holds a single
 * include. bind locates the include under the shared include id and delegates to
 * FragmentCreateAccountSecurityFragmentBinding.bind, so the inner views are reached through
 * enterInfoBinding. When the include is absent, bind throws with its resource name instead of
 * returning.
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

public final class FragmentReminderServiceEnterInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding whose fields point into the included subtree, not at views of this root.
   */
  @NonNull
  public final FragmentCreateAccountSecurityFragmentBinding enterInfoBinding;

  private FragmentReminderServiceEnterInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentCreateAccountSecurityFragmentBinding enterInfoBinding) {
    this.rootView = rootView;
    this.enterInfoBinding = enterInfoBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderServiceEnterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so nothing is attached and no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderServiceEnterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. A given parent only lends layout parameters, and
    // attachToParent true needs that parent to be non-null.
    View root = inflater.inflate(LayoutIds.fragment_reminder_service_enter_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderServiceEnterInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.includeLayout;
      View enterInfoBinding = ViewBindings.findChildViewById(rootView, id);
      if (enterInfoBinding == null) {
        break missingId;
      }
      // The nested bind can throw on its own if a view inside the include is missing.
      FragmentCreateAccountSecurityFragmentBinding binding_enterInfoBinding = FragmentCreateAccountSecurityFragmentBinding.bind(enterInfoBinding);

      return new FragmentReminderServiceEnterInfoBinding((ConstraintLayout) rootView,
          binding_enterInfoBinding);
    }
    // id still holds the include id set before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
