/*
 * Binds the active account entry of the hamburger menu, a ConstraintLayout with two Guidelines,
 * two images, a title and a subtitle. inflate creates the entry and calls bind. bind resolves the
 * six children in layout order and constructs the binding only when all are found; otherwise it
 * throws, naming the missing ID. The Guidelines are bound like any other child, so a layout that
 * drops one fails to bind.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHamburgerMenuActiveAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final YaaniImageView imageView;

  /**
   * Guidelines are invisible ConstraintLayout positioning helpers; the binding requires them to be
   * present just like any visible child.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * Constructor parameters follow the lookup order in bind, start guideline first, which differs
   * from the order in which the fields are declared.
   */
  private ItemHamburgerMenuActiveAccountBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline startGuideline, @NonNull YaaniImageView imageView,
      @NonNull ShapeableImageView avatarImage, @NonNull Guideline endGuideline,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView subtitleText) {
    this.root = root;
    this.startGuideline = startGuideline;
    this.imageView = imageView;
    this.avatarImage = avatarImage;
    this.endGuideline = endGuideline;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHamburgerMenuActiveAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHamburgerMenuActiveAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but never attached by the inflater; attachToParent
    // adds it afterwards.
    View root = inflater.inflate(LayoutIds.item_hamburger_menu_active_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHamburgerMenuActiveAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.account_start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ViewIds.account_image;
      YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The avatar ShapeableImageView and the YaaniImageView above are separate children with
      // distinct IDs, and both must exist for binding to succeed.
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

      // The cast requires a ConstraintLayout root; reaching it means all six lookups returned
      // non-null.
      return new ItemHamburgerMenuActiveAccountBinding((ConstraintLayout) rootView, startGuideline,
          imageView, avatarImage, endGuideline, titleText, subtitleText);
    }
    // For example, a missing account_title_text leaves id at that value after four successful
    // lookups, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
