/*
 * Binds a folder row, a LinearLayout with an icon and a label, to typed YaaniImageView and
 * YaaniTextView fields. inflate produces the row from the folder layout and passes it to bind.
 * bind finds the image, then the text, by ID and builds the binding only when both are present.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final YaaniTextView textView;

  private ItemFolderBinding(@NonNull LinearLayout root, @NonNull YaaniImageView imageView,
      @NonNull YaaniTextView textView) {
    this.root = root;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false gives the row layout params from parent without adding
    // it to parent. Attachment happens below, and only when requested.
    View root = inflater.inflate(LayoutIds.item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderBinding bind(@NonNull View rootView) {
    int id;
    // If folder_image is missing, the block breaks before folder_text is looked up, so id still
    // holds the image ID and the exception names it.
    missingId: {
      id = ViewIds.folder_image;
      YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.folder_text;
      YaaniTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemFolderBinding((LinearLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
