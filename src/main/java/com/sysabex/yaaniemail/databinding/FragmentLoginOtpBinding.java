/*
 * Wraps the inflated OTP layout so callers get typed references to its input layout, edit text,
 * submit button, title and nested toolbar binding. Both inflate overloads end in bind. bind looks
 * up each required view by id, binds the included toolbar through AppToolbarBinding, and only then
 * calls the private constructor. A view that cannot be found aborts the call with a
 * NullPointerException naming its resource. The object keeps nothing beyond these final
 * references, so bind can also be called on a view that was inflated elsewhere.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.R;
import android.widget.ScrollView;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Binding for the 2FA/OTP step: the code field and its submit button.
 */
public final class FragmentLoginOtpBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to ScrollView, so a layout with another root
   * type fails with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final YaaniTextInputLayout otpAnswerInput;

  @NonNull
  public final YaaniButton otpCodeSubmitButton;

  @NonNull
  public final YaaniEditText otpEditText;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * Filled by AppToolbarBinding.bind from the view with id toolbarBinding, so the toolbar's own
   * views are reached through this nested binding.
   */
  @NonNull
  public final AppToolbarBinding toolbarBinding;

  private FragmentLoginOtpBinding(@NonNull ScrollView rootView, @NonNull YaaniTextInputLayout otpAnswerInput, @NonNull YaaniButton otpCodeSubmitButton, @NonNull YaaniEditText otpEditText, @NonNull YaaniTextView titleText, @NonNull AppToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.otpAnswerInput = otpAnswerInput;
    this.otpCodeSubmitButton = otpCodeSubmitButton;
    this.otpEditText = otpEditText;
    this.titleText = titleText;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into layout params
   * until something adds it to a parent.
   */
  @NonNull
  public static FragmentLoginOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below because inflating with attach set to true would return the parent instead
    // of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_login_otp, parent, false);
    // With attachToParent true and a null parent this throws NullPointerException, so callers must
    // pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginOtpBinding bind(@NonNull View rootView) {
    // The first view that is missing ends the block; its id is reported.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both otpEditText and titleText are
      // absent, the message names otpEditText because it is checked first.
      id = R.id.otpAnswerInput;
      YaaniTextInputLayout otpAnswerInput = ViewBindings.findChildViewById(rootView, id);
      if (otpAnswerInput == null) {
        break missingId;
      }

      id = R.id.otpCodeSubmitButton;
      YaaniButton otpCodeSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (otpCodeSubmitButton == null) {
        break missingId;
      }

      id = R.id.otpEditText;
      YaaniEditText otpEditText = ViewBindings.findChildViewById(rootView, id);
      if (otpEditText == null) {
        break missingId;
      }

      id = R.id.titleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbarBinding;
      View toolbarBindingView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBindingView == null) {
        break missingId;
      }
      // The nested bind runs before the constructor, so any exception it raises leaves from here
      // rather than through the missing-id message below.
      AppToolbarBinding toolbarBinding = AppToolbarBinding.bind(toolbarBindingView);

      return new FragmentLoginOtpBinding((ScrollView) rootView, otpAnswerInput, otpCodeSubmitButton, otpEditText, titleText, toolbarBinding);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into
    // the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
