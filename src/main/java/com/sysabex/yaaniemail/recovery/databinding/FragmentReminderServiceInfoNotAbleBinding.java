/*
 * Binds a layout whose root is a ScrollView with one required child under the content id; bind
 * finds that child and hands it to FragmentForgotPasswordNotAbleVerifyBinding, keeping the result
 * as notAbleVerifyContent. inflate creates the tree and calls bind, so either path yields a
 * binding holding the ScrollView and the nested binding, or an exception.
 */
package com.sysabex.yaaniemail.recovery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.databinding.FragmentForgotPasswordNotAbleVerifyBinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReminderServiceInfoNotAbleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FragmentForgotPasswordNotAbleVerifyBinding notAbleVerifyContent;

  private FragmentReminderServiceInfoNotAbleBinding(@NonNull ScrollView rootView,
      @NonNull FragmentForgotPasswordNotAbleVerifyBinding notAbleVerifyContent) {
    this.rootView = rootView;
    this.notAbleVerifyContent = notAbleVerifyContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderServiceInfoNotAbleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderServiceInfoNotAbleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, then added by hand only when attachToParent is true; that
    // path needs a non-null parent.
    View root = inflater.inflate(recoveryresources.RecoveryLayouts.fragmentReminderServiceInfoNotAble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderServiceInfoNotAbleBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and lands on the error path below.
    missingId: {
      id = recoveryresources.RecoveryViewIds.content;
      View notAbleVerifyContent = ViewBindings.findChildViewById(rootView, id);
      if (notAbleVerifyContent == null) {
        break missingId;
      }
      // Inner lookups belong to the nested binding; a failure there propagates unchanged.
      FragmentForgotPasswordNotAbleVerifyBinding binding_notAbleVerifyContent = FragmentForgotPasswordNotAbleVerifyBinding.bind(notAbleVerifyContent);

      // A root that is not a ScrollView fails this cast with ClassCastException.
      return new FragmentReminderServiceInfoNotAbleBinding((ScrollView) rootView, binding_notAbleVerifyContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
