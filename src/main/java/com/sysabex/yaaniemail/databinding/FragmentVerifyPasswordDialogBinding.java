/*
 * Holds typed references to the views of the password-verification dialog layout, whose root is a
 * LinearLayout. inflate loads the layout without attaching, optionally adds it to the given
 * parent, and then calls bind. bind finds the icon, message, divider, title, verify button and
 * password input beneath the root, in that order, and builds the binding only when all six exist.
 * The first absent view ends the search, and its resource name is reported in a
 * NullPointerException.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVerifyPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniImageView iconImage;

  @NonNull
  public final YaaniTextView messageText;

  /**
   * Kept as a plain View, so callers get only View methods on it, but bind still requires it to
   * exist.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniButton verifyButton;

  @NonNull
  public final YaaniPasswordInputLayout passwordInput;

  /**
   * Private; only bind calls it, after all six lookups have returned non-null views.
   */
  private FragmentVerifyPasswordDialogBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniImageView iconImage, @NonNull YaaniTextView messageText, @NonNull View divider,
      @NonNull YaaniTextView titleText, @NonNull YaaniButton verifyButton,
      @NonNull YaaniPasswordInputLayout passwordInput) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.divider = divider;
    this.titleText = titleText;
    this.verifyButton = verifyButton;
    this.passwordInput = passwordInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyPasswordDialogBinding bind(@NonNull View rootView) {
    // The first missing required view leaves the block and its ID is reported below.
    int id;
    // Each found view stays a local until the return. If the verify button lookup fails, for
    // example, the four views already found are dropped and id names the button.
    missingId: {
      id = ViewIds.dialog_icon;
      YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.dialog_message;
      YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.dialog_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.dialog_title;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.verify_password_button;
      YaaniButton verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      id = ViewIds.verify_password_input;
      YaaniPasswordInputLayout passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a layout with any other root element fails here
      // with ClassCastException.
      return new FragmentVerifyPasswordDialogBinding((LinearLayout) rootView, iconImage, messageText, divider,
          titleText, verifyButton, passwordInput);
    }
    // The numeric ID is converted back to its resource name so the exception text identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentVerifyPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added with
    // addView afterwards, and bind runs on the root either way.
    View root = inflater.inflate(LayoutIds.fragment_verify_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
