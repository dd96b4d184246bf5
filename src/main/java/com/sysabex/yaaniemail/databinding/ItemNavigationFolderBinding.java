/*
 * Inflates or wraps the item_navigation_folder layout and exposes four required children: a
 * Guideline, one YaaniImageView and two YaaniTextViews. inflate builds the tree without attaching
 * it, adds it to the parent only when asked, and calls bind. bind checks guideline, icon_image,
 * title_text and count_text in that order and either builds the binding from them or throws naming
 * the first id not found.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemNavigationFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline is required like the other children, so a layout without it fails in bind before
   * the image and texts are even checked.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final YaaniImageView iconImage;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView countText;

  /**
   * Only bind calls this; titleText and countText share a type, so swapping their arguments would
   * compile and bind each field to the other view.
   */
  private ItemNavigationFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull YaaniImageView iconImage,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView countText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(LayoutIds.item_navigation_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationFolderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ViewIds.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.icon_image;
      YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.count_text;
      YaaniTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the ConstraintLayout cast of the root comes
      // last.
      return new ItemNavigationFolderBinding((ConstraintLayout) rootView, guideline, iconImage,
          titleText, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
