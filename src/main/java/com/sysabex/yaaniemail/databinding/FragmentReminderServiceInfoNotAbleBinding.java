/*
 * Wraps the reminder-service screen shown when verification is not possible. Its root is a
 * ScrollView holding one include. bind finds the include under the shared id and delegates to
 * FragmentForgotPasswordNotAbleVerifyBinding.bind, so the inner views sit behind verifyBinding. If
 * the include is missing, bind throws with its resource name.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReminderServiceInfoNotAbleBinding implements ViewBinding {
  /**
   * The root is a ScrollView here, so bind's cast fails with ClassCastException if the layout's
   * top element is another type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FragmentForgotPasswordNotAbleVerifyBinding verifyBinding;

  private FragmentReminderServiceInfoNotAbleBinding(@NonNull ScrollView rootView,
      @NonNull FragmentForgotPasswordNotAbleVerifyBinding verifyBinding) {
    this.rootView = rootView;
    this.verifyBinding = verifyBinding;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderServiceInfoNotAbleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderServiceInfoNotAbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. Attaching is done below, and only
    // when asked.
    View root = inflater.inflate(LayoutIds.fragment_reminder_service_info_not_able, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderServiceInfoNotAbleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.includeLayout;
      View verifyBinding = ViewBindings.findChildViewById(rootView, id);
      if (verifyBinding == null) {
        break missingId;
      }
      // This nested bind throws on its own if a view inside the include is missing.
      FragmentForgotPasswordNotAbleVerifyBinding binding_verifyBinding = FragmentForgotPasswordNotAbleVerifyBinding.bind(verifyBinding);

      return new FragmentReminderServiceInfoNotAbleBinding((ScrollView) rootView,
          binding_verifyBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only via the break, with id naming the include.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
