/*
 * Wraps the inflated no-account-found item layout, a ConstraintLayout holding a CardView and a
 * YaaniTextView, and gives callers typed references to both. Both inflate overloads end in bind.
 * bind looks up each child by ID and either returns a binding that holds all of them or throws, so
 * a returned binding never holds a null view.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFastLoginNoAccountFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final YaaniTextView textView;

  private ItemFastLoginNoAccountFoundBinding(@NonNull ConstraintLayout root,
      @NonNull YaaniTextView textView, @NonNull CardView cardView) {
    this.root = root;
    this.textView = textView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFastLoginNoAccountFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFastLoginNoAccountFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is left
    // to the flag below. With attachToParent false, the caller adds the view to a parent later.
    View root = inflater.inflate(LayoutIds.item_fast_login_no_account_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFastLoginNoAccountFoundBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break straight to the error path. id keeps the last
    // ID tried, so the message names the first child that was not found.
    missingId: {
      id = ViewIds.no_account_found_text;
      YaaniTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.no_account_found_card;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      return new ItemFastLoginNoAccountFoundBinding((ConstraintLayout) rootView, textView,
          cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
