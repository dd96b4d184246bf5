/*
 * Binds the folders settings layout, whose root is a NestedScrollView, to six required children:
 * an icon, two plain divider views, a RecyclerView, a title and a header LinearLayout. inflate
 * routes to bind, which looks up each child by id under the root and throws a NullPointerException
 * naming the first absent id. On success it builds an instance whose fields never change.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsFoldersBinding implements ViewBinding {
  /**
   * getRoot returns this NestedScrollView with its own type. The RecyclerView is a descendant
   * found by id beneath it.
   */
  @NonNull
  private final NestedScrollView rootLayout;

  @NonNull
  public final YaaniImageView iconView;

  @NonNull
  public final RecyclerView foldersList;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * divider1 and divider2 share the View type and differ only by id (folders_divider1,
   * folders_divider2), so swapping them in the constructor call compiles without notice.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * The parameter order (icon, two dividers, list, title, header) differs from the field order,
   * and bind passes its arguments in this parameter order.
   */
  private FragmentSettingsFoldersBinding(@NonNull NestedScrollView rootView,
      @NonNull YaaniImageView iconView, @NonNull View divider1, @NonNull View divider2,
      @NonNull RecyclerView foldersList, @NonNull YaaniTextView titleText,
      @NonNull LinearLayout headerLayout) {
    this.rootLayout = rootView;
    this.iconView = iconView;
    this.foldersList = foldersList;
    this.headerLayout = headerLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSettingsFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false yields the layout root itself. It is then added
    // to parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_settings_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsFoldersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = ViewIds.folders_icon_view;
      YaaniImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.folders_divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = ViewIds.folders_divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = ViewIds.folders_list;
      RecyclerView foldersList = ViewBindings.findChildViewById(rootView, id);
      if (foldersList == null) {
        break missingId;
      }

      id = ViewIds.folders_title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.folders_header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // Runs once all six lookups succeed. A root that is not a NestedScrollView throws
      // ClassCastException instead of the missing-view error.
      return new FragmentSettingsFoldersBinding((NestedScrollView) rootView, iconView, divider1,
          divider2, foldersList, titleText, headerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
