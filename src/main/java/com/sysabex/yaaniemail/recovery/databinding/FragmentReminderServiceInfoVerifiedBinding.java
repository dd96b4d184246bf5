/*
 * Gives typed access to a layout with a ConstraintLayout root and one required child at the
 * content id, bound in turn by FragmentRecoveryInfoVerifiedBinding and kept as
 * infoVerifiedContent. The one-argument inflate passes no parent, the three-argument one may
 * attach, and both hand the inflated view to bind.
 */
package com.sysabex.yaaniemail.recovery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.databinding.FragmentRecoveryInfoVerifiedBinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReminderServiceInfoVerifiedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentRecoveryInfoVerifiedBinding infoVerifiedContent;

  private FragmentReminderServiceInfoVerifiedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentRecoveryInfoVerifiedBinding infoVerifiedContent) {
    this.rootView = rootView;
    this.infoVerifiedContent = infoVerifiedContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderServiceInfoVerifiedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached and gets no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderServiceInfoVerifiedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand means parent is used for layout params even when
    // not attached; a true flag with a null parent throws at addView.
    View root = inflater.inflate(recoveryresources.RecoveryLayouts.fragmentReminderServiceInfoVerified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderServiceInfoVerifiedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = recoveryresources.RecoveryViewIds.content;
      // Returned as a plain View; the nested binding casts the views inside it.
      View infoVerifiedContent = ViewBindings.findChildViewById(rootView, id);
      if (infoVerifiedContent == null) {
        break missingId;
      }
      // There is no catch here, so an exception from the nested bind reaches the caller directly.
      FragmentRecoveryInfoVerifiedBinding binding_infoVerifiedContent = FragmentRecoveryInfoVerifiedBinding.bind(infoVerifiedContent);

      return new FragmentReminderServiceInfoVerifiedBinding((ConstraintLayout) rootView, binding_infoVerifiedContent);
    }
    // id still holds the content id from the failed lookup, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
