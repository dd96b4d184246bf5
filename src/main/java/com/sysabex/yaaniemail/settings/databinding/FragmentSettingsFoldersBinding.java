/*
 * Inflates the folders settings layout and wraps it so callers reach its one list view without
 * lookups. Both inflate overloads end in bind. bind finds the list under the root, casts the root
 * to NestedScrollView and returns a binding that holds both. A missing list view ends in an
 * exception that names its resource id.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the folders settings layout.
 * @see FragmentSettingsFoldersBinding#inflate
 * @see #root
 */
@SuppressWarnings("unused")
public final class FragmentSettingsFoldersBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView root;
  @NonNull
  public final RecyclerView recyclerView;
  private FragmentSettingsFoldersBinding(@NonNull NestedScrollView root,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSettingsFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without adding
    // the view. Attaching is done separately below, and it needs a non-null parent when
    // attachToParent is true.
    @SuppressWarnings("UnnecessaryLocalVariable")
    View root = inflater.inflate(LayoutIds.fragment_settings_folders, parent, false);

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsFoldersBinding bind(@NonNull View root) {
    int id_recyclerView = DestinationIds.folders_recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(root, id_recyclerView);
    // The cast of root throws ClassCastException if the layout's root is not a NestedScrollView.
    if (recyclerView != null) {
      //noinspection UnnecessaryLocalVariable
      FragmentSettingsFoldersBinding result = new FragmentSettingsFoldersBinding((NestedScrollView) root, recyclerView);
      return result;
    }
    String missingId = root.getResources().getResourceName(id_recyclerView);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
