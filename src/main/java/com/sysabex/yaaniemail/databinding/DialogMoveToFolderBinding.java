/*
 * Binds the move-to-folder dialog layout: inflate builds it from LayoutIds.dialog_move_to_folder
 * and bind fetches a close-button FrameLayout, an image, a RecyclerView and a title by id. Lookups
 * run close_button_container, icon, recyclerViewMoveToFolder, title, and the first missing view
 * aborts binding with a NullPointerException carrying its resource name. The binding holds only
 * these final references and the root ConstraintLayout that getRoot returns.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class DialogMoveToFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout closeButtonContainer;

  /**
   * Filled from the generic icon id.
   */
  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final RecyclerView recyclerViewMoveToFolder;

  /**
   * Filled from the generic title id.
   */
  @NonNull
  public final YaaniTextView titleView;

  private DialogMoveToFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout closeButtonContainer, @NonNull YaaniImageView imageView,
      @NonNull RecyclerView recyclerViewMoveToFolder, @NonNull YaaniTextView titleView) {
    this.rootView = rootView;
    this.closeButtonContainer = closeButtonContainer;
    this.imageView = imageView;
    this.recyclerViewMoveToFolder = recyclerViewMoveToFolder;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveToFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoveToFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root reaches bind; attaching is left to the addView
    // below.
    View root = inflater.inflate(LayoutIds.dialog_move_to_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveToFolderBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource name.
    int id;
    // Example: if the close container and image are found but recyclerViewMoveToFolder is not, id
    // holds that id at the break, and title is never looked up.
    missingId: {
      id = ViewIds.close_button_container;
      FrameLayout closeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonContainer == null) {
        break missingId;
      }

      id = ViewIds.icon;
      YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.recyclerViewMoveToFolder;
      RecyclerView recyclerViewMoveToFolder = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMoveToFolder == null) {
        break missingId;
      }

      id = ViewIds.title;
      YaaniTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogMoveToFolderBinding((ConstraintLayout) rootView, closeButtonContainer,
          imageView, recyclerViewMoveToFolder, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
