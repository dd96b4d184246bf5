/*
 * Binds the expired-password screen. Its LinearLayout root holds title, description, notice, help
 * and footer texts, a submit button, a nested toolbar, and new and confirm password edit texts,
 * each with its own password input layout. The inflate overloads produce the view tree and pass
 * its root to bind. bind checks eleven child IDs one at a time and builds the binding only when
 * all of them resolve; otherwise it throws with the resource name of the missing ID.
 */
package com.sysabex.yaaniemail.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.IdRes;
import resources.LayoutRes;

public final class FragmentPasswordExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView descriptionText;

  @NonNull
  public final YaaniButton submitButton;

  @NonNull
  public final YaaniTextView noticeText;

  @NonNull
  public final YaaniTextView helpText;

  /**
   * Each password layout and its edit text are bound as separate fields, so code can reach both
   * the layout and the text field without searching the tree.
   */
  @NonNull
  public final YaaniPasswordInputLayout newPasswordLayout;

  @NonNull
  public final YaaniPasswordInputLayout confirmPasswordLayout;

  @NonNull
  public final YaaniTextView footerText;

  @NonNull
  public final YaanitoolbarBinding toolbar;

  @NonNull
  public final YaaniEditText newPasswordInput;

  @NonNull
  public final YaaniEditText confirmPasswordInput;

  /**
   * Private; reached only from bind once all eleven lookups have succeeded, so every field is
   * guaranteed non-null.
   */
  private FragmentPasswordExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView descriptionText,
      @NonNull YaaniButton submitButton, @NonNull YaaniTextView noticeText,
      @NonNull YaaniTextView helpText, @NonNull YaaniPasswordInputLayout newPasswordLayout,
      @NonNull YaaniPasswordInputLayout confirmPasswordLayout,
      @NonNull YaaniTextView footerText, @NonNull YaanitoolbarBinding toolbar,
      @NonNull YaaniEditText newPasswordInput, @NonNull YaaniEditText confirmPasswordInput) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.submitButton = submitButton;
    this.noticeText = noticeText;
    this.helpText = helpText;
    this.newPasswordLayout = newPasswordLayout;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.footerText = footerText;
    this.toolbar = toolbar;
    this.newPasswordInput = newPasswordInput;
    this.confirmPasswordInput = confirmPasswordInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's XML layout params are not applied, and the caller
    // must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching happens below by hand, so attachToParent
    // set to true requires a non-null parent.
    View root = inflater.inflate(LayoutRes.fragmentPasswordExpired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordExpiredBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = IdRes.expiredTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.expiredDescriptionText;
      YaaniTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // submitButton is found under IdRes.primaryButton, the same ID the password login binding
      // uses for its login button. Each lookup searches only its own root, so sharing the ID
      // across the two screens does not mix them up.
      id = IdRes.primaryButton;
      YaaniButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = IdRes.expiredNoticeText;
      YaaniTextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = IdRes.expiredHelpText;
      YaaniTextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = IdRes.newPasswordLayout;
      YaaniPasswordInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLayout == null) {
        break missingId;
      }

      id = IdRes.confirmPasswordLayout;
      YaaniPasswordInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      id = IdRes.expiredFooterText;
      YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = IdRes.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The view found under IdRes.toolbar is wrapped in the toolbar's own binding class rather
      // than stored as a plain view.
      YaanitoolbarBinding binding_toolbar = YaanitoolbarBinding.bind(toolbar);

      id = IdRes.newPasswordInput;
      YaaniEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = IdRes.confirmPasswordInput;
      YaaniEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; a different root type throws
      // ClassCastException.
      return new FragmentPasswordExpiredBinding((LinearLayout) rootView, titleText, descriptionText,
          submitButton, noticeText, helpText, newPasswordLayout, confirmPasswordLayout, footerText,
          binding_toolbar, newPasswordInput, confirmPasswordInput);
    }
    // For example, if everything up to confirmPasswordLayout is found but footerText is missing,
    // id holds IdRes.expiredFooterText here, and that name is what the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
