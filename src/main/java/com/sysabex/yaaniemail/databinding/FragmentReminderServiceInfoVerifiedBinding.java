/*
 * Wraps the reminder-service verified screen, whose root ConstraintLayout holds one included
 * layout. bind finds the include under the shared include id and delegates to
 * FragmentRecoveryInfoVerifiedBinding.bind, so callers use verifiedBinding for the inner views.
 * When the include is absent, bind throws with its resource name rather than returning.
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

public final class FragmentReminderServiceInfoVerifiedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over the included subtree rather than a single view.
   */
  @NonNull
  public final FragmentRecoveryInfoVerifiedBinding verifiedBinding;

  private FragmentReminderServiceInfoVerifiedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentRecoveryInfoVerifiedBinding verifiedBinding) {
    this.rootView = rootView;
    this.verifiedBinding = verifiedBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderServiceInfoVerifiedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no container and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderServiceInfoVerifiedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. A given parent still supplies layout parameters, and
    // attachToParent true needs it non-null.
    View root = inflater.inflate(LayoutIds.fragment_reminder_service_info_verified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderServiceInfoVerifiedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.includeLayout;
      View verifiedBinding = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBinding == null) {
        break missingId;
      }
      // Any view missing inside the include makes this nested call throw first.
      FragmentRecoveryInfoVerifiedBinding binding_verifiedBinding = FragmentRecoveryInfoVerifiedBinding.bind(verifiedBinding);

      return new FragmentReminderServiceInfoVerifiedBinding((ConstraintLayout) rootView,
          binding_verifiedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id is the include id here, set just before the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
