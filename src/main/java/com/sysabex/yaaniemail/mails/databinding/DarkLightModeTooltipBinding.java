/*
 * Binds the dark and light mode tooltip layout: a ConstraintLayout root with an image, a title and
 * two text views for the two modes. Both inflate overloads build the tree from the layout resource
 * and pass it to bind. bind resolves the four views by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.sysabex.yaaniemail.mails.databinding;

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

import resources.IdRes;
import resources.LayoutRes;

public final class DarkLightModeTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniTextView darkModeTextView;

  @NonNull
  public final YaaniTextView lightModeTextView;

  /**
   * Resolved from id tooltipImageView, so error messages use that id rather than this field's
   * name.
   */
  @NonNull
  public final YaaniImageView imageView;

  /**
   * Resolved from id tooltipTitleTextView rather than an id matching the field name.
   */
  @NonNull
  public final YaaniTextView titleTextView;

  private DarkLightModeTooltipBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final YaaniTextView darkModeTextView,
      @NonNull final YaaniTextView lightModeTextView, @NonNull final YaaniImageView imageView,
      @NonNull final YaaniTextView titleTextView) {
    this.rootView = rootView;
    this.darkModeTextView = darkModeTextView;
    this.lightModeTextView = lightModeTextView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DarkLightModeTooltipBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DarkLightModeTooltipBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The root is inflated unattached and added by hand only when attachToParent is true, which
    // then requires a non-null parent.
    final View root = inflater.inflate(LayoutRes.dark_light_mode_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DarkLightModeTooltipBinding bind(@NonNull final View rootView) {
    int id;
    // The image view is checked first, so with several views missing the message names
    // tooltipImageView.
    missingId: {
      id = IdRes.tooltipImageView;
      final YaaniImageView imageView = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = IdRes.darkModeTextView;
      final YaaniTextView darkModeTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (darkModeTextView == null) {
        break missingId;
      }

      id = IdRes.lightModeTextView;
      final YaaniTextView lightModeTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (lightModeTextView == null) {
        break missingId;
      }

      id = IdRes.tooltipTitleTextView;
      final YaaniTextView titleTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The constructor takes the views in a different order than the lookups; darkModeTextView
      // and lightModeTextView share a type, so swapping them would still compile.
      return new DarkLightModeTooltipBinding((ConstraintLayout) rootView, darkModeTextView,
          lightModeTextView, imageView, titleTextView);
    }
    // Reached only by a break above, with id set to the lookup that returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
