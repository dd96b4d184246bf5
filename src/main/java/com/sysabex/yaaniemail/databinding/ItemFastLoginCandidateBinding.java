/*
 * Binds one candidate row whose root is a LinearLayout, exposing an avatar image and three text
 * views (primary, secondary, tertiary). Both inflate overloads inflate the candidate layout and
 * pass the result to bind. bind also accepts a view that was inflated elsewhere. bind resolves
 * each child by id in a fixed order and either returns a complete holder or throws, naming the
 * first id it could not find. No state is shared beyond the view references kept in final fields.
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

public final class ItemFastLoginCandidateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final YaaniTextView primaryText;

  @NonNull
  public final YaaniTextView secondaryText;

  @NonNull
  public final YaaniTextView tertiaryText;

  /**
   * Private, so the only instances are ones bind has checked. Every argument is non-null when this
   * runs.
   */
  private ItemFastLoginCandidateBinding(@NonNull final LinearLayout rootView,
      @NonNull final ShapeableImageView avatar, @NonNull final YaaniTextView primaryText,
      @NonNull final YaaniTextView secondaryText, @NonNull final YaaniTextView tertiaryText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFastLoginCandidateBinding inflate(@NonNull final LayoutInflater inflater) {
    // Without a parent, the row is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFastLoginCandidateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The row is never attached by the inflater, which keeps the returned view equal to the row
    // root. Adding it manually when attachToParent is true fails on a null parent.
    final View view = inflater.inflate(AppLayouts.item_fast_login_candidate, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemFastLoginCandidateBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id.
    int id;
    // The order is candidate_avatar, primary_text, secondary_text, tertiary_text. With avatar and
    // tertiary both missing, the message names candidate_avatar.
    missingId: {
      id = AppViewIds.candidate_avatar;
      final ShapeableImageView avatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppViewIds.primary_text;
      final YaaniTextView primaryText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = AppViewIds.secondary_text;
      final YaaniTextView secondaryText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = AppViewIds.tertiary_text;
      final YaaniTextView tertiaryText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after all lookups have passed.
      return new ItemFastLoginCandidateBinding((LinearLayout) rootView, avatar, primaryText,
          secondaryText, tertiaryText);
    }
    // The id left from the last assignment is turned into its resource name, so the message shows
    // a readable name and not a number.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
