/*
 * Holds the blocked-users settings layout's root ConstraintLayout and its four required children:
 * a title, a RecyclerView list, an icon and a divider. inflate inflates the layout and delegates
 * to bind. bind finds each child by id and throws a NullPointerException naming the first one
 * missing. Only a complete set reaches the private constructor.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsBlockedUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * The list is only looked up here; setting an adapter or layout manager is left to the caller.
   */
  @NonNull
  public final RecyclerView blockedUsersList;

  @NonNull
  public final YaaniImageView emptyIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * The constructor order (list, icon, divider, title) differs from the lookup order, which starts
   * with the title; the bind call follows the constructor.
   */
  private FragmentSettingsBlockedUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView blockedUsersList, @NonNull YaaniImageView emptyIcon,
      @NonNull View divider, @NonNull YaaniTextView titleText) {
    this.rootLayout = rootView;
    this.blockedUsersList = blockedUsersList;
    this.emptyIcon = emptyIcon;
    this.divider = divider;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSettingsBlockedUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBlockedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root. When
    // attachToParent is true, it is added to parent before binding, which requires parent to be
    // non-null.
    View root = inflater.inflate(LayoutIds.fragment_settings_blocked_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBlockedUsersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The title is checked first, so a layout missing both the title and the list reports the
      // title's id.
      id = ViewIds.blocked_users_title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.blocked_users_list;
      RecyclerView blockedUsersList = ViewBindings.findChildViewById(rootView, id);
      if (blockedUsersList == null) {
        break missingId;
      }

      id = ViewIds.blocked_users_empty_icon;
      YaaniImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = ViewIds.blocked_users_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is reached only after all four lookups succeed; a root of
      // another type throws ClassCastException here.
      return new FragmentSettingsBlockedUsersBinding((ConstraintLayout) rootView, blockedUsersList,
          emptyIcon, divider, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
