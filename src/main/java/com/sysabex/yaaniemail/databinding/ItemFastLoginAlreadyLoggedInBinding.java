/*
 * Holds the root LinearLayout of one already-logged-in row, plus its title, icon, email and status
 * views. Callers get an instance through either inflate method or through bind on an existing
 * view, and every path ends in bind. bind looks up each child by id and builds the holder only
 * when all four children are found. The fields are final, so the references stay fixed to the view
 * they were bound from.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFastLoginAlreadyLoggedInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniTextView title;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final YaaniTextView email;

  @NonNull
  public final YaaniTextView status;

  /**
   * Private, so every instance comes from bind after all four lookups have returned non-null
   * views.
   */
  private ItemFastLoginAlreadyLoggedInBinding(@NonNull final LinearLayout rootView,
      @NonNull final YaaniTextView title, @NonNull final ShapeableImageView icon,
      @NonNull final YaaniTextView email, @NonNull final YaaniTextView status) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.email = email;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFastLoginAlreadyLoggedInBinding inflate(@NonNull final LayoutInflater inflater) {
    // Passing a null parent means the layout params on the row's root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFastLoginAlreadyLoggedInBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater always gets false, so it returns the row itself and not the parent. When
    // attaching is requested, the row is added by hand, which needs a non-null parent.
    final View view = inflater.inflate(AppLayouts.item_fast_login_already_logged_in, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemFastLoginAlreadyLoggedInBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id.
    int id;
    // Lookups run in field order. If both title and status are absent, the exception names the
    // title id.
    missingId: {
      id = AppViewIds.fast_login_title;
      final YaaniTextView title = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppViewIds.fast_login_icon;
      final ShapeableImageView icon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppViewIds.email;
      final YaaniTextView email = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = AppViewIds.status;
      final YaaniTextView status = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException.
      return new ItemFastLoginAlreadyLoggedInBinding((LinearLayout) rootView, title, icon, email,
          status);
    }
    // This line is reached only through a break, so id still holds the one whose lookup returned
    // null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
