/*
 * Binds the settings row layout: a ConstraintLayout with three image views, a nested
 * ConstraintLayout holding a switch, and title and subtitle texts. The inflate overloads inflate
 * the layout and pass its root to bind. bind resolves the seven children in a fixed order and
 * either builds the binding or throws for the first one missing. Callers read the public fields
 * after binding, and each is non-null because bind builds nothing otherwise.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniImageView arrowIcon;

  @NonNull
  public final YaaniImageView secondaryIcon;

  @NonNull
  public final YaaniImageView leadingIcon;

  /**
   * Holds the toggle, yet both this container and the toggle are looked up from the row root
   * rather than from this container.
   */
  @NonNull
  public final ConstraintLayout switchContainer;

  @NonNull
  public final YaaniTextView subtitle;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final YaaniTextView title;

  /**
   * The constructor parameters run toggle, title, subtitle, while the fields declare subtitle
   * before toggle. bind's call must follow this parameter order, because title and subtitle share
   * a type and a swap would still compile.
   */
  private ItemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniImageView arrowIcon, @NonNull YaaniImageView secondaryIcon,
      @NonNull YaaniImageView leadingIcon, @NonNull ConstraintLayout switchContainer,
      @NonNull SwitchCompat toggle, @NonNull YaaniTextView title,
      @NonNull YaaniTextView subtitle) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.secondaryIcon = secondaryIcon;
    this.leadingIcon = leadingIcon;
    this.switchContainer = switchContainer;
    this.subtitle = subtitle;
    this.toggle = toggle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false at inflation. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(LayoutIds.item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run arrow, secondary, leading, container, toggle, title, subtitle. The first null
    // breaks out with id still set to that view's id, so if toggle and title are both absent the
    // message names setting_toggle.
    missingId: {
      id = ViewIds.setting_arrow_icon;
      YaaniImageView arrowIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = ViewIds.setting_secondary_icon;
      YaaniImageView secondaryIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryIcon == null) {
        break missingId;
      }

      id = ViewIds.setting_leading_icon;
      YaaniImageView leadingIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ViewIds.setting_switch_container;
      ConstraintLayout switchContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (switchContainer == null) {
        break missingId;
      }

      id = ViewIds.setting_toggle;
      // A view with this id that is not a SwitchCompat fails the cast with ClassCastException
      // rather than taking the missing-view path.
      SwitchCompat toggle = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = ViewIds.setting_title;
      YaaniTextView title = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.setting_subtitle;
      YaaniTextView subtitle = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The argument order matches the constructor, not the field declarations.
      return new ItemSettingBinding((ConstraintLayout) rootView, arrowIcon, secondaryIcon,
          leadingIcon, switchContainer, toggle, title, subtitle);
    }
    // getResourceName turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
