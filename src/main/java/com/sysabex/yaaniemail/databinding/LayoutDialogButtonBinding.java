/*
 * Binds the dialog button bar: a ConstraintLayout with two buttons and two Guideline views.
 * Inflation produces the root and passes it to bind. bind resolves both buttons and then both
 * guidelines, and builds the binding only when all four are present. Because the guidelines are
 * looked up by id like the buttons, a layout without them fails binding just as a missing button
 * does.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutDialogButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniButton firstButton;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final YaaniButton secondButton;

  @NonNull
  public final Guideline startGuideline;

  /**
   * The fields are declared with endGuideline before secondButton, but the constructor takes
   * firstButton, secondButton, startGuideline, endGuideline. The two Guideline parameters share a
   * type, so swapping them in bind's call would compile and mix them up.
   */
  private LayoutDialogButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniButton firstButton, @NonNull YaaniButton secondButton,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.endGuideline = endGuideline;
    this.secondButton = secondButton;
    this.startGuideline = startGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always detached at inflation. attachToParent true adds the root afterwards and requires a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.layout_dialog_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogButtonBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Buttons are checked before guidelines, so if a button and a guideline are both missing, the
    // button's id is reported. A view of the wrong class throws ClassCastException instead of
    // reaching the throw below.
    missingId: {
      id = ViewIds.dialog_first_button;
      YaaniButton firstButton = (YaaniButton) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.dialog_second_button;
      YaaniButton secondButton = (YaaniButton) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.dialog_start_guideline;
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ViewIds.dialog_end_guideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      // The argument order follows the constructor's parameters.
      return new LayoutDialogButtonBinding((ConstraintLayout) rootView, firstButton, secondButton,
          startGuideline, endGuideline);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
