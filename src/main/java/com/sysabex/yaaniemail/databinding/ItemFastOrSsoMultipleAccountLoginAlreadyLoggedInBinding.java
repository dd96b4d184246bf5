/*
 * Binds the already-logged-in account row, a LinearLayout with an image and three text views, to
 * typed fields. inflate builds the view from its layout and passes it to bind. bind looks up the
 * four children in a fixed order and throws at the first one not found; otherwise it returns a
 * binding whose fields are all non-null. The fields are final, so a binding always refers to the
 * views of one inflated row.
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

public final class ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final YaaniTextView primaryTextView;

  @NonNull
  public final YaaniTextView secondaryTextView;

  @NonNull
  public final YaaniTextView tertiaryTextView;

  private ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding(@NonNull LinearLayout root,
      @NonNull YaaniTextView primaryTextView, @NonNull ShapeableImageView imageView,
      @NonNull YaaniTextView secondaryTextView, @NonNull YaaniTextView tertiaryTextView) {
    this.root = root;
    this.primaryTextView = primaryTextView;
    this.imageView = imageView;
    this.secondaryTextView = secondaryTextView;
    this.tertiaryTextView = tertiaryTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The view is inflated unattached, added to
    // parent only when the flag is true, and bound either way.
    View root = inflater.inflate(
        LayoutIds.item_fast_or_sso_multiple_account_login_already_logged_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding bind(
      @NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID that failed, for
    // example logged_in_image if the image is absent. The code after the block turns that ID into
    // its resource name for the exception.
    missingId: {
      id = ViewIds.logged_in_primary_text;
      YaaniTextView primaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (primaryTextView == null) {
        break missingId;
      }

      id = ViewIds.logged_in_image;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.logged_in_secondary_text;
      YaaniTextView secondaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTextView == null) {
        break missingId;
      }

      id = ViewIds.logged_in_tertiary_text;
      YaaniTextView tertiaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type makes it throw
      // ClassCastException.
      return new ItemFastOrSsoMultipleAccountLoginAlreadyLoggedInBinding((LinearLayout) rootView,
          primaryTextView, imageView, secondaryTextView, tertiaryTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
