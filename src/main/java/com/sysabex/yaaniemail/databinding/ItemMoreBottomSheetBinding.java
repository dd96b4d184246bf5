/*
 * Binds one row of a bottom sheet list. The root LinearLayout holds an icon and a label. bind
 * checks the icon first and then the label, throwing on the first one missing. The container field
 * is not a separate child: it is the root view itself, so getRoot() and container return the same
 * object. Instances come only from bind, whether the view was inflated here or passed in.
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

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMoreBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniImageView icon;

  /**
   * This is the same object as rootView, so changes made through either reference affect the same
   * view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final YaaniTextView label;

  private ItemMoreBottomSheetBinding(@NonNull final LinearLayout rootView,
      @NonNull final YaaniImageView icon, @NonNull final LinearLayout container,
      @NonNull final YaaniTextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreBottomSheetBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreBottomSheetBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View view = inflater.inflate(AppLayouts.item_more_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemMoreBottomSheetBinding bind(@NonNull final View rootView) {
    // id is not final because it is reassigned before the label lookup. Each error branch reports
    // the id that was current when its lookup failed.
    int id;
    final YaaniImageView icon;
    id = AppViewIds.more_item_icon;
    icon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
    if (icon == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // No lookup is needed here. The root is cast directly, and a root that is not a LinearLayout
    // throws here, after the icon check has already passed.
    final LinearLayout container = (LinearLayout) rootView;
    final YaaniTextView label;
    id = AppViewIds.more_item_label;
    // The label is checked only after the icon, so a layout missing both reports more_item_icon.
    label = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
    if (label == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemMoreBottomSheetBinding((LinearLayout) rootView, icon, container, label);
  }
}
