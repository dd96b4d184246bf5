/*
 * Binds the contact token layout, whose root is itself the TokenTextView, so the binding needs no
 * child lookups.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.TokenTextView;

import androidx.viewbinding.ViewBinding;

public final class ContactTokenBinding implements ViewBinding {
  private final TokenTextView rootView;

  /**
   * Always the same object as rootView; bind passes the one view for both.
   */
  public final TokenTextView tokenView;

  private ContactTokenBinding(TokenTextView rootView, TokenTextView tokenView) {
    this.rootView = rootView;
    this.tokenView = tokenView;
  }

  @Override
  public TokenTextView getRoot() {
    return rootView;
  }

  public static ContactTokenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactTokenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.contact_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactTokenBinding bind(View rootView) {
    // Null is rejected up front; otherwise the cast would let null through and the binding would
    // hold nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException.
    TokenTextView tokenView = (TokenTextView) rootView;

    return new ContactTokenBinding(tokenView, tokenView);
  }
}
