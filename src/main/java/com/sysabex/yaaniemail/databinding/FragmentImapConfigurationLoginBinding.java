/*
 * Gives typed access to the views of the fragment_imap_configuration_login layout under a
 * LinearLayout root. The views fall into groups: a button, editable inputs and two dropdowns for
 * incoming and outgoing settings, the input layouts that wrap them, an included toolbar, a title
 * and five help texts. inflate builds the tree and passes its root to bind. bind looks every view
 * up in a fixed order and either returns the filled binding or throws a NullPointerException
 * naming the first missing id. All fields are final, set once by the private constructor.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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

public final class FragmentImapConfigurationLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniButton button;

  @NonNull
  public final YaaniEditText usernameInput;

  /**
   * Both dropdowns are typed as the platform AutoCompleteTextView, while the other inputs use
   * YaaniEditText. A view under either dropdown id that is not an AutoCompleteTextView makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView incomingTypeDropdown;

  @NonNull
  public final YaaniEditText hostInput;

  @NonNull
  public final YaaniEditText portInput;

  @NonNull
  public final YaaniEditText timeoutInput;

  @NonNull
  public final YaaniEditText passwordInput;

  @NonNull
  public final AutoCompleteTextView outgoingTypeDropdown;

  @NonNull
  public final YaaniEditText outgoingHostInput;

  @NonNull
  public final YaaniEditText outgoingPortInput;

  @NonNull
  public final YaaniEditText outgoingUsernameInput;

  @NonNull
  public final YaaniEditText outgoingPasswordInput;

  @NonNull
  public final YaaniTextInputLayout hostLayout;

  @NonNull
  public final YaaniTextInputLayout portLayout;

  @NonNull
  public final YaaniTextInputLayout usernameLayout;

  /**
   * The two password layouts are typed YaaniPasswordInputLayout and every other layout is
   * YaaniTextInputLayout. bind assigns each lookup to a variable of that same type, so changing a
   * type here means changing it in bind too.
   */
  @NonNull
  public final YaaniPasswordInputLayout passwordLayout;

  @NonNull
  public final YaaniTextInputLayout sslLayout;

  @NonNull
  public final YaaniTextInputLayout timeoutLayout;

  @NonNull
  public final YaaniTextInputLayout outgoingHostLayout;

  @NonNull
  public final YaaniTextInputLayout outgoingPortLayout;

  @NonNull
  public final YaaniPasswordInputLayout outgoingPasswordLayout;

  @NonNull
  public final YaaniTextInputLayout outgoingUsernameLayout;

  @NonNull
  public final YaaniTextInputLayout outgoingTimeoutLayout;

  /**
   * A nested binding over the included toolbar layout; the toolbar's own views are reached through
   * it.
   */
  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * These fields map to the ids imap_help_text_1 to imap_help_text_5. FragmentImapLoginBinding
   * reuses the first two ids for its infoText and linkText.
   */
  @NonNull
  public final YaaniTextView helpText1;

  @NonNull
  public final YaaniTextView helpText2;

  @NonNull
  public final YaaniTextView helpText3;

  @NonNull
  public final YaaniTextView helpText4;

  @NonNull
  public final YaaniTextView helpText5;

  /**
   * The order of these thirty-two parameters must match the call at the end of bind. Many
   * neighbours share a type, such as hostInput and portInput, so swapping two of them still
   * compiles and silently binds the wrong view to a field.
   */
  private FragmentImapConfigurationLoginBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniButton button, @NonNull YaaniEditText usernameInput,
      @NonNull AutoCompleteTextView incomingTypeDropdown, @NonNull YaaniEditText hostInput,
      @NonNull YaaniEditText portInput, @NonNull YaaniEditText timeoutInput,
      @NonNull YaaniEditText passwordInput, @NonNull AutoCompleteTextView outgoingTypeDropdown,
      @NonNull YaaniEditText outgoingHostInput, @NonNull YaaniEditText outgoingPortInput,
      @NonNull YaaniEditText outgoingUsernameInput,
      @NonNull YaaniEditText outgoingPasswordInput, @NonNull YaaniTextInputLayout hostLayout,
      @NonNull YaaniTextInputLayout portLayout, @NonNull YaaniTextInputLayout usernameLayout,
      @NonNull YaaniPasswordInputLayout passwordLayout, @NonNull YaaniTextInputLayout sslLayout,
      @NonNull YaaniTextInputLayout timeoutLayout,
      @NonNull YaaniTextInputLayout outgoingHostLayout,
      @NonNull YaaniTextInputLayout outgoingPortLayout,
      @NonNull YaaniPasswordInputLayout outgoingPasswordLayout,
      @NonNull YaaniTextInputLayout outgoingUsernameLayout,
      @NonNull YaaniTextInputLayout outgoingTimeoutLayout,
      @NonNull YaanitoolbarBinding toolbarBinding,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView helpText1,
      @NonNull YaaniTextView helpText2, @NonNull YaaniTextView helpText3,
      @NonNull YaaniTextView helpText4, @NonNull YaaniTextView helpText5) {
    this.rootView = rootView;
    this.button = button;
    this.usernameInput = usernameInput;
    this.incomingTypeDropdown = incomingTypeDropdown;
    this.hostInput = hostInput;
    this.portInput = portInput;
    this.timeoutInput = timeoutInput;
    this.passwordInput = passwordInput;
    this.outgoingTypeDropdown = outgoingTypeDropdown;
    this.outgoingHostInput = outgoingHostInput;
    this.outgoingPortInput = outgoingPortInput;
    this.outgoingUsernameInput = outgoingUsernameInput;
    this.outgoingPasswordInput = outgoingPasswordInput;
    this.hostLayout = hostLayout;
    this.portLayout = portLayout;
    this.usernameLayout = usernameLayout;
    this.passwordLayout = passwordLayout;
    this.sslLayout = sslLayout;
    this.timeoutLayout = timeoutLayout;
    this.outgoingHostLayout = outgoingHostLayout;
    this.outgoingPortLayout = outgoingPortLayout;
    this.outgoingPasswordLayout = outgoingPasswordLayout;
    this.outgoingUsernameLayout = outgoingUsernameLayout;
    this.outgoingTimeoutLayout = outgoingTimeoutLayout;
    this.toolbarBinding = toolbarBinding;
    this.titleText = titleText;
    this.helpText1 = helpText1;
    this.helpText2 = helpText2;
    this.helpText3 = helpText3;
    this.helpText4 = helpText4;
    this.helpText5 = helpText5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImapConfigurationLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImapConfigurationLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // always false here and done by hand below, so the returned view is the inflated root rather
    // than the parent.
    View root = inflater.inflate(LayoutIds.fragment_imap_configuration_login, parent, false);
    // If attachToParent is true while parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImapConfigurationLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The lookups follow a fixed order: button, inputs and dropdowns, layouts, toolbar, title,
      // then help texts. That order decides which id the error names. For example, if
      // imap_host_input and imap_host_layout are both absent, only imap_host_input is reported,
      // because every input is checked before any layout.
      id = ViewIds.imap_login_button;
      YaaniButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.imap_username_input;
      YaaniEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      // The incoming dropdown sits between the username and host inputs in the lookup order, so
      // its absence is reported ahead of a missing host, port, timeout or password input.
      id = ViewIds.imap_incoming_type_dropdown;
      AutoCompleteTextView incomingTypeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (incomingTypeDropdown == null) {
        break missingId;
      }

      id = ViewIds.imap_host_input;
      YaaniEditText hostInput = ViewBindings.findChildViewById(rootView, id);
      if (hostInput == null) {
        break missingId;
      }

      id = ViewIds.imap_port_input;
      YaaniEditText portInput = ViewBindings.findChildViewById(rootView, id);
      if (portInput == null) {
        break missingId;
      }

      id = ViewIds.imap_timeout_input;
      YaaniEditText timeoutInput = ViewBindings.findChildViewById(rootView, id);
      if (timeoutInput == null) {
        break missingId;
      }

      id = ViewIds.imap_password_input;
      YaaniEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // The outgoing dropdown is checked after every incoming input, so an error naming it means
      // all the incoming inputs were found.
      id = ViewIds.imap_outgoing_type_dropdown;
      AutoCompleteTextView outgoingTypeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (outgoingTypeDropdown == null) {
        break missingId;
      }

      id = ViewIds.imap_outgoing_host_input;
      YaaniEditText outgoingHostInput = ViewBindings.findChildViewById(rootView, id);
      if (outgoingHostInput == null) {
        break missingId;
      }

      id = ViewIds.imap_outgoing_port_input;
      YaaniEditText outgoingPortInput = ViewBindings.findChildViewById(rootView, id);
      if (outgoingPortInput == null) {
        break missingId;
      }

      id = ViewIds.imap_outgoing_username_input;
      YaaniEditText outgoingUsernameInput = ViewBindings.findChildViewById(rootView, id);
      if (outgoingUsernameInput == null) {
        break missingId;
      }

      id = ViewIds.imap_outgoing_password_input;
      YaaniEditText outgoingPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (outgoingPasswordInput == null) {
        break missingId;
      }

      // From here the layouts are looked up. By this point every input and both dropdowns have
      // been found.
      id = ViewIds.imap_host_layout;
      YaaniTextInputLayout hostLayout = ViewBindings.findChildViewById(rootView, id);
      if (hostLayout == null) {
        break missingId;
      }

      id = ViewIds.imap_port_layout;
      YaaniTextInputLayout portLayout = ViewBindings.findChildViewById(rootView, id);
      if (portLayout == null) {
        break missingId;
      }

      id = ViewIds.imap_username_layout;
      YaaniTextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      // The password layouts are assigned to YaaniPasswordInputLayout variables. A view of another
      // class under this id makes the assignment throw ClassCastException.
      id = ViewIds.imap_password_layout;
      YaaniPasswordInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = ViewIds.imap_ssl_layout;
      YaaniTextInputLayout sslLayout = ViewBindings.findChildViewById(rootView, id);
      if (sslLayout == null) {
        break missingId;
      }

      id = ViewIds.imap_timeout_layout;
      YaaniTextInputLayout timeoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeoutLayout == null) {
        break missingId;
      }

      id = ViewIds.imap_outgoing_host_layout;
      YaaniTextInputLayout outgoingHostLayout = ViewBindings.findChildViewById(rootView, id);
      if (outgoingHostLayout == null) {
        break missingId;
      }

      id = ViewIds.imap_outgoing_port_layout;
      YaaniTextInputLayout outgoingPortLayout = ViewBindings.findChildViewById(rootView, id);
      if (outgoingPortLayout == null) {
        break missingId;
      }

      id = ViewIds.imap_outgoing_password_layout;
      YaaniPasswordInputLayout outgoingPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (outgoingPasswordLayout == null) {
        break missingId;
      }

      id = ViewIds.imap_outgoing_username_layout;
      YaaniTextInputLayout outgoingUsernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (outgoingUsernameLayout == null) {
        break missingId;
      }

      id = ViewIds.imap_outgoing_timeout_layout;
      YaaniTextInputLayout outgoingTimeoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (outgoingTimeoutLayout == null) {
        break missingId;
      }

      // The toolbar is found as a plain View under toolbar_include and turned into a nested
      // binding right after. Whatever checks apply to its children belong to
      // YaanitoolbarBinding.bind, not to this block.
      id = ViewIds.toolbar_include;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      YaanitoolbarBinding binding_toolbarBinding = YaanitoolbarBinding.bind(toolbarBinding);

      // The title and the help texts are checked after the toolbar, so a missing help text is
      // reported only once every earlier view, the toolbar included, was found.
      id = ViewIds.imap_configuration_title;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.imap_help_text_1;
      YaaniTextView helpText1 = ViewBindings.findChildViewById(rootView, id);
      if (helpText1 == null) {
        break missingId;
      }

      id = ViewIds.imap_help_text_2;
      YaaniTextView helpText2 = ViewBindings.findChildViewById(rootView, id);
      if (helpText2 == null) {
        break missingId;
      }

      id = ViewIds.imap_help_text_3;
      YaaniTextView helpText3 = ViewBindings.findChildViewById(rootView, id);
      if (helpText3 == null) {
        break missingId;
      }

      id = ViewIds.imap_help_text_4;
      YaaniTextView helpText4 = ViewBindings.findChildViewById(rootView, id);
      if (helpText4 == null) {
        break missingId;
      }

      id = ViewIds.imap_help_text_5;
      YaaniTextView helpText5 = ViewBindings.findChildViewById(rootView, id);
      if (helpText5 == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. The toolbar is passed
      // as the nested binding, not as the raw View found above.
      return new FragmentImapConfigurationLoginBinding((LinearLayout) rootView, button, usernameInput,
          incomingTypeDropdown, hostInput, portInput, timeoutInput, passwordInput,
          outgoingTypeDropdown, outgoingHostInput, outgoingPortInput, outgoingUsernameInput,
          outgoingPasswordInput, hostLayout, portLayout, usernameLayout, passwordLayout, sslLayout,
          timeoutLayout, outgoingHostLayout, outgoingPortLayout, outgoingPasswordLayout,
          outgoingUsernameLayout, outgoingTimeoutLayout, binding_toolbarBinding, titleText,
          helpText1, helpText2, helpText3, helpText4, helpText5);
    }
    // getResourceName turns the int id left by the failed lookup into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
