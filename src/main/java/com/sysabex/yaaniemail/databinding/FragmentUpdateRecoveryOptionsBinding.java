/*
 * Gives typed access to the recovery-options form: a ScrollView root with a content
 * ConstraintLayout, a guideline, four text views, a save button, an input layout and an edit text.
 * Either inflate overload loads the layout and hands the root to bind. bind finds all nine child
 * views in a fixed order and builds the binding only when none is missing. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentUpdateRecoveryOptionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * A Guideline is a layout helper that draws nothing, yet bind still treats it as a required view
   * like the others.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniTextView messageText;

  @NonNull
  public final YaaniTextView noteText;

  @NonNull
  public final YaaniButton saveButton;

  @NonNull
  public final YaaniTextInputLayout inputLayout;

  @NonNull
  public final YaaniEditText input;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null;
   * the argument order must match the return statement in bind.
   */
  private FragmentUpdateRecoveryOptionsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull Guideline guideline, @NonNull YaaniTextView titleText,
      @NonNull YaaniTextView subtitleText, @NonNull YaaniTextView messageText, @NonNull YaaniTextView noteText,
      @NonNull YaaniButton saveButton, @NonNull YaaniTextInputLayout inputLayout, @NonNull YaaniEditText input) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.guideline = guideline;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
    this.noteText = noteText;
    this.saveButton = saveButton;
    this.inputLayout = inputLayout;
    this.input = input;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateRecoveryOptionsBinding bind(@NonNull View rootView) {
    // The first missing required view leaves the block and its ID is reported below.
    int id;
    // Nine checks run top to bottom. If, say, the save button is absent, the six views before it
    // were found, id equals ViewIds.recovery_save_button, and the two later lookups never run.
    missingId: {
      id = ViewIds.recovery_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.recovery_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.recovery_title;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.recovery_subtitle;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.recovery_message;
      YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.recovery_note;
      YaaniTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ViewIds.recovery_save_button;
      YaaniButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ViewIds.recovery_input_layout;
      YaaniTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.recovery_input;
      YaaniEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so the layout must use a ScrollView as its root element or
      // this line throws ClassCastException.
      return new FragmentUpdateRecoveryOptionsBinding((ScrollView) rootView, contentLayout, guideline, titleText,
          subtitleText, messageText, noteText, saveButton, inputLayout, input);
    }
    // getResourceName turns the numeric ID back into its package:type/name form, so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentUpdateRecoveryOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument overload inflates without a parent. The root therefore gets no layout
    // params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateRecoveryOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout root itself. Any attaching is
    // done afterwards, only when attachToParent asks for it.
    View root = inflater.inflate(LayoutIds.fragment_update_recovery_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
