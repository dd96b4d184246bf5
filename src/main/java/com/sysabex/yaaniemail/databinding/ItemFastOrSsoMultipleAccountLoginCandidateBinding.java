/*
 * Binds the candidate account row of the fast or SSO multiple-account login list: a LinearLayout
 * root with a ShapeableImageView and three YaaniTextViews. Both inflate overloads end in bind,
 * which resolves every child by ID before it builds the binding. Callers therefore get either all
 * four views or an exception naming the one that was not found.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFastOrSsoMultipleAccountLoginCandidateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final YaaniTextView firstTextView;

  @NonNull
  public final YaaniTextView secondTextView;

  @NonNull
  public final YaaniTextView thirdTextView;

  private ItemFastOrSsoMultipleAccountLoginCandidateBinding(@NonNull LinearLayout root,
      @NonNull ShapeableImageView imageView, @NonNull YaaniTextView firstTextView,
      @NonNull YaaniTextView secondTextView, @NonNull YaaniTextView thirdTextView) {
    this.root = root;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFastOrSsoMultipleAccountLoginCandidateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFastOrSsoMultipleAccountLoginCandidateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the inflater use parent for layout params while the caller
    // chooses whether the row is added now or later.
    View root = inflater.inflate(LayoutIds.item_fast_or_sso_multiple_account_login_candidate,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFastOrSsoMultipleAccountLoginCandidateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run image first, then the three texts in order. If both the image and a text were
      // absent, the message would name candidate_image, because the block breaks at the first
      // miss.
      id = ViewIds.candidate_image;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.candidate_first_text;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ViewIds.candidate_second_text;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ViewIds.candidate_third_text;
      YaaniTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      return new ItemFastOrSsoMultipleAccountLoginCandidateBinding((LinearLayout) rootView,
          imageView, firstTextView, secondTextView, thirdTextView);
    }
    // getResourceName turns the numeric ID back into its package:type/name form. The failure is
    // raised as a NullPointerException with that name appended.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
