/*
 * Binds one sub-folder row in a navigation list. Its ConstraintLayout root contains a leading
 * icon, a trailing icon, a title and a count view. The two inflate methods inflate the sub-folder
 * layout and forward the view to bind, which can also bind a view inflated elsewhere. bind
 * resolves the four children in order and returns a holder only when none is missing. Otherwise it
 * throws a NullPointerException naming the missing id. The binding keeps only final references to
 * these views.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemNavigationSubFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniImageView icon;

  @NonNull
  public final YaaniImageView trailingIcon;

  @NonNull
  public final YaaniTextView title;

  @NonNull
  public final YaaniTextView count;

  /**
   * Private, so instances are made only in bind after all four lookups have succeeded.
   */
  private ItemNavigationSubFolderBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final YaaniImageView icon, @NonNull final YaaniImageView trailingIcon,
      @NonNull final YaaniTextView title, @NonNull final YaaniTextView count) {
    this.rootView = rootView;
    this.icon = icon;
    this.trailingIcon = trailingIcon;
    this.title = title;
    this.count = count;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationSubFolderBinding inflate(@NonNull final LayoutInflater inflater) {
    // With a null parent the row stays detached, and its root layout params are not tied to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationSubFolderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the row root. When
    // attachToParent is true, it is added by hand, which requires parent to be non-null.
    final View view = inflater.inflate(AppLayouts.item_navigation_sub_folder, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemNavigationSubFolderBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id.
    int id;
    // The order is sub_folder_icon, trailing_icon, sub_folder_title, count. Only the first missing
    // id is reported. For example, with trailing_icon and count both absent, the message names
    // trailing_icon.
    missingId: {
      id = AppViewIds.sub_folder_icon;
      final YaaniImageView icon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppViewIds.trailing_icon;
      final YaaniImageView trailingIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = AppViewIds.sub_folder_title;
      final YaaniTextView title = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppViewIds.count;
      final YaaniTextView count = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws once all four children have been
      // found.
      return new ItemNavigationSubFolderBinding((ConstraintLayout) rootView, icon, trailingIcon,
          title, count);
    }
    // id still holds the value set just before the failed lookup, and that id is the one named in
    // the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
