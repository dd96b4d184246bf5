/*
 * Binds a LinearLayout-rooted layout holding a close image and a RecyclerView. Both inflate
 * overloads pass the root to bind, which finds the two children by id or throws. The constructor
 * is private, so both public fields of a returned binding are non-null.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMoveToFolderBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniImageView closeImage;

  @NonNull
  public final RecyclerView folderList;

  private FragmentMoveToFolderBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniImageView closeImage, @NonNull RecyclerView folderList) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.folderList = folderList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoveToFolderBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveToFolderBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; with attachToParent true it must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.fragmentMoveToFolderBottomSheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveToFolderBottomSheetBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the missing view; moveToFolderClose
    // is checked before moveToFolderList.
    int id;
    missingId: {
      id = ViewIds.moveToFolderClose;
      YaaniImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = ViewIds.moveToFolderList;
      RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout.
      return new FragmentMoveToFolderBottomSheetBinding((LinearLayout) rootView, closeImage,
          folderList);
    }
    // The resource name, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
