/*
 * Binds a toolbar layout with a close action. Its ConstraintLayout root holds a back icon, an
 * inner ConstraintLayout container, a title, a close icon and an androidx Toolbar. The inflate
 * methods inflate the layout and pass it to bind, and callers may also call bind on a view they
 * already have. bind finds the five children in order and stops at the first missing one, throwing
 * a NullPointerException with its resource name. Unlike the root, container is found by its own id
 * and is a separate view.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class YaanitoolbarWithCloseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniImageView backIcon;

  /**
   * This is a separate view found by toolbar_container, not the rootView, even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final YaaniTextView title;

  @NonNull
  public final YaaniImageView closeIcon;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances exist only after bind has found all five children.
   */
  private YaanitoolbarWithCloseBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final YaaniImageView backIcon, @NonNull final ConstraintLayout container,
      @NonNull final YaaniTextView title, @NonNull final YaaniImageView closeIcon,
      @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.container = container;
    this.title = title;
    this.closeIcon = closeIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YaanitoolbarWithCloseBinding inflate(@NonNull final LayoutInflater inflater) {
    // A null parent leaves the toolbar detached and without container-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YaanitoolbarWithCloseBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the toolbar root and not a parent.
    // Manual attachment needs a non-null parent.
    final View view = inflater.inflate(AppLayouts.yaanitoolbar_with_close, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static YaanitoolbarWithCloseBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id.
    int id;
    // The order is back_icon, toolbar_container, toolbar_title, close_icon, toolbar. For example,
    // if back_icon and close_icon are both absent, the message names back_icon.
    missingId: {
      id = AppViewIds.back_icon;
      final YaaniImageView backIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = AppViewIds.toolbar_container;
      final ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AppViewIds.toolbar_title;
      final YaaniTextView title = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppViewIds.close_icon;
      final YaaniImageView closeIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = AppViewIds.toolbar;
      // The cast is to the androidx Toolbar class. A view of another class under this id would
      // throw a ClassCastException here.
      final Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast fails with a ClassCastException for any
      // other root, even when all five children were found.
      return new YaanitoolbarWithCloseBinding((ConstraintLayout) rootView, backIcon, container,
          title, closeIcon, toolbar);
    }
    // The exception names the id that was current when the break happened, which is the first
    // child found missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
