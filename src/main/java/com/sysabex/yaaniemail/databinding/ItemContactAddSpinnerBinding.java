/*
 * Binds the item_contact_add_spinner layout, where the root CheckedTextView is also the only view
 * the binding exposes. bind performs no id lookups; it checks for null, casts the root, and stores
 * it as both root and text.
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

public final class ItemContactAddSpinnerBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView root;

  /**
   * Always the same object that getRoot returns.
   */
  @NonNull
  public final CheckedTextView text;

  private ItemContactAddSpinnerBinding(@NonNull CheckedTextView root, @NonNull CheckedTextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemContactAddSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactAddSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attachToRoot false returns the CheckedTextView with parent-based params,
    // and the attaching, if any, is done by addView. That step needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_contact_add_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactAddSpinnerBinding bind(@NonNull View rootView) {
    // Stops a null rootView here, since the casts that follow would let null through unchanged.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast assumes the layout root is a CheckedTextView and fails with ClassCastException
    // otherwise.
    CheckedTextView text = (CheckedTextView) rootView;

    return new ItemContactAddSpinnerBinding((CheckedTextView) rootView, text);
  }
}
