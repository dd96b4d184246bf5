/*
 * Wraps the theme settings layout, rooted at a ConstraintLayout, with typed references to eleven
 * child views: three radio buttons, three line views, a constraint Group and several text and
 * image widgets. Both inflate overloads inflate without attaching, optionally add the root to the
 * parent, and hand it to bind. bind checks each child id in a fixed order and builds the object
 * only when all eleven are found, so every field is non-null on an instance. The first missing
 * child stops binding with a NullPointerException that names its id resource.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniTextView desc;

  @NonNull
  public final RadioButton lightInput;

  @NonNull
  public final View lineView;

  @NonNull
  public final View lineView1;

  @NonNull
  public final View lineView2;

  @NonNull
  public final YaaniTextView logoutButton;

  @NonNull
  public final RadioButton nightInput;

  /**
   * A ConstraintLayout Group is a helper view that refers to other views by id rather than holding
   * them as children.
   */
  @NonNull
  public final Group radioInputGroup;

  @NonNull
  public final RadioButton systemInput;

  @NonNull
  public final YaaniTextView title;

  @NonNull
  public final YaaniImageView topImage;

  private FragmentSettingsThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniTextView desc, @NonNull RadioButton lightInput, @NonNull View lineView,
      @NonNull View lineView1, @NonNull View lineView2, @NonNull YaaniTextView logoutButton,
      @NonNull RadioButton nightInput, @NonNull Group radioInputGroup,
      @NonNull RadioButton systemInput, @NonNull YaaniTextView title, @NonNull YaaniImageView topImage) {
    this.rootView = rootView;
    this.desc = desc;
    this.lightInput = lightInput;
    this.lineView = lineView;
    this.lineView1 = lineView1;
    this.lineView2 = lineView2;
    this.logoutButton = logoutButton;
    this.nightInput = nightInput;
    this.radioInputGroup = radioInputGroup;
    this.systemInput = systemInput;
    this.title = title;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the parent only supplies layout params. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.fragment_settings_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsThemeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Children are checked in this block's order, so with both desc and top_image absent the
    // exception names desc.
    missingId: {
      id = ViewIds.desc;
      YaaniTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = ViewIds.light_input;
      RadioButton lightInput = ViewBindings.findChildViewById(rootView, id);
      if (lightInput == null) {
        break missingId;
      }

      id = ViewIds.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = ViewIds.line_view1;
      View lineView1 = ViewBindings.findChildViewById(rootView, id);
      if (lineView1 == null) {
        break missingId;
      }

      id = ViewIds.line_view2;
      View lineView2 = ViewBindings.findChildViewById(rootView, id);
      if (lineView2 == null) {
        break missingId;
      }

      id = ViewIds.logout_button;
      YaaniTextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = ViewIds.night_input;
      RadioButton nightInput = ViewBindings.findChildViewById(rootView, id);
      if (nightInput == null) {
        break missingId;
      }

      // The Group is found like any other view, so it must be present in the inflated tree under
      // radio_input_group or binding fails here.
      id = ViewIds.radio_input_group;
      Group radioInputGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioInputGroup == null) {
        break missingId;
      }

      id = ViewIds.system_input;
      RadioButton systemInput = ViewBindings.findChildViewById(rootView, id);
      if (systemInput == null) {
        break missingId;
      }

      id = ViewIds.title;
      YaaniTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.top_image;
      YaaniImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException once all
      // eleven children were found.
      return new FragmentSettingsThemeBinding((ConstraintLayout) rootView, desc, lightInput,
          lineView, lineView1, lineView2, logoutButton, nightInput, radioInputGroup, systemInput,
          title, topImage);
    }
    // id still holds the value from the failed check, so the message names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
