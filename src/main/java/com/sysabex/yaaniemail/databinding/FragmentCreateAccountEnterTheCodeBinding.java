/*
 * Binds a LinearLayout-rooted layout that holds a CaptchaView, a code entry field, two text input
 * layouts, a verify button, an image, four text views, a guideline, three containers and an
 * included toolbar wrapped in its own binding. Instances are made only by bind, which inflate
 * calls after building the view tree. bind runs fifteen lookups in a fixed order, breaks at the
 * first missing view and throws with that view's resource name. It returns a binding with every
 * field set only when all lookups succeed.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.CaptchaView;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for `fragment_create_account_enter_the_code`. */
public final class FragmentCreateAccountEnterTheCodeBinding implements ViewBinding {
  /**
   * bind casts the received view to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * A custom captcha widget, looked up by id like the others; bind fails if the layout lacks it.
   */
  @NonNull
  public final CaptchaView captchaView;

  /**
   * Nested binding for the included toolbar, built from the toolbar view that bind found.
   */
  @NonNull
  public final YaanitoolbarBinding toolbar;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final YaaniEditText codeInput;

  /**
   * A ConstraintLayout Guideline: a positioning anchor that other views constrain against and that
   * draws nothing. It is still required, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final YaaniTextView firstTextView;

  @NonNull
  public final YaaniTextView secondTextView;

  /**
   * Found under ViewIds.verifyButton, the same id constant
   * FragmentCreateAccountEnterMailCodeBinding uses for its verifyButton field.
   */
  @NonNull
  public final YaaniButton button;

  @NonNull
  public final LinearLayoutCompat linearCompat;

  /**
   * The two input layouts are bound independently of codeInput. Nothing here ties either of them
   * to the single edit text.
   */
  @NonNull
  public final YaaniTextInputLayout firstInputLayout;

  @NonNull
  public final YaaniTextInputLayout secondInputLayout;

  @NonNull
  public final YaaniTextView thirdTextView;

  @NonNull
  public final YaaniTextView fourthTextView;

  /**
   * Private so instances exist only after bind has confirmed all fifteen child views; the
   * parameter order matches the arguments bind passes.
   */
  private FragmentCreateAccountEnterTheCodeBinding(@NonNull LinearLayout root,
      @NonNull CaptchaView captchaView, @NonNull YaanitoolbarBinding toolbar,
      @NonNull FrameLayout frameContainer, @NonNull LinearLayout linearContainer,
      @NonNull YaaniEditText codeInput, @NonNull Guideline guideline,
      @NonNull YaaniImageView imageView, @NonNull YaaniTextView firstTextView,
      @NonNull YaaniTextView secondTextView, @NonNull YaaniButton button,
      @NonNull LinearLayoutCompat linearCompat, @NonNull YaaniTextInputLayout firstInputLayout,
      @NonNull YaaniTextInputLayout secondInputLayout, @NonNull YaaniTextView thirdTextView,
      @NonNull YaaniTextView fourthTextView) {
    this.root = root;
    this.captchaView = captchaView;
    this.toolbar = toolbar;
    this.frameContainer = frameContainer;
    this.linearContainer = linearContainer;
    this.codeInput = codeInput;
    this.guideline = guideline;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.button = button;
    this.linearCompat = linearCompat;
    this.firstInputLayout = firstInputLayout;
    this.secondInputLayout = secondInputLayout;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCreateAccountEnterTheCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountEnterTheCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind needs;
    // LayoutInflater would return container if asked to attach.
    View root = inflater.inflate(LayoutIds.fragment_create_account_enter_the_code, container, false);
    if (attachToParent) {
      // Attaches by hand after inflation. container must not be null when attachToParent is true.
      container.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAccountEnterTheCodeBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it identifies the missing view for the
    // exception message.
    int id;
    missingId: {
      id = ViewIds.captchaView;
      CaptchaView captchaView = (CaptchaView) ViewBindings.findChildViewById(rootView, id);
      if (captchaView == null) {
        break missingId;
      }

      id = ViewIds.enterCodeToolbar;
      // The toolbar is fetched as a plain View and null-checked before YaanitoolbarBinding.bind
      // runs, so a missing toolbar goes through the same error path as the other views.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so if this nested bind throws, later missing views go
      // unreported.
      YaanitoolbarBinding toolbar = YaanitoolbarBinding.bind(toolbarView);

      // frameContainer, codeImage, codeFirstText, codeSecondText, verifyButton and
      // codeLinearCompat are also used by FragmentCreateAccountEnterMailCodeBinding. Lookups are
      // scoped to rootView, so the two bindings do not interfere.
      id = ViewIds.frameContainer;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.linearContainer;
      LinearLayout linearContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = ViewIds.codeInput;
      YaaniEditText codeInput = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      // Guideline lookups behave like any other view lookup; the helper neither knows nor cares
      // that guidelines are invisible.
      id = ViewIds.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.codeImage;
      YaaniImageView imageView = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.codeFirstText;
      YaaniTextView firstTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ViewIds.codeSecondText;
      YaaniTextView secondTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ViewIds.verifyButton;
      YaaniButton button = (YaaniButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.codeLinearCompat;
      LinearLayoutCompat linearCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (linearCompat == null) {
        break missingId;
      }

      id = ViewIds.firstInputLayout;
      YaaniTextInputLayout firstInputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = ViewIds.secondInputLayout;
      YaaniTextInputLayout secondInputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = ViewIds.enterCodeThirdText;
      YaaniTextView thirdTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ViewIds.enterCodeFourthText;
      YaaniTextView fourthTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; a root that is not a LinearLayout fails
      // here with a ClassCastException.
      return new FragmentCreateAccountEnterTheCodeBinding((LinearLayout) rootView, captchaView, toolbar, frameContainer, linearContainer, codeInput, guideline, imageView, firstTextView, secondTextView, button, linearCompat, firstInputLayout, secondInputLayout, thirdTextView, fourthTextView);
    }
    // Only reached by a break. For example, if enterCodeFourthText is missing, the fourteen
    // earlier lookups pass and the message names that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
