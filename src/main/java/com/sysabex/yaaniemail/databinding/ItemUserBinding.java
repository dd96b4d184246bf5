/*
 * Binds a user row whose ConstraintLayout root holds an avatar image and a name text view. Both
 * inflate overloads end in bind, which checks the avatar and then the name. bind builds the holder
 * only when both are found, and otherwise throws, naming the missing id.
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

public final class ItemUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniImageView avatar;

  @NonNull
  public final YaaniTextView name;

  private ItemUserBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final YaaniImageView avatar, @NonNull final YaaniTextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull final LayoutInflater inflater) {
    // A null parent leaves the row detached, without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater never attaches, so the returned view is the row itself. A true attachToParent
    // then adds it to parent, which must not be null.
    final View view = inflater.inflate(AppLayouts.item_user, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id.
    int id;
    final YaaniImageView avatar;
    // avatar is checked before name. If both are absent, the exception names user_avatar.
    missingId: {
      id = AppViewIds.user_avatar;
      avatar = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      final YaaniTextView name;
      id = AppViewIds.user_name;
      name = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. A different root type throws here even when
      // both children were found.
      return new ItemUserBinding((ConstraintLayout) rootView, avatar, name);
    }
    // This line is reached only after a break, with id set to the lookup that returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
