/*
 * Binds the mail row content block, whose root is a ConstraintLayout, to eighteen children looked
 * up by id, and also exposes the root itself a second time as contentLayout. It can be used on its
 * own through its inflate methods. It is also used nested: ItemMailListBinding and
 * ItemMailListNewBinding find their contentBinding child and pass it to bind, so any exception
 * thrown here propagates out of their bind. bind walks the ids in a fixed order, casts the root
 * partway through, and throws a NullPointerException naming the first absent child.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.sysabex.yaaniemail.mails.R;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemMailListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout badgeContainer;

  /**
   * Same object as rootView, because bind passes the cast root for both. getRoot() and
   * contentLayout return one view, so changes made through either affect the whole block.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final YaaniImageView badgeIcon;

  @NonNull
  public final YaaniImageView checkIcon;

  @NonNull
  public final YaaniTextView counterText;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniImageView errorIcon;

  @NonNull
  public final YaaniTextView footerText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final YaaniImageView iconImage;

  @NonNull
  public final YaaniImageView actionIcon;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final YaaniTextView timeText;

  /**
   * A material progress indicator that is required like every other child: bind throws if it is
   * absent rather than leaving the field null.
   */
  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final YaaniImageView thumbnailImage;

  /**
   * avatarPhoto and profilePhoto are separate ShapeableImageView children under distinct ids, and
   * bind requires both.
   */
  @NonNull
  public final ShapeableImageView avatarPhoto;

  @NonNull
  public final ShapeableImageView profilePhoto;

  @NonNull
  public final YaaniImageView imageOverlay;

  /**
   * Takes contentLayout as its own parameter even though bind always supplies the root for it. The
   * argument order must match the call at the end of bind.
   */
  private ItemMailListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout badgeContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull YaaniImageView badgeIcon, @NonNull YaaniImageView checkIcon,
      @NonNull YaaniTextView counterText, @NonNull YaaniTextView subtitleText,
      @NonNull YaaniImageView errorIcon, @NonNull YaaniTextView footerText,
      @NonNull LinearLayout container, @NonNull YaaniImageView iconImage,
      @NonNull YaaniImageView actionIcon, @NonNull YaaniTextView titleText,
      @NonNull LinearLayout footerContainer, @NonNull YaaniTextView timeText,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull YaaniImageView thumbnailImage,
      @NonNull ShapeableImageView avatarPhoto, @NonNull ShapeableImageView profilePhoto,
      @NonNull YaaniImageView imageOverlay) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.contentLayout = contentLayout;
    this.badgeIcon = badgeIcon;
    this.checkIcon = checkIcon;
    this.counterText = counterText;
    this.subtitleText = subtitleText;
    this.errorIcon = errorIcon;
    this.footerText = footerText;
    this.container = container;
    this.iconImage = iconImage;
    this.actionIcon = actionIcon;
    this.titleText = titleText;
    this.footerContainer = footerContainer;
    this.timeText = timeText;
    this.progressIndicator = progressIndicator;
    this.thumbnailImage = thumbnailImage;
    this.avatarPhoto = avatarPhoto;
    this.profilePhoto = profilePhoto;
    this.imageOverlay = imageOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout params come from parent during inflation. The root joins parent solely
    // through the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mail_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailListContentBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // badgeContainer is looked up first, so a root that lacks it is reported as missing
      // badgeContainer before any type check on the root itself.
      id = R.id.badgeContainer;
      LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      // The root is taken as contentLayout without an id lookup, so it can never be reported as
      // missing. A root that is not a ConstraintLayout throws a ClassCastException here, but only
      // once badgeContainer has been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.badgeIcon;
      YaaniImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.checkIcon;
      YaaniImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.counterText;
      YaaniTextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      YaaniImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.footerText;
      YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iconImage;
      YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.actionIcon;
      YaaniImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.titleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footerContainer;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.timeText;
      YaaniTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      // findChildViewById casts without checking, so a view of a different class under this id
      // fails at this assignment with a ClassCastException.
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.thumbnailImage;
      YaaniImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.avatarPhoto;
      ShapeableImageView avatarPhoto = ViewBindings.findChildViewById(rootView, id);
      if (avatarPhoto == null) {
        break missingId;
      }

      id = R.id.profilePhoto;
      ShapeableImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoto == null) {
        break missingId;
      }

      id = R.id.imageOverlay;
      YaaniImageView imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      // contentLayout fills both the rootView slot and the contentLayout slot, which is why those
      // two fields always refer to the same view.
      return new ItemMailListContentBinding(contentLayout, badgeContainer, contentLayout,
          badgeIcon, checkIcon, counterText, subtitleText, errorIcon, footerText, container,
          iconImage, actionIcon, titleText, footerContainer, timeText, progressIndicator,
          thumbnailImage, avatarPhoto, profilePhoto, imageOverlay);
    }
    // Example: if every id through timeText is found but progressIndicator is absent, id was last
    // set to R.id.progressIndicator. The message then ends with that id's resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
