package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Binds the views of the login OTP layout; every field is set once by bind and never reassigned,
 * so a held instance keeps pointing at the views of one inflation.
 */
public final class FragmentLoginOtpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final YaaniEditText otpEditText;

  @NonNull
  public final YaaniTextInputLayout otpInputLayout;

  @NonNull
  public final YaaniButton submitButton;

  @NonNull
  public final YaaniImageView logoImage;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  @NonNull
  public final YaaniTextView descriptionText;

  private FragmentLoginOtpBinding(@NonNull ScrollView rootView, @NonNull YaaniEditText otpEditText,
      @NonNull YaaniTextInputLayout otpInputLayout, @NonNull YaaniButton submitButton,
      @NonNull YaaniImageView logoImage, @NonNull YaaniTextView titleText,
      @NonNull YaanitoolbarBinding toolbarBinding, @NonNull YaaniTextView descriptionText) {
    this.rootView = rootView;
    this.otpEditText = otpEditText;
    this.otpInputLayout = otpInputLayout;
    this.submitButton = submitButton;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.toolbarBinding = toolbarBinding;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params from the root tag are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so the returned root is the layout root itself; attaching is
    // done separately so bind still receives that root.
    View root = inflater.inflate(LayoutIds.fragmentLoginOtp, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException; callers
      // that attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginOtpBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so when several views are missing only the first one in this
    // order is reported.
    missingId: {
      id = ViewIds.otpEditText;
      YaaniEditText otpEditText = ViewBindings.findChildViewById(rootView, id);
      if (otpEditText == null) {
        break missingId;
      }

      id = ViewIds.otpInputLayout;
      YaaniTextInputLayout otpInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpInputLayout == null) {
        break missingId;
      }

      id = ViewIds.otpSubmitButton;
      YaaniButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.otpLogoImage;
      YaaniImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ViewIds.otpTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.toolbarInclude;
      // The included toolbar is looked up by the id of its include tag, then bound on its own so
      // its children come from the included layout.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

      id = ViewIds.otpDescriptionText;
      YaaniTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed in is not a ScrollView, even
      // when every child id is present.
      return new FragmentLoginOtpBinding((ScrollView) rootView, otpEditText, otpInputLayout,
          submitButton, logoImage, titleText, toolbarBinding, descriptionText);
    }
    // getResourceName turns the numeric id into its package, type and entry name for the message;
    // an id that has no resource would throw here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
