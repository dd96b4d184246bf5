/*
 * Binds a ScrollView-rooted layout holding three text views, two buttons, a status image, a status
 * text and a toolbar. Both inflate overloads produce the root view and pass it to bind. bind
 * checks the eight children in a fixed order and throws on the first one that is absent. The
 * private constructor is reached only from bind, so a returned binding never has a null field.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRecoveryInfoVerifiedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final YaaniTextView firstTextView;

  @NonNull
  public final YaaniTextView secondTextView;

  /**
   * firstButton is the third lookup, between the second and third text views, so a missing button
   * is reported before any later text.
   */
  @NonNull
  public final YaaniButton firstButton;

  @NonNull
  public final YaaniTextView thirdTextView;

  @NonNull
  public final YaaniImageView statusImage;

  @NonNull
  public final YaaniTextView statusTextView;

  /**
   * The toolbar is the seventh lookup, after the status views and before secondButton.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final YaaniButton secondButton;

  /**
   * The argument order must match bind's return. With four YaaniTextView and two YaaniButton
   * parameters, a swap would compile and bind the wrong view.
   */
  private FragmentRecoveryInfoVerifiedBinding(@NonNull ScrollView rootView,
      @NonNull YaaniTextView firstTextView, @NonNull YaaniTextView secondTextView,
      @NonNull YaaniButton firstButton, @NonNull YaaniTextView thirdTextView,
      @NonNull YaaniImageView statusImage, @NonNull YaaniTextView statusTextView,
      @NonNull Toolbar toolbar, @NonNull YaaniButton secondButton) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.firstButton = firstButton;
    this.thirdTextView = thirdTextView;
    this.statusImage = statusImage;
    this.statusTextView = statusTextView;
    this.toolbar = toolbar;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecoveryInfoVerifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecoveryInfoVerifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters; attaching is done by hand below and needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.fragmentRecoveryInfoVerified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoveryInfoVerifiedBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break leaves it at the missing view. For instance, if
    // recoveryVerifiedStatusImage is absent, the first four checks pass and the message names that
    // image.
    int id;
    missingId: {
      id = ViewIds.recoveryVerifiedFirstText;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ViewIds.recoveryVerifiedSecondText;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ViewIds.recoveryVerifiedFirstButton;
      YaaniButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.recoveryVerifiedThirdText;
      YaaniTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ViewIds.recoveryVerifiedStatusImage;
      YaaniImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = ViewIds.recoveryVerifiedStatusText;
      YaaniTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = ViewIds.recoveryVerifiedToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.recoveryVerifiedSecondButton;
      YaaniButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if rootView is not of that type.
      return new FragmentRecoveryInfoVerifiedBinding((ScrollView) rootView, firstTextView,
          secondTextView, firstButton, thirdTextView, statusImage, statusTextView, toolbar,
          secondButton);
    }
    // An id with no resource behind it makes getResourceName throw Resources.NotFoundException
    // instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
