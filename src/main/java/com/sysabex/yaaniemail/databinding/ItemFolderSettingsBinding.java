/*
 * Binds the folder settings row, whose root is a SwipeLayout holding an icon, a label and left and
 * right LinearLayouts. inflate builds the row and passes it to bind, which finds the four children
 * by ID in order and throws on the first one missing. The root is exposed twice, through getRoot
 * and through swipeContainer, and both refer to the same SwipeLayout object.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.swipe.SwipeLayout;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFolderSettingsBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout root;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final YaaniTextView textView;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final SwipeLayout swipeContainer;

  private ItemFolderSettingsBinding(@NonNull SwipeLayout root, @NonNull YaaniImageView imageView,
      @NonNull YaaniTextView textView, @NonNull LinearLayout leftLayout,
      @NonNull LinearLayout rightLayout, @NonNull SwipeLayout swipeContainer) {
    this.root = root;
    this.imageView = imageView;
    this.textView = textView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFolderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and added to parent only when attachToParent is true, so the
    // caller controls when it joins the view hierarchy.
    View root = inflater.inflate(LayoutIds.item_folder_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.folder_settings_image;
      YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.folder_settings_text;
      YaaniTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The two side layouts are looked up after the icon and the text. A row that lacks
      // folder_settings_left_layout fails with that name even if the right layout is also missing.
      id = ViewIds.folder_settings_left_layout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ViewIds.folder_settings_right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      // The root view is itself the swipe container.
      SwipeLayout swipeContainer = (SwipeLayout) rootView;

      // rootView was already cast once above, so reaching this point means it is a SwipeLayout and
      // this second cast cannot fail.
      return new ItemFolderSettingsBinding((SwipeLayout) rootView, imageView, textView, leftLayout,
          rightLayout, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
