/*
 * Binds the recipient-list row layout, whose root is itself the only text view, so no child lookup
 * is needed. inflate inflates the layout and calls bind, which casts the root and wraps it.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemRecipientListBinding implements ViewBinding {
  @NonNull
  private final YaaniTextView rootView;

  @NonNull
  public final YaaniTextView label;

  /**
   * bind passes the same object for rootView and label, so getRoot() and label refer to one view.
   */
  private ItemRecipientListBinding(@NonNull YaaniTextView rootView, @NonNull YaaniTextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public YaaniTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipientListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipientListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true then adds the view and requires a non-null parent.
    View root = inflater.inflate(LayoutIds.item_recipient_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipientListBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not checked at runtime, so a null argument is rejected here with
    // an exception that names it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a YaaniTextView.
    YaaniTextView label = (YaaniTextView) rootView;

    return new ItemRecipientListBinding((YaaniTextView) rootView, label);
  }
}
