/*
 * Gives typed references to the captcha item views: a captcha image, two image views, a text view,
 * and two guidelines that place them inside a ConstraintLayout root. inflate builds the tree and
 * hands it to bind. bind finds each child by ID in order, throws on the first absent one, and
 * otherwise builds the binding with every field set.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCaptchaViewBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout, since the guidelines only take effect inside one; the cast happens
   * only after every lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline: an invisible reference line that other views are constrained to; it draws nothing.
   */
  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final YaaniImageView captchaImage;

  /**
   * Typed as YaaniImageView, so the view with this ID must be that class or a subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final YaaniImageView textView39;

  @NonNull
  public final YaaniImageView textView40;

  @NonNull
  public final Guideline guideline9;

  /**
   * A plain framework TextView, unlike the Yaani widgets used for the other content views.
   */
  @NonNull
  public final TextView textView38;

  /**
   * Private; only bind, after all lookups succeed, creates instances.
   */
  private ItemCaptchaViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline8, @NonNull YaaniImageView captchaImage,
      @NonNull YaaniImageView textView39, @NonNull YaaniImageView textView40,
      @NonNull Guideline guideline9, @NonNull TextView textView38) {
    this.rootView = rootView;
    this.guideline8 = guideline8;
    this.captchaImage = captchaImage;
    this.textView39 = textView39;
    this.textView40 = textView40;
    this.guideline9 = guideline9;
    this.textView38 = textView38;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCaptchaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCaptchaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives this layout's root rather than the parent.
    View root = inflater.inflate(LayoutIds.item_captcha_view, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument overload passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCaptchaViewBinding bind(@NonNull View rootView) {
    // A child view that is not found breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      id = ViewIds.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = ViewIds.captcha_image;
      YaaniImageView captchaImage = ViewBindings.findChildViewById(rootView, id);
      if (captchaImage == null) {
        break missingId;
      }

      id = ViewIds.textView39;
      YaaniImageView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = ViewIds.textView40;
      YaaniImageView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = ViewIds.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = ViewIds.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all six
      // children were found.
      return new ItemCaptchaViewBinding((ConstraintLayout) rootView, guideline8, captchaImage,
          textView39, textView40, guideline9, textView38);
    }
    // id holds the ID of the failed lookup, and getResourceName gives its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
