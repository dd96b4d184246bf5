/*
 * Wraps a conversation item layout that needs no child views, so bind only checks the root and
 * casts it to LinearLayout.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ItemConversationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemConversationDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationDetailBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView; a root of another type
    // fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemConversationDetailBinding((LinearLayout) rootView);
  }
}
