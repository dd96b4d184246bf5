/*
 * Binds a LinearLayout-rooted layout that holds a code entry field inside a text input layout, a
 * verify button, an image, four text views, a FrameLayout and a LinearLayoutCompat, plus an
 * included toolbar wrapped in its own binding. inflate builds the view tree and then delegates to
 * bind; bind is the only way to create an instance because the constructor is private. bind looks
 * up eleven children in a fixed order, stops at the first missing one and throws, naming that
 * view's resource. On success, every field is non-null and final.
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

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for `fragment_create_account_enter_mail_code`. */
public final class FragmentCreateAccountEnterMailCodeBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so the inflated root must be that type or a subclass
   * of it.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * A nested binding for the included toolbar. Its inner views are reached through this object,
   * not through fields on this class.
   */
  @NonNull
  public final YaanitoolbarBinding toolbar;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final YaaniTextInputLayout codeInputLayout;

  @NonNull
  public final YaaniEditText codeInput;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final YaaniTextView firstTextView;

  @NonNull
  public final YaaniTextView secondTextView;

  @NonNull
  public final YaaniButton verifyButton;

  @NonNull
  public final LinearLayoutCompat linearCompat;

  @NonNull
  public final YaaniTextView thirdTextView;

  @NonNull
  public final YaaniTextView fourthTextView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the argument order
   * matches the order in which bind passes the found views.
   */
  private FragmentCreateAccountEnterMailCodeBinding(@NonNull LinearLayout root,
      @NonNull YaanitoolbarBinding toolbar, @NonNull FrameLayout frameContainer,
      @NonNull YaaniTextInputLayout codeInputLayout, @NonNull YaaniEditText codeInput,
      @NonNull YaaniImageView imageView, @NonNull YaaniTextView firstTextView,
      @NonNull YaaniTextView secondTextView, @NonNull YaaniButton verifyButton,
      @NonNull LinearLayoutCompat linearCompat, @NonNull YaaniTextView thirdTextView,
      @NonNull YaaniTextView fourthTextView) {
    this.root = root;
    this.toolbar = toolbar;
    this.frameContainer = frameContainer;
    this.codeInputLayout = codeInputLayout;
    this.codeInput = codeInput;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.verifyButton = verifyButton;
    this.linearCompat = linearCompat;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view bind received, so callers can place it as the screen's content.
    return root;
  }

  @NonNull
  public static FragmentCreateAccountEnterMailCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountEnterMailCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // attachToRoot is false because LayoutInflater returns the parent, not the layout root, when
    // it attaches, and bind must receive the root.
    View root = inflater.inflate(LayoutIds.fragment_create_account_enter_mail_code, container, false);
    if (attachToParent) {
      // Manual attach after inflation. container must be non-null whenever attachToParent is true.
      container.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAccountEnterMailCodeBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so its last value survives a break and names the missing view
    // in the exception.
    int id;
    missingId: {
      id = ViewIds.mailCodeToolbar;
      // Found as a plain View and then wrapped by YaanitoolbarBinding.bind. Checking null first
      // keeps a missing toolbar reported through this method's own error path.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      YaanitoolbarBinding toolbar = YaanitoolbarBinding.bind(toolbarView);

      // frameContainer, codeImage, codeFirstText, codeSecondText, verifyButton and
      // codeLinearCompat are also looked up by FragmentCreateAccountEnterTheCodeBinding. Because
      // each search is scoped to rootView, each binding finds its own layout's views.
      id = ViewIds.frameContainer;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The input layout and its edit text use separate ids and are bound as two fields; neither
      // lookup infers one from the other.
      id = ViewIds.mailCodeInputLayout;
      YaaniTextInputLayout codeInputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = ViewIds.mailCodeInput;
      YaaniEditText codeInput = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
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
      YaaniButton verifyButton = (YaaniButton) ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      id = ViewIds.codeLinearCompat;
      LinearLayoutCompat linearCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (linearCompat == null) {
        break missingId;
      }

      id = ViewIds.mailCodeThirdText;
      YaaniTextView thirdTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ViewIds.mailCodeFourthText;
      YaaniTextView fourthTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups passed; a root that is not a LinearLayout fails here
      // with a ClassCastException instead.
      return new FragmentCreateAccountEnterMailCodeBinding((LinearLayout) rootView, toolbar, frameContainer, codeInputLayout, codeInput, imageView, firstTextView, secondTextView, verifyButton, linearCompat, thirdTextView, fourthTextView);
    }
    // Only reached by a break. For example, a layout lacking mailCodeFourthText passes ten lookups
    // and reports that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
