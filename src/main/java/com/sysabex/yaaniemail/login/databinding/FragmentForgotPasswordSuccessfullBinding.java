/*
 * Binds the views of the forgot-password success screen to typed fields: a scroll view root
 * holding two text views, a button and a nested toolbar. Callers either use an inflate overload,
 * which ends in bind, or pass an already inflated root straight to bind. bind looks up each
 * required child by ID and stops at the first missing one, so a returned object always has every
 * field set.
 */
package com.sysabex.yaaniemail.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.IdRes;
import resources.LayoutRes;

public final class FragmentForgotPasswordSuccessfullBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final YaaniTextView messageText;

  @NonNull
  public final YaaniButton submitButton;

  @NonNull
  public final YaaniTextView secondaryText;

  @NonNull
  public final YaanitoolbarBinding toolbar;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup has succeeded;
   * that is why every field can be marked non-null.
   */
  private FragmentForgotPasswordSuccessfullBinding(@NonNull ScrollView rootView,
      @NonNull YaaniTextView messageText, @NonNull YaaniButton submitButton,
      @NonNull YaaniTextView secondaryText, @NonNull YaanitoolbarBinding toolbar) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.submitButton = submitButton;
    this.secondaryText = secondaryText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordSuccessfullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordSuccessfullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // left false here and done by hand below, so passing attachToParent as true requires a
    // non-null parent.
    View root = inflater.inflate(LayoutRes.fragmentForgotPasswordSuccessfull, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordSuccessfullBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = IdRes.successMessageText;
      YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = IdRes.successButton;
      YaaniButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = IdRes.successSecondaryText;
      YaaniTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = IdRes.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is a nested layout with its own binding class, so the view found under its ID
      // is wrapped in that binding rather than stored directly.
      YaanitoolbarBinding binding_toolbar = YaanitoolbarBinding.bind(toolbar);

      return new FragmentForgotPasswordSuccessfullBinding((ScrollView) rootView, messageText,
          submitButton, secondaryText, binding_toolbar);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns that integer into the
    // readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
