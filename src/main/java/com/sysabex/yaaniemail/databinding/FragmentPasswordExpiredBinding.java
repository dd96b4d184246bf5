package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the password-expired screen; besides plain views it holds a nested
 * YaanitoolbarBinding for the included toolbar.
 */
public final class FragmentPasswordExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView messageText;

  @NonNull
  public final YaaniButton submitButton;

  @NonNull
  public final YaaniTextView firstLabelText;

  @NonNull
  public final YaaniTextView secondLabelText;

  @NonNull
  public final YaaniPasswordInputLayout newPasswordInput;

  @NonNull
  public final YaaniPasswordInputLayout confirmPasswordInput;

  @NonNull
  public final YaaniTextView hintText;

  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  @NonNull
  public final YaaniEditText newPasswordEdit;

  @NonNull
  public final YaaniEditText confirmPasswordEdit;

  private FragmentPasswordExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView messageText,
      @NonNull YaaniButton submitButton, @NonNull YaaniTextView firstLabelText,
      @NonNull YaaniTextView secondLabelText, @NonNull YaaniPasswordInputLayout newPasswordInput,
      @NonNull YaaniPasswordInputLayout confirmPasswordInput, @NonNull YaaniTextView hintText,
      @NonNull YaanitoolbarBinding toolbarBinding, @NonNull YaaniEditText newPasswordEdit,
      @NonNull YaaniEditText confirmPasswordEdit) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.submitButton = submitButton;
    this.firstLabelText = firstLabelText;
    this.secondLabelText = secondLabelText;
    this.newPasswordInput = newPasswordInput;
    this.confirmPasswordInput = confirmPasswordInput;
    this.hintText = hintText;
    this.toolbarBinding = toolbarBinding;
    this.newPasswordEdit = newPasswordEdit;
    this.confirmPasswordEdit = confirmPasswordEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(LayoutIds.fragmentPasswordExpired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up eleven views in a fixed order and stops at the first one missing; rootView must be a
   * LinearLayout for the final cast.
   */
  @NonNull
  public static FragmentPasswordExpiredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.passwordExpiredTitle;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.passwordExpiredMessage;
      YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.passwordExpiredSubmit;
      YaaniButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.passwordExpiredFirstLabel;
      YaaniTextView firstLabelText = ViewBindings.findChildViewById(rootView, id);
      if (firstLabelText == null) {
        break missingId;
      }

      id = ViewIds.passwordExpiredSecondLabel;
      YaaniTextView secondLabelText = ViewBindings.findChildViewById(rootView, id);
      if (secondLabelText == null) {
        break missingId;
      }

      id = ViewIds.passwordExpiredNewPasswordInput;
      YaaniPasswordInputLayout newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = ViewIds.passwordExpiredConfirmPasswordInput;
      YaaniPasswordInputLayout confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = ViewIds.passwordExpiredHint;
      YaaniTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.passwordExpiredToolbar;
      // The toolbar is found as a plain View because it is wrapped in its own binding below
      // instead of being stored directly.
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // The nested bind runs its own checks and throws on its own if a toolbar child is missing,
      // so the error message then names a toolbar id rather than an id from this layout.
      YaanitoolbarBinding binding_toolbarBinding = YaanitoolbarBinding.bind(toolbarBinding);

      // The edit fields are looked up after the toolbar, so a missing toolbar is reported before a
      // missing edit field.
      id = ViewIds.passwordExpiredNewPasswordEdit;
      YaaniEditText newPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEdit == null) {
        break missingId;
      }

      id = ViewIds.passwordExpiredConfirmPasswordEdit;
      YaaniEditText confirmPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEdit == null) {
        break missingId;
      }

      return new FragmentPasswordExpiredBinding((LinearLayout) rootView, titleText, messageText,
          submitButton, firstLabelText, secondLabelText, newPasswordInput, confirmPasswordInput,
          hintText, binding_toolbarBinding, newPasswordEdit, confirmPasswordEdit);
    }
    // id still holds the lookup that failed; the toolbar's nested bind throws inside its own
    // method and never reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
