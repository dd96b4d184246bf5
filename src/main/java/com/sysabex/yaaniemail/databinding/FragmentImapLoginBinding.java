/*
 * Gives typed access to the views of the fragment_imap_login layout under a LinearLayout root: a
 * button, two inputs, two input layouts, an included toolbar and three text views. inflate builds
 * the tree and passes its root to bind. bind looks each view up by id in a fixed order, wraps the
 * toolbar in its own binding, and either returns the filled binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentImapLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniButton button;

  @NonNull
  public final YaaniEditText emailInput;

  @NonNull
  public final YaaniEditText passwordInput;

  /**
   * The only layout typed YaaniTextInputLayout; the other layout field, passwordLayout, is a
   * YaaniPasswordInputLayout.
   */
  @NonNull
  public final YaaniTextInputLayout serverLayout;

  @NonNull
  public final YaaniPasswordInputLayout passwordLayout;

  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView infoText;

  @NonNull
  public final YaaniTextView linkText;

  /**
   * The private constructor means instances exist only after bind has found every view. The
   * parameters follow the same order as the fields, and bind must pass its arguments in this
   * order.
   */
  private FragmentImapLoginBinding(@NonNull LinearLayout rootView, @NonNull YaaniButton button,
      @NonNull YaaniEditText emailInput, @NonNull YaaniEditText passwordInput,
      @NonNull YaaniTextInputLayout serverLayout, @NonNull YaaniPasswordInputLayout passwordLayout,
      @NonNull YaanitoolbarBinding toolbarBinding, @NonNull YaaniTextView titleText,
      @NonNull YaaniTextView infoText, @NonNull YaaniTextView linkText) {
    this.rootView = rootView;
    this.button = button;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.serverLayout = serverLayout;
    this.passwordLayout = passwordLayout;
    this.toolbarBinding = toolbarBinding;
    this.titleText = titleText;
    this.infoText = infoText;
    this.linkText = linkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImapLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImapLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the returned binding's root is the inflated layout and
    // never the parent.
    View root = inflater.inflate(LayoutIds.fragment_imap_login, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImapLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // This id is also used by FragmentImapConfigurationLoginBinding. The lookup searches only
      // under this root, so the other layout does not affect it.
      id = ViewIds.imap_login_button;
      YaaniButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.imap_email_input;
      YaaniEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      // The password views use the imap_login_password ids, which are separate from the
      // imap_password ids bound by the configuration layout.
      id = ViewIds.imap_login_password_input;
      YaaniEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = ViewIds.imap_server_layout;
      YaaniTextInputLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverLayout == null) {
        break missingId;
      }

      id = ViewIds.imap_login_password_layout;
      YaaniPasswordInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // The toolbar is found as a plain View under toolbar_include, and building its typed fields
      // is left to YaanitoolbarBinding.bind.
      id = ViewIds.toolbar_include;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      YaanitoolbarBinding binding_toolbarBinding = YaanitoolbarBinding.bind(toolbarBinding);

      id = ViewIds.imap_login_title;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // infoText and linkText are bound to imap_help_text_1 and imap_help_text_2, so the field
      // names do not match the id names. Both are checked last, so a missing one is reported only
      // after every earlier view was found.
      id = ViewIds.imap_help_text_1;
      YaaniTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ViewIds.imap_help_text_2;
      YaaniTextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout, even when
      // every child was found.
      return new FragmentImapLoginBinding((LinearLayout) rootView, button, emailInput, passwordInput,
          serverLayout, passwordLayout, binding_toolbarBinding, titleText, infoText, linkText);
    }
    // The message names the id that broke out of the block, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
