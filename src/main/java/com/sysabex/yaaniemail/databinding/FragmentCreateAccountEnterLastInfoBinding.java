/*
 * Gives typed access to a ScrollView-rooted layout that holds a country code picker, email and
 * password fields, title and subtitle texts, a content LinearLayout, a text input layout and a
 * submit button. It also holds an included toolbar, exposed as its own nested binding rather than
 * as a single view. Instances come only from bind, either called directly or through inflate,
 * which inflates the layout first. bind checks the nine children in a fixed order and throws for
 * the first one missing.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hbb20.CountryCodePicker;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for `fragment_create_account_enter_last_info`. */
public final class FragmentCreateAccountEnterLastInfoBinding implements ViewBinding {
  /**
   * bind casts its argument to ScrollView, so the layout root must be of exactly this type.
   */
  @NonNull
  private final ScrollView root;

  /**
   * A third-party country code picker. It is found by id like the other views, so it must be
   * inside this layout's view tree.
   */
  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final YaaniTextView titleView;

  @NonNull
  public final YaaniEditText emailInput;

  /**
   * Binding for an included toolbar layout rather than a plain view; the toolbar's own child views
   * are reached through this object.
   */
  @NonNull
  public final YaanitoolbarBinding toolbar;

  @NonNull
  public final YaaniTextView subtitleView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final YaaniTextInputLayout inputLayout;

  @NonNull
  public final YaaniEditText passwordInput;

  @NonNull
  public final YaaniButton submitButton;

  /**
   * Private so that instances exist only after bind has found every required view and bound the
   * toolbar.
   */
  private FragmentCreateAccountEnterLastInfoBinding(@NonNull ScrollView root,
      @NonNull CountryCodePicker countryCodePicker, @NonNull YaaniTextView titleView,
      @NonNull YaaniEditText emailInput, @NonNull YaanitoolbarBinding toolbar,
      @NonNull YaaniTextView subtitleView, @NonNull LinearLayout contentLayout,
      @NonNull YaaniTextInputLayout inputLayout, @NonNull YaaniEditText passwordInput,
      @NonNull YaaniButton submitButton) {
    this.root = root;
    this.countryCodePicker = countryCodePicker;
    this.titleView = titleView;
    this.emailInput = emailInput;
    this.toolbar = toolbar;
    this.subtitleView = subtitleView;
    this.contentLayout = contentLayout;
    this.inputLayout = inputLayout;
    this.passwordInput = passwordInput;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCreateAccountEnterLastInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountEnterLastInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater returns the layout root instead of the
    // container; a non-null container still provides layout params.
    View root = inflater.inflate(LayoutIds.fragment_create_account_enter_last_info, container, false);
    if (attachToParent) {
      // Attachment is done by hand after inflation. When attachToParent is true, container must
      // not be null.
      container.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAccountEnterLastInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, the error message can name the
    // view that was missing.
    int id;
    missingId: {
      id = ViewIds.countryCodePicker;
      CountryCodePicker countryCodePicker = (CountryCodePicker) ViewBindings.findChildViewById(rootView, id);
      if (countryCodePicker == null) {
        break missingId;
      }

      id = ViewIds.lastInfoTitleText;
      YaaniTextView titleView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.emailInput;
      YaaniEditText emailInput = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      // The toolbar is looked up as a plain View and then wrapped. The null check comes first so
      // that YaanitoolbarBinding.bind never receives null.
      id = ViewIds.lastInfoToolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so if the nested bind throws, any later missing
      // view is never reported.
      YaanitoolbarBinding toolbar = YaanitoolbarBinding.bind(toolbarView);

      id = ViewIds.subtitleText;
      YaaniTextView subtitleView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.inputLayout;
      YaaniTextInputLayout inputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.passwordInput;
      YaaniEditText passwordInput = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = ViewIds.submitButton;
      YaaniButton submitButton = (YaaniButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all lookups have passed, so a wrong root type
      // surfaces here rather than as a missing-id error.
      return new FragmentCreateAccountEnterLastInfoBinding((ScrollView) rootView, countryCodePicker, titleView, emailInput, toolbar, subtitleView, contentLayout, inputLayout, passwordInput, submitButton);
    }
    // Reached only by a break. For example, a layout without passwordInput passes seven lookups
    // and then reports passwordInput's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
