/*
 * Wraps the expired-password layout, rooted in a LinearLayout, in typed fields: eight direct views
 * plus a nested AppToolbarBinding built from the included toolbar view. Both inflate overloads end
 * in bind, which resolves each id through R, stops at the first missing view and throws. Only bind
 * calls the private constructor, so every field of a returned binding is non-null. Ids and the
 * layout resource come from R.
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
import android.widget.LinearLayout;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Binding for the expired-password step: two password fields, the rule labels and the submit button.
 */
public final class FragmentPasswordExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniTextView emptyCharError;

  @NonNull
  public final YaaniTextView firstLabelText;

  @NonNull
  public final YaaniTextView hintText;

  @NonNull
  public final YaaniTextView messageText;

  /**
   * The two password inputs are separate YaaniPasswordInputLayout fields; nothing in this binding
   * links or compares their contents.
   */
  @NonNull
  public final YaaniPasswordInputLayout newPasssword;

  @NonNull
  public final YaaniPasswordInputLayout newPassswordAgain;

  @NonNull
  public final YaaniButton submitButton;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * Holds a nested binding built from the view under R.id.toolbarBinding rather than that view
   * itself, so toolbar children are reached through its fields.
   */
  @NonNull
  public final AppToolbarBinding toolbarBinding;

  /**
   * The argument order must match the return in bind. Five parameters share the YaaniTextView
   * type, so swapping two would compile and bind the wrong text.
   */
  private FragmentPasswordExpiredBinding(@NonNull LinearLayout rootView, @NonNull YaaniTextView emptyCharError, @NonNull YaaniTextView firstLabelText, @NonNull YaaniTextView hintText, @NonNull YaaniTextView messageText, @NonNull YaaniPasswordInputLayout newPasssword, @NonNull YaaniPasswordInputLayout newPassswordAgain, @NonNull YaaniButton submitButton, @NonNull YaaniTextView titleText, @NonNull AppToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.emptyCharError = emptyCharError;
    this.firstLabelText = firstLabelText;
    this.hintText = hintText;
    this.messageText = messageText;
    this.newPasssword = newPasssword;
    this.newPassswordAgain = newPassswordAgain;
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.toolbarBinding = toolbarBinding;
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
    // Inflated unattached, so the returned view is this layout's root; a true attachToParent with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_password_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordExpiredBinding bind(@NonNull View rootView) {
    // The first view that is missing ends the block; its id is reported.
    int id;
    missingId: {
      // Lookups follow the field order, so the reported id is the earliest missing one in that
      // order, with emptyCharError checked first and toolbarBinding last.
      id = R.id.emptyCharError;
      YaaniTextView emptyCharError = ViewBindings.findChildViewById(rootView, id);
      if (emptyCharError == null) {
        break missingId;
      }

      id = R.id.firstLabelText;
      YaaniTextView firstLabelText = ViewBindings.findChildViewById(rootView, id);
      if (firstLabelText == null) {
        break missingId;
      }

      id = R.id.hintText;
      YaaniTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.messageText;
      YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.newPasssword;
      YaaniPasswordInputLayout newPasssword = ViewBindings.findChildViewById(rootView, id);
      if (newPasssword == null) {
        break missingId;
      }

      id = R.id.newPassswordAgain;
      YaaniPasswordInputLayout newPassswordAgain = ViewBindings.findChildViewById(rootView, id);
      if (newPassswordAgain == null) {
        break missingId;
      }

      id = R.id.submitButton;
      YaaniButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbarBinding;
      // Fetched as a plain View because it is handed on to AppToolbarBinding.bind, which builds
      // the nested binding; here only the view's presence is checked.
      View toolbarBindingView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBindingView == null) {
        break missingId;
      }
      AppToolbarBinding toolbarBinding = AppToolbarBinding.bind(toolbarBindingView);

      // The cast throws ClassCastException unless rootView is a LinearLayout.
      return new FragmentPasswordExpiredBinding((LinearLayout) rootView, emptyCharError, firstLabelText, hintText, messageText, newPasssword, newPassswordAgain, submitButton, titleText, toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
