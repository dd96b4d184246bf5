/*
 * Binds the login screen, a FrameLayout root with a container, an overlay view and a progress bar,
 * to typed fields. inflate builds the tree and calls bind, which casts the root first, then looks
 * up the three children in order. A missing child stops the lookup and throws with that child's
 * resource name.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Filled from the view under the loginContainer id; the constructor parameter names differ from
   * these field names.
   */
  @NonNull
  public final FrameLayout flLoginActivity;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ProgressBar progressBarLogin;

  /**
   * Parameter names do not match the field names. Assignment order below is what links
   * loginContainer to flLoginActivity, loginOverlay to backgroundView and progressBar to
   * progressBarLogin.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout,
      @NonNull FrameLayout loginContainer, @NonNull View loginOverlay, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.flLoginActivity = loginContainer;
    this.backgroundView = loginOverlay;
    this.progressBarLogin = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, false defers attaching, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.activityLogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any id is checked.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = ViewIds.loginContainer;
      FrameLayout loginContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = ViewIds.loginOverlay;
      View loginOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loginOverlay == null) {
        break missingId;
      }

      id = ViewIds.loginProgressBar;
      ProgressBar loginProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loginProgressBar == null) {
        break missingId;
      }

      // rootView2 is passed twice, making the private root and the public rootLayout the same
      // object.
      return new ActivityLoginBinding(rootView2, rootView2, loginContainer, loginOverlay, loginProgressBar);
    }
    // id holds the last lookup tried, so the message names the first of the three children found
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
