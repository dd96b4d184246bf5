/*
 * Binds a contact-us account item layout, rooted at a ConstraintLayout, to a ShapeableImageView
 * avatar, a YaaniImageView and two text views. bind checks the four ids in order and returns the
 * binding only when all are present. Otherwise it throws with the resource name of the first id
 * not found. inflate builds the root and passes it to bind.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemContactUsAccountBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * Material ShapeableImageView, a different type from the YaaniImageView below; the generic
   * lookup result is assigned to each field's own type.
   */
  public final ShapeableImageView avatarImage;

  public final YaaniImageView imageView;

  public final YaaniTextView firstTextView;

  public final YaaniTextView secondTextView;

  private ItemContactUsAccountBinding(ConstraintLayout root, ShapeableImageView avatarImage,
      YaaniImageView imageView, YaaniTextView firstTextView, YaaniTextView secondTextView) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ItemContactUsAccountBinding bind(View view) {
    int id;
    // Any null lookup breaks here, leaving id on that view for the message below; the return is
    // reached only after all four succeed.
    missingId: {
      id = AppViewIds.contactUsAccountAvatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(view, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = AppViewIds.contactUsAccountImageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppViewIds.contactUsAccountFirstTextView;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(view, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = AppViewIds.contactUsAccountSecondTextView;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(view, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The cast happens only after every lookup, so absent children are reported first.
      return new ItemContactUsAccountBinding((ConstraintLayout) view, avatarImage, imageView,
          firstTextView, secondTextView);
    }
    // Example: the avatar is found but the image is not, so id is contactUsAccountImageView and
    // the text views are never searched.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemContactUsAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemContactUsAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the item root for bind; addView below needs a non-null parent.
    View root = inflater.inflate(AppLayouts.itemContactUsAccount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
