/*
 * Binds the item_widget_account layout: a RelativeLayout root with an avatar, an icon and a text
 * view. Either inflate overload leads to bind. bind looks up account_avatar, account_icon and
 * widget_account_text in order, and builds the binding only if all three are found. The first two
 * ids are the ones ItemSettingsAccountBinding also resolves, under a different root type.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemWidgetAccountBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so bind's cast fails with ClassCastException if the layout root is
   * any other class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final YaaniImageView icon;

  @NonNull
  public final YaaniTextView text;

  private ItemWidgetAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull YaaniImageView icon,
      @NonNull YaaniTextView text) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so layout params come from the parent. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(LayoutIds.item_widget_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetAccountBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The last assigned id is the one reported after a break. With the avatar and icon found but
    // no text view, widget_account_text is named.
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

      id = ViewIds.widget_account_text;
      YaaniTextView text = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemWidgetAccountBinding((RelativeLayout) rootView, avatar, icon, text);
    }
    // Turns the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
