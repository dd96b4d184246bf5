/*
 * Gives typed access to the views of the one-time-code login screen, which sits under a scroll
 * view root: a code input and its layout, a verify button, a logo, title and footer text, and a
 * nested toolbar. The inflate overloads create the layout and hand its root to bind. bind fetches
 * each child by ID in a fixed order and returns the binding only when all of them are found;
 * otherwise it throws and names the missing ID.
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
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.IdRes;
import resources.LayoutRes;

public final class FragmentLoginOtpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final YaaniEditText otpInput;

  @NonNull
  public final YaaniTextInputLayout otpInputLayout;

  @NonNull
  public final YaaniButton verifyButton;

  @NonNull
  public final YaaniImageView logoImage;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaanitoolbarBinding toolbar;

  @NonNull
  public final YaaniTextView footerText;

  /**
   * Only bind reaches this constructor, and only after every lookup has returned a view, so no
   * field of an existing instance is null.
   */
  private FragmentLoginOtpBinding(@NonNull ScrollView rootView, @NonNull YaaniEditText otpInput,
      @NonNull YaaniTextInputLayout otpInputLayout, @NonNull YaaniButton verifyButton,
      @NonNull YaaniImageView logoImage, @NonNull YaaniTextView titleText,
      @NonNull YaanitoolbarBinding toolbar, @NonNull YaaniTextView footerText) {
    this.rootView = rootView;
    this.otpInput = otpInput;
    this.otpInputLayout = otpInputLayout;
    this.verifyButton = verifyButton;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for callers that attach the view themselves. With no parent given, the inflater
    // does not apply the layout params declared on the root element in XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragmentLoginOtp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginOtpBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    // The lookups run in a fixed order and stop at the first null, so when several views are
    // missing only the earliest in this order is reported. For example, if otpInput is present and
    // otpInputLayout is absent, id is left at IdRes.otpInputLayout and that name goes into the
    // message.
    missingId: {
      id = IdRes.otpInput;
      YaaniEditText otpInput = ViewBindings.findChildViewById(rootView, id);
      if (otpInput == null) {
        break missingId;
      }

      id = IdRes.otpInputLayout;
      YaaniTextInputLayout otpInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpInputLayout == null) {
        break missingId;
      }

      id = IdRes.otpVerifyButton;
      YaaniButton verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      id = IdRes.otpLogoImage;
      YaaniImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = IdRes.otpTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar has its own binding class, so the view found under its ID is wrapped in that
      // binding. This happens before footerText is checked, so if the footer is missing that
      // toolbar binding is simply dropped.
      YaanitoolbarBinding binding_toolbar = YaanitoolbarBinding.bind(toolbar);

      id = IdRes.otpFooterText;
      YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ScrollView; a root of any other type makes it
      // throw ClassCastException.
      return new FragmentLoginOtpBinding((ScrollView) rootView, otpInput, otpInputLayout,
          verifyButton, logoImage, titleText, binding_toolbar, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
