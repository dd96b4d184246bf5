/*
 * Binds the password login screen, whose ConstraintLayout root holds fifteen children. They are
 * email and password inputs with their layouts, a login button, a captcha view and its container,
 * a back button, a title, a forgot-password text, a footer layout, a nested toolbar and a content
 * layout, plus two ConstraintLayout helpers: a Barrier and a Group. The inflate overloads feed the
 * inflated root into bind, which resolves the children by ID in the order the fields are declared.
 * It builds the binding only when none is missing, and otherwise throws with the resource name of
 * the first absent ID. An instance holds nothing but these final references.
 */
package com.sysabex.yaaniemail.login.databinding;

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

import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding;
import com.sysabex.yaaniemail.widgets.CaptchaView;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.IdRes;
import resources.LayoutRes;

public final class FragmentLoginPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Group are ConstraintLayout helpers that draw nothing themselves, yet bind requires
   * them like any other child, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final YaaniButton loginButton;

  @NonNull
  public final CaptchaView captchaView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final YaaniEditText emailInput;

  @NonNull
  public final YaaniEditText passwordInput;

  @NonNull
  public final FrameLayout captchaContainer;

  /**
   * A ConstraintLayout Group passes a visibility change on to every view it references in the
   * layout, so one call on this field can show or hide all of them together.
   */
  @NonNull
  public final Group formGroup;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaanitoolbarBinding toolbar;

  @NonNull
  public final YaaniPasswordInputLayout passwordInputLayout;

  @NonNull
  public final YaaniTextInputLayout emailInputLayout;

  @NonNull
  public final YaaniTextView forgotPasswordText;

  /**
   * Private; bind calls it only after all fifteen lookups have succeeded, so no field of an
   * instance is ever null.
   */
  private FragmentLoginPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier buttonBarrier, @NonNull ImageButton backButton,
      @NonNull YaaniButton loginButton, @NonNull CaptchaView captchaView,
      @NonNull ConstraintLayout contentLayout, @NonNull YaaniEditText emailInput,
      @NonNull YaaniEditText passwordInput, @NonNull FrameLayout captchaContainer,
      @NonNull Group formGroup, @NonNull LinearLayout footerLayout, @NonNull YaaniTextView titleText,
      @NonNull YaanitoolbarBinding toolbar, @NonNull YaaniPasswordInputLayout passwordInputLayout,
      @NonNull YaaniTextInputLayout emailInputLayout,
      @NonNull YaaniTextView forgotPasswordText) {
    this.rootView = rootView;
    this.buttonBarrier = buttonBarrier;
    this.backButton = backButton;
    this.loginButton = loginButton;
    this.captchaView = captchaView;
    this.contentLayout = contentLayout;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.captchaContainer = captchaContainer;
    this.formGroup = formGroup;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.passwordInputLayout = passwordInputLayout;
    this.emailInputLayout = emailInputLayout;
    this.forgotPasswordText = forgotPasswordText;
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
    // The parent is given only so that layout params fitting it are created. Attaching is done
    // manually below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(LayoutRes.fragmentLoginPassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPasswordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = IdRes.buttonBarrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = IdRes.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The field is named loginButton but is looked up under IdRes.primaryButton, so a layout
      // change must keep that ID or this lookup will fail.
      id = IdRes.primaryButton;
      YaaniButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = IdRes.captchaView;
      CaptchaView captchaView = ViewBindings.findChildViewById(rootView, id);
      if (captchaView == null) {
        break missingId;
      }

      id = IdRes.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdRes.emailInput;
      YaaniEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = IdRes.passwordInput;
      YaaniEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = IdRes.captchaContainer;
      FrameLayout captchaContainer = ViewBindings.findChildViewById(rootView, id);
      if (captchaContainer == null) {
        break missingId;
      }

      id = IdRes.formGroup;
      Group formGroup = ViewBindings.findChildViewById(rootView, id);
      if (formGroup == null) {
        break missingId;
      }

      id = IdRes.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = IdRes.loginTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // This screen looks up its toolbar under IdRes.loginToolbar, whereas the other bindings here
      // use IdRes.toolbar. The view found is wrapped in its own binding class rather than stored
      // directly.
      id = IdRes.loginToolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      YaanitoolbarBinding binding_toolbar = YaanitoolbarBinding.bind(toolbar);

      id = IdRes.passwordInputLayout;
      YaaniPasswordInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = IdRes.emailInputLayout;
      YaaniTextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = IdRes.forgotPasswordText;
      YaaniTextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      // The cast expects the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentLoginPasswordBinding((ConstraintLayout) rootView, buttonBarrier, backButton,
          loginButton, captchaView, contentLayout, emailInput, passwordInput, captchaContainer,
          formGroup, footerLayout, titleText, binding_toolbar, passwordInputLayout,
          emailInputLayout, forgotPasswordText);
    }
    // For example, if captchaContainer is missing, id was last set to IdRes.captchaContainer and
    // the later lookups never ran, so that is the resource name the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
