/*
 * Gives typed access to a layout with a ConstraintLayout root and one required child, found by the
 * content id and handed to FragmentCreateAccountEnterTheCodeBinding.bind so its views are reached
 * through the nested binding. inflate builds the tree and then calls bind, which returns a
 * complete binding or throws.
 */
package com.sysabex.yaaniemail.recovery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.databinding.FragmentCreateAccountEnterTheCodeBinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReminderServiceEnterCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentCreateAccountEnterTheCodeBinding enterCodeContent;

  private FragmentReminderServiceEnterCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentCreateAccountEnterTheCodeBinding enterCodeContent) {
    this.rootView = rootView;
    this.enterCodeContent = enterCodeContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderServiceEnterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderServiceEnterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; the view is added to parent
    // afterwards, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(recoveryresources.RecoveryLayouts.fragmentReminderServiceEnterCode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderServiceEnterCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = recoveryresources.RecoveryViewIds.content;
      // Fetched as a plain View because the nested binding's own bind does the typed lookups
      // inside it.
      View enterCodeContent = ViewBindings.findChildViewById(rootView, id);
      if (enterCodeContent == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so a failure inside the nested bind reaches the caller as
      // is.
      FragmentCreateAccountEnterTheCodeBinding binding_enterCodeContent = FragmentCreateAccountEnterTheCodeBinding.bind(enterCodeContent);

      return new FragmentReminderServiceEnterCodeBinding((ConstraintLayout) rootView, binding_enterCodeContent);
    }
    // Only reachable through the break, with id still holding the content id, so the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
