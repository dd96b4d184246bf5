/*
 * Holds typed references to the views of the login layout, so callers can reach them without
 * looking up ids themselves. A caller can inflate the layout through either inflate method, or
 * pass a tree that is already inflated to bind. Both routes end in bind, which looks up each
 * required child by id in a fixed order and then builds the holder. If any child is absent, bind
 * throws instead of returning a partly filled object, so every public field is non-null once an
 * instance exists.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Binding for the first login screen: the e-mail field, the next button and the sign-up link.
 */
public final class FragmentRegularLoginBinding implements ViewBinding {
  /**
   * Returned through getRoot. bind casts the passed view to ConstraintLayout, so a layout whose
   * top element is another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding for the included toolbar, not a raw view. AppToolbarBinding.bind
   * builds it from the view found under its id.
   */
  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final YaaniButton btnRegularLoginNext;

  @NonNull
  public final YaaniTextView createNewAccountText;

  @NonNull
  public final YaaniEditText regularLoginEmailEditText;

  @NonNull
  public final YaaniTextInputLayout regularLoginEmailInput;

  @NonNull
  public final Group switchToSignupFlowGroup;

  private FragmentRegularLoginBinding(@NonNull ConstraintLayout rootView, @NonNull AppToolbarBinding appToolbar, @NonNull YaaniButton btnRegularLoginNext, @NonNull YaaniTextView createNewAccountText, @NonNull YaaniEditText regularLoginEmailEditText, @NonNull YaaniTextInputLayout regularLoginEmailInput, @NonNull Group switchToSignupFlowGroup) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnRegularLoginNext = btnRegularLoginNext;
    this.createNewAccountText = createNewAccountText;
    this.regularLoginEmailEditText = regularLoginEmailEditText;
    this.regularLoginEmailInput = regularLoginEmailInput;
    this.switchToSignupFlowGroup = switchToSignupFlowGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegularLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout parameters from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegularLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. A given parent still supplies the root's layout
    // parameters, and attaching is done by hand below only when asked. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_regular_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegularLoginBinding bind(@NonNull View rootView) {
    // The first view that is missing ends the block; its id is reported.
    int id;
    // Each lookup sets id before searching, so after a break id names the view that was not found.
    // For example, if the button is absent, the toolbar lookup has already succeeded and id holds
    // the button's id.
    missingId: {
      id = R.id.appToolbar;
      View appToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (appToolbarView == null) {
        break missingId;
      }
      // The include is bound at once. This nested bind may itself throw if a view inside the
      // included toolbar is missing.
      AppToolbarBinding appToolbar = AppToolbarBinding.bind(appToolbarView);

      id = R.id.btnRegularLoginNext;
      YaaniButton btnRegularLoginNext = ViewBindings.findChildViewById(rootView, id);
      if (btnRegularLoginNext == null) {
        break missingId;
      }

      id = R.id.createNewAccountText;
      YaaniTextView createNewAccountText = ViewBindings.findChildViewById(rootView, id);
      if (createNewAccountText == null) {
        break missingId;
      }

      id = R.id.regularLoginEmailEditText;
      YaaniEditText regularLoginEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (regularLoginEmailEditText == null) {
        break missingId;
      }

      id = R.id.regularLoginEmailInput;
      YaaniTextInputLayout regularLoginEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (regularLoginEmailInput == null) {
        break missingId;
      }

      id = R.id.switchToSignupFlowGroup;
      Group switchToSignupFlowGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchToSignupFlowGroup == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new FragmentRegularLoginBinding((ConstraintLayout) rootView, appToolbar, btnRegularLoginNext, createNewAccountText, regularLoginEmailEditText, regularLoginEmailInput, switchToSignupFlowGroup);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
