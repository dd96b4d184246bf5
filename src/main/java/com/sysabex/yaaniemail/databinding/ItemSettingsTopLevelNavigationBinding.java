/*
 * Binds the top-level navigation row in settings, a ConstraintLayout holding an icon and a label,
 * and exposes them as typed fields. inflate inflates the layout and forwards the root to bind.
 * bind resolves navigation_icon and then navigation_text, and constructs the binding only when
 * both exist.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSettingsTopLevelNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null after construction, because bind calls the constructor only once both lookups
   * succeed.
   */
  @NonNull
  public final YaaniImageView icon;

  @NonNull
  public final YaaniTextView text;

  private ItemSettingsTopLevelNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniImageView icon, @NonNull YaaniTextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsTopLevelNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsTopLevelNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent is used only for layout params. Adding happens below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_settings_top_level_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsTopLevelNavigationBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out of the label leaves id at the failed lookup, so the single throw below names
    // the missing view. If both views are missing, only navigation_icon is reported.
    missingId: {
      id = ViewIds.navigation_icon;
      YaaniImageView icon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.navigation_text;
      YaaniTextView text = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemSettingsTopLevelNavigationBinding((ConstraintLayout) rootView, icon, text);
    }
    // Resolves the id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
