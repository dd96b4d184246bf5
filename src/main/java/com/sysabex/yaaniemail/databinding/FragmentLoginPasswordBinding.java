/*
 * Turns the password login layout into a typed holder of its views. Two inflate overloads feed
 * bind, which resolves every reference in a fixed order, builds the nested toolbar binding from
 * its include, and passes everything to the private constructor. Ids mostly come from LayoutIds
 * and ViewIds; the captcha answer field is the exception and is read from R.id. The first lookup
 * that returns null ends the labelled block, and the method then throws a NullPointerException
 * carrying that view's resource name. Apart from its final fields the class keeps no state, and
 * getRoot exposes the ConstraintLayout that the whole tree hangs from.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.CaptchaView;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Binds the password login layout, including the captcha views and constraint helpers; all
 * fifteen references are required, so a layout variant lacking any of them cannot be bound.
 */
public final class FragmentLoginPasswordBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout only after every lookup has succeeded, so a
   * wrong root type surfaces as ClassCastException, not as a missing id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Group are ConstraintLayout helpers rather than drawn widgets, yet bind still
   * requires both ids to resolve before it builds the object.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final YaaniButton loginButton;

  @NonNull
  public final YaaniTextInputLayout emailInputLayout;

  @NonNull
  public final CaptchaView captchaView;

  @NonNull
  public final YaaniEditText passwordEditText;

  @NonNull
  public final FrameLayout captchaContainer;

  @NonNull
  public final Group group;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * Filled by YaanitoolbarBinding.bind from the view found under ViewIds.passwordToolbarInclude,
   * not by a direct lookup of its widgets.
   */
  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  @NonNull
  public final YaaniPasswordInputLayout passwordInputLayout;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniTextInputLayout captchaAnswerInputLayout;

  /**
   * Only bind calls this, and only after every lookup returned a view, so none of the arguments is
   * null here.
   */
  private FragmentLoginPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageButton backButton, @NonNull YaaniButton loginButton,
      @NonNull YaaniTextInputLayout emailInputLayout, @NonNull CaptchaView captchaView,
      @NonNull YaaniEditText passwordEditText, @NonNull FrameLayout captchaContainer,
      @NonNull Group group, @NonNull LinearLayout containerLayout,
      @NonNull YaaniTextView titleText, @NonNull YaanitoolbarBinding toolbarBinding,
      @NonNull YaaniPasswordInputLayout passwordInputLayout, @NonNull YaaniTextView subtitleText,
      @NonNull YaaniTextInputLayout captchaAnswerInputLayout) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.backButton = backButton;
    this.loginButton = loginButton;
    this.emailInputLayout = emailInputLayout;
    this.captchaView = captchaView;
    this.passwordEditText = passwordEditText;
    this.captchaContainer = captchaContainer;
    this.group = group;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.toolbarBinding = toolbarBinding;
    this.passwordInputLayout = passwordInputLayout;
    this.subtitleText = subtitleText;
    this.captchaAnswerInputLayout = captchaAnswerInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater size the root from the
    // parent's layout params while still returning the layout root itself for bind.
    View root = inflater.inflate(LayoutIds.fragmentLoginPassword, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPasswordBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this order, so if loginButton and subtitleText are both missing, the
      // exception names only the login button's id.
      id = ViewIds.passwordBarrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.passwordBackButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.passwordLoginButton;
      YaaniButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = ViewIds.emailInputLayout;
      YaaniTextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = ViewIds.captchaView;
      CaptchaView captchaView = ViewBindings.findChildViewById(rootView, id);
      if (captchaView == null) {
        break missingId;
      }

      id = ViewIds.passwordEditText;
      YaaniEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = ViewIds.captchaContainer;
      FrameLayout captchaContainer = ViewBindings.findChildViewById(rootView, id);
      if (captchaContainer == null) {
        break missingId;
      }

      id = ViewIds.passwordGroup;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ViewIds.passwordContainerLayout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ViewIds.passwordTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.passwordToolbarInclude;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the include here means its own checks run before passwordInputLayout and the later
      // views are looked up. Any exception it raises therefore comes ahead of theirs.
      YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

      id = ViewIds.passwordInputLayout;
      YaaniPasswordInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = ViewIds.passwordSubtitleText;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The captcha answer is typed in this field inside captchaContainer.
      id = R.id.captchaAnswerInputLayout;
      // This is the final lookup, and its id is taken from R.id instead of ViewIds. When it is
      // missing, the failure is reported the same way as for the others.
      YaaniTextInputLayout captchaAnswerInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (captchaAnswerInputLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (two
      // YaaniTextInputLayout and two YaaniTextView), so a swap would still compile and silently
      // wire the wrong view to a field.
      return new FragmentLoginPasswordBinding((ConstraintLayout) rootView, barrier, backButton,
          loginButton, emailInputLayout, captchaView, passwordEditText, captchaContainer, group,
          containerLayout, titleText, toolbarBinding, passwordInputLayout, subtitleText,
          captchaAnswerInputLayout);
    }
    // id holds the id whose lookup failed. Its resource name is what callers see in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
