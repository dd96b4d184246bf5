/*
 * Binds the section header of the multiple-account login list, a FrameLayout wrapping one
 * YaaniTextView. inflate creates the view from its layout and always hands it to bind. bind checks
 * that header_text exists and throws if it does not, so textView is never null in a returned
 * binding.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFastOrSsoMultipleAccountLoginHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final YaaniTextView textView;

  private ItemFastOrSsoMultipleAccountLoginHeaderBinding(@NonNull FrameLayout root,
      @NonNull YaaniTextView textView) {
    this.root = root;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFastOrSsoMultipleAccountLoginHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFastOrSsoMultipleAccountLoginHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the header. With attachToParent true it is added to
    // parent afterwards, and the single-argument overload passes a null parent and false.
    View root = inflater.inflate(LayoutIds.item_fast_or_sso_multiple_account_login_header,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFastOrSsoMultipleAccountLoginHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With a single child the labeled block has one early exit: a missing header_text skips the
    // return and falls through to the exception below.
    missingId: {
      id = ViewIds.header_text;
      YaaniTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemFastOrSsoMultipleAccountLoginHeaderBinding((FrameLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
