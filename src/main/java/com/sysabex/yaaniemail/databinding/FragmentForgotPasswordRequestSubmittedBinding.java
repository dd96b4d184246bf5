/*
 * Gives typed access to the views of the fragment_forgot_password_request_submitted layout: a
 * ScrollView root, a button, three text views and a toolbar. Both inflate overloads build the view
 * tree and pass its root to bind. bind finds each child by id and either returns a filled binding
 * or throws a NullPointerException naming the first id it could not find.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentForgotPasswordRequestSubmittedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final YaaniButton button;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView messageText;

  @NonNull
  public final YaaniTextView detailText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, called directly or through inflate; every argument
   * has therefore been found in the tree before the object exists.
   */
  private FragmentForgotPasswordRequestSubmittedBinding(@NonNull ScrollView rootView,
      @NonNull YaaniButton button, @NonNull YaaniTextView titleText,
      @NonNull YaaniTextView messageText, @NonNull YaaniTextView detailText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.titleText = titleText;
    this.messageText = messageText;
    this.detailText = detailText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordRequestSubmittedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordRequestSubmittedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // always false here and is done by hand below, so the value returned is the inflated root and
    // never the parent.
    View root = inflater.inflate(LayoutIds.fragment_forgot_password_request_submitted, parent, false);
    // If attachToParent is true while parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordRequestSubmittedBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The lookup order decides what gets reported: with the button present but both the title
      // and the message absent, the error names forgot_password_submitted_title only.
      id = ViewIds.forgot_password_submitted_button;
      YaaniButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.forgot_password_submitted_title;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.forgot_password_submitted_message;
      YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.forgot_password_submitted_detail;
      YaaniTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.forgot_password_submitted_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView, even when
      // every child was found.
      return new FragmentForgotPasswordRequestSubmittedBinding((ScrollView) rootView, button,
          titleText, messageText, detailText, toolbar);
    }
    // getResourceName turns the int id into its package:type/entry name, and that name is what the
    // message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
