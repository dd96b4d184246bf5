/*
 * Binds the settings account row: a ConstraintLayout with an avatar, an icon and a text view.
 * Inflation and direct binding both end in bind. bind checks the three children in order and
 * throws, naming the first id that finds no view. The avatar and icon ids are the same ones
 * ItemWidgetAccountBinding looks up, while the text ids of the two layouts differ.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSettingsAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  /**
   * Resolved from account_icon and typed as YaaniImageView.
   */
  @NonNull
  public final YaaniImageView icon;

  @NonNull
  public final YaaniTextView text;

  private ItemSettingsAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull YaaniImageView icon,
      @NonNull YaaniTextView text) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params still apply. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(LayoutIds.item_settings_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsAccountBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each id assignment comes before its lookup, so a break reports the right name. With the
    // avatar present but the icon missing, the message names account_icon.
    missingId: {
      id = ViewIds.account_avatar;
      ShapeableImageView avatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.account_icon;
      YaaniImageView icon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The text id here is settings_account_text, unlike the widget account row.
      id = ViewIds.settings_account_text;
      YaaniTextView text = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemSettingsAccountBinding((ConstraintLayout) rootView, avatar, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
