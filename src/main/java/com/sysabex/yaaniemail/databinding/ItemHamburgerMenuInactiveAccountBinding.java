/*
 * Binds the inactive account entry of the hamburger menu, a ConstraintLayout with four Guidelines,
 * a CardView, an avatar and title, subtitle and status texts. inflate produces the view and calls
 * bind. bind looks up all nine children in layout order and throws, naming the first one missing;
 * otherwise it builds a binding with every field non-null. The entry shares several child IDs with
 * the active account entry, such as account_start_guideline and account_title_text, but also
 * requires account_card, account_status_text and the top and bottom guidelines.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHamburgerMenuInactiveAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final YaaniTextView statusText;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * The ten parameters are in the lookup order of bind, root first. Swapping two of the same type,
   * such as the Guidelines or the three text views, compiles but binds the wrong views.
   */
  private ItemHamburgerMenuInactiveAccountBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline startGuideline, @NonNull Guideline topGuideline,
      @NonNull Guideline bottomGuideline, @NonNull CardView cardView,
      @NonNull ShapeableImageView avatarImage, @NonNull Guideline endGuideline,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView subtitleText,
      @NonNull YaaniTextView statusText) {
    this.root = root;
    this.startGuideline = startGuideline;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.cardView = cardView;
    this.avatarImage = avatarImage;
    this.endGuideline = endGuideline;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHamburgerMenuInactiveAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHamburgerMenuInactiveAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but does not attach; the flag decides whether the
    // entry is added to parent here.
    View root = inflater.inflate(LayoutIds.item_hamburger_menu_inactive_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHamburgerMenuInactiveAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching. When the block is left early, id names the child
    // that failed, such as account_top_guideline after the start guideline was found.
    missingId: {
      id = ViewIds.account_start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ViewIds.account_top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = ViewIds.account_bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      // The card is checked only after all three Guidelines are found. A layout missing both the
      // card and the bottom guideline reports the guideline.
      id = ViewIds.account_card;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.account_avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.account_end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ViewIds.account_title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.account_subtitle_text;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // account_status_text is the last required child, so a layout missing only it fails after
      // eight successful lookups.
      id = ViewIds.account_status_text;
      YaaniTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ItemHamburgerMenuInactiveAccountBinding((ConstraintLayout) rootView, startGuideline,
          topGuideline, bottomGuideline, cardView, avatarImage, endGuideline, titleText, subtitleText,
          statusText);
    }
    // Failure is reported as a NullPointerException whose message ends with the resource name of
    // the missing child's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
