/*
 * Binds the item_composer_account_selection_spinner layout, whose whole tree is a single
 * CheckedTextView. inflate creates that view and bind wraps it, with both the root and the text
 * field pointing to the same object.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sysabex.yaaniemail.LayoutIds;

public final class ItemComposerAccountSelectionSpinnerBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView root;

  @NonNull
  public final CheckedTextView text;

  private ItemComposerAccountSelectionSpinnerBinding(@NonNull CheckedTextView root,
      @NonNull CheckedTextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemComposerAccountSelectionSpinnerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComposerAccountSelectionSpinnerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the CheckedTextView is what comes back, and the addView below
    // attaches it when asked. parent must be non-null in that case.
    View root = inflater.inflate(LayoutIds.item_composer_account_selection_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComposerAccountSelectionSpinnerBinding bind(@NonNull View rootView) {
    // Without this check a null rootView would pass the casts below, because casting null
    // succeeds, and produce a binding whose views are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view, so there is no id lookup; a root of any other type fails with
    // ClassCastException.
    CheckedTextView text = (CheckedTextView) rootView;

    return new ItemComposerAccountSelectionSpinnerBinding((CheckedTextView) rootView, text);
  }
}
