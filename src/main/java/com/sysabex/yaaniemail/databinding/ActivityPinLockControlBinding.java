/*
 * Holds typed references to the views of the PIN lock screen layout, whose root is a ScrollView.
 * inflate builds the layout and passes its root to bind. bind finds the button, image, layout,
 * toolbar and three pinEt text views by id, in that order, and throws on the first missing one.
 * The root itself fills both the private rootView and the public scrollView.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Instances come only from bind, so every public field is non-null.
 */
public final class ActivityPinLockControlBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final YaaniButton pinBt;

  @NonNull
  public final YaaniImageView pinIv;

  @NonNull
  public final LinearLayout pinLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The same object as rootView and getRoot, not a separate scrolling child.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * The three pinEt fields are looked up in order 1, 2, 3. If several are missing, the
   * lowest-numbered one is reported.
   */
  @NonNull
  public final YaaniTextView pinEt1;

  @NonNull
  public final YaaniTextView pinEt2;

  @NonNull
  public final YaaniTextView pinEt3;

  private ActivityPinLockControlBinding(@NonNull ScrollView rootView,
      @NonNull YaaniButton pinBt, @NonNull YaaniImageView pinIv, @NonNull LinearLayout pinLayout,
      @NonNull Toolbar toolbar, @NonNull ScrollView scrollView, @NonNull YaaniTextView pinEt1,
      @NonNull YaaniTextView pinEt2, @NonNull YaaniTextView pinEt3) {
    this.rootView = rootView;
    this.pinBt = pinBt;
    this.pinIv = pinIv;
    this.pinLayout = pinLayout;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.pinEt1 = pinEt1;
    this.pinEt2 = pinEt2;
    this.pinEt3 = pinEt3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinLockControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinLockControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the root handed to bind is the layout's ScrollView; the parent only
    // supplies layout params.
    View root = inflater.inflate(LayoutIds.activity_pin_lock_control, parent, false);
    // When true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinLockControlBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A failed lookup breaks to the throw with id still set. For example, if toolbar is missing,
    // pinBt, pinIv and pinLayout were already found and the message names toolbar.
    missingId: {
      id = ViewIds.pinBt;
      YaaniButton pinBt = ViewBindings.findChildViewById(rootView, id);
      if (pinBt == null) {
        break missingId;
      }

      id = ViewIds.pinIv;
      YaaniImageView pinIv = ViewBindings.findChildViewById(rootView, id);
      if (pinIv == null) {
        break missingId;
      }

      id = ViewIds.pinLayout;
      LinearLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Taken by casting the root, since the child search never matches the root's own id. A
      // non-ScrollView root throws ClassCastException here, after the first four lookups have
      // succeeded.
      ScrollView scrollView = (ScrollView) rootView;

      id = ViewIds.pinEt1;
      YaaniTextView pinEt1 = ViewBindings.findChildViewById(rootView, id);
      if (pinEt1 == null) {
        break missingId;
      }

      id = ViewIds.pinEt2;
      YaaniTextView pinEt2 = ViewBindings.findChildViewById(rootView, id);
      if (pinEt2 == null) {
        break missingId;
      }

      id = ViewIds.pinEt3;
      YaaniTextView pinEt3 = ViewBindings.findChildViewById(rootView, id);
      if (pinEt3 == null) {
        break missingId;
      }

      return new ActivityPinLockControlBinding((ScrollView) rootView, pinBt, pinIv, pinLayout, toolbar,
          scrollView, pinEt1, pinEt2, pinEt3);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
