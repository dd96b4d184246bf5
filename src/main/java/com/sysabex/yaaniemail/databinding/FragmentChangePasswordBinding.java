/*
 * Wraps an inflated layout whose root is a ScrollView in a typed holder for twelve children: four
 * YaaniTextViews, a YaaniButton, a LinearLayout, three YaaniPasswordInputLayouts and three
 * YaaniEditTexts. inflate builds the view tree and hands its root to bind, which resolves each
 * child by id in a fixed order. The first absent child stops the search and is reported by
 * resource name in a NullPointerException, so a holder is returned only when all twelve were
 * found.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * The constructor is private, and bind calls it only after every lookup succeeded, so each public
 * view field of an instance is non-null.
 */
public final class FragmentChangePasswordBinding implements ViewBinding {
  private final ScrollView rootView;

  public final YaaniTextView firstText;

  public final YaaniTextView secondText;

  public final YaaniButton submitButton;

  public final LinearLayout layout;

  public final YaaniTextView thirdText;

  public final YaaniPasswordInputLayout currentPasswordLayout;

  public final YaaniTextView fourthText;

  public final YaaniPasswordInputLayout newPasswordLayout;

  public final YaaniPasswordInputLayout confirmPasswordLayout;

  public final YaaniEditText currentPasswordInput;

  public final YaaniEditText newPasswordInput;

  public final YaaniEditText confirmPasswordInput;

  private FragmentChangePasswordBinding(ScrollView rootView,
      YaaniTextView firstText, YaaniTextView secondText,
      YaaniButton submitButton, LinearLayout layout,
      YaaniTextView thirdText, YaaniPasswordInputLayout currentPasswordLayout,
      YaaniTextView fourthText, YaaniPasswordInputLayout newPasswordLayout,
      YaaniPasswordInputLayout confirmPasswordLayout,
      YaaniEditText currentPasswordInput, YaaniEditText newPasswordInput,
      YaaniEditText confirmPasswordInput) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.submitButton = submitButton;
    this.layout = layout;
    this.thirdText = thirdText;
    this.currentPasswordLayout = currentPasswordLayout;
    this.fourthText = fourthText;
    this.newPasswordLayout = newPasswordLayout;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.currentPasswordInput = currentPasswordInput;
    this.newPasswordInput = newPasswordInput;
    this.confirmPasswordInput = confirmPasswordInput;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentChangePasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent may be null and serves only for the layout parameters the
   * inflater gives the root. With it true, parent must be non-null for the addView call.
   */
  public static FragmentChangePasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChangePasswordBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.firstText;
      // findChildViewById is generic, so the target type comes from this assignment. A view with
      // this id but of another class throws ClassCastException here instead of taking the
      // missing-view path.
      YaaniTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.secondText;
      YaaniTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.submitButton;
      YaaniButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ViewIds.thirdText;
      YaaniTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Lookups run in field order, which only decides which id is named when several are missing.
      // Reordering these blocks changes that message but not which layouts bind accepts.
      id = ViewIds.currentPasswordLayout;
      YaaniPasswordInputLayout currentPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordLayout == null) {
        break missingId;
      }

      id = ViewIds.fourthText;
      YaaniTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ViewIds.newPasswordLayout;
      YaaniPasswordInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLayout == null) {
        break missingId;
      }

      id = ViewIds.confirmPasswordLayout;
      YaaniPasswordInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      // The input fields are looked up by their own ids against the same root, so having found the
      // three password layouts above does not ensure these succeed.
      id = ViewIds.currentPasswordInput;
      YaaniEditText currentPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordInput == null) {
        break missingId;
      }

      id = ViewIds.newPasswordInput;
      YaaniEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = ViewIds.confirmPasswordInput;
      YaaniEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if bind got a root of another type, even
      // when all twelve children were found.
      return new FragmentChangePasswordBinding((ScrollView) rootView, firstText, secondText,
          submitButton, layout, thirdText, currentPasswordLayout, fourthText, newPasswordLayout,
          confirmPasswordLayout, currentPasswordInput, newPasswordInput, confirmPasswordInput);
    }
    // getResourceName returns the id in package:type/entry form. It throws
    // Resources.NotFoundException instead if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
