/*
 * Exposes the person row's avatar, name and email views as typed fields over its ConstraintLayout
 * root. Both inflate overloads end in bind. bind resolves the three children in the order avatar,
 * name, email and returns a binding only when all are present. Otherwise it throws, naming the
 * first absent id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPersonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from person_avatar and typed as a Material ShapeableImageView, so the layout's view
   * must be that class or a subclass.
   */
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final YaaniTextView nameText;

  @NonNull
  public final YaaniTextView emailText;

  private ItemPersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull YaaniTextView nameText,
      @NonNull YaaniTextView emailText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
    this.emailText = emailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from it without
    // adding the view twice. attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookup order decides which id is reported. If name and email are both missing, id still
    // holds person_name_text when the block breaks, and email is never checked.
    missingId: {
      id = ViewIds.person_avatar;
      ShapeableImageView avatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.person_name_text;
      YaaniTextView nameText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.person_email_text;
      YaaniTextView emailText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      return new ItemPersonBinding((ConstraintLayout) rootView, avatar, nameText, emailText);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
