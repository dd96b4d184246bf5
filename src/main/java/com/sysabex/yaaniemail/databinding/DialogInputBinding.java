/*
 * Binds the input dialog layout: inflate builds it from LayoutIds.dialog_input and bind finds five
 * required views under the root: a done button, an exit image, a text input layout, its edit text
 * and a title. Lookups run done_button, icon, input_layout, input_text, title, and binding stops
 * at the first absent one with a NullPointerException naming it. The input layout and the edit
 * text are kept as separate fields, each found by its own id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Binds the input dialog; dialogExit and titleView are looked up under the generic icon and title
 * ids.
 */
public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the done_button id.
   */
  @NonNull
  public final YaaniButton button;

  @NonNull
  public final YaaniImageView dialogExit;

  @NonNull
  public final YaaniTextInputLayout dialogInput;

  @NonNull
  public final YaaniEditText inputText;

  @NonNull
  public final YaaniTextView titleView;

  private DialogInputBinding(@NonNull ConstraintLayout rootView, @NonNull YaaniButton button,
      @NonNull YaaniImageView dialogExit, @NonNull YaaniTextInputLayout dialogInput,
      @NonNull YaaniEditText inputText, @NonNull YaaniTextView titleView) {
    this.rootView = rootView;
    this.button = button;
    this.dialogExit = dialogExit;
    this.dialogInput = dialogInput;
    this.inputText = inputText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root rather than the parent; the addView
    // below attaches when asked.
    View root = inflater.inflate(LayoutIds.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource name.
    int id;
    // Example: if input_layout is missing, the button and exit image have already been found, but
    // id holds input_layout when the block is left, so input_text and title are never searched.
    missingId: {
      id = ViewIds.done_button;
      YaaniButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.icon;
      YaaniImageView dialogExit = ViewBindings.findChildViewById(rootView, id);
      if (dialogExit == null) {
        break missingId;
      }

      id = ViewIds.input_layout;
      YaaniTextInputLayout dialogInput = ViewBindings.findChildViewById(rootView, id);
      if (dialogInput == null) {
        break missingId;
      }

      id = ViewIds.input_text;
      YaaniEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = ViewIds.title;
      YaaniTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogInputBinding((ConstraintLayout) rootView, button, dialogExit, dialogInput,
          inputText, titleView);
    }
    // The failing id is turned into its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
