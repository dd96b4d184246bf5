/*
 * Gives typed access to the two children of the fragment_general_settings layout, a SwitchCompat
 * and a text view, under a LinearLayout root. inflate builds the tree and hands it to bind. bind
 * returns a binding only when both children are present and otherwise throws a
 * NullPointerException that names the missing id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentGeneralSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById is generic, so the view's type comes from the variable it is assigned to. A
   * view under this id that is not a SwitchCompat fails with ClassCastException in bind.
   */
  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final YaaniTextView descriptionText;

  private FragmentGeneralSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat toggleSwitch, @NonNull YaaniTextView descriptionText) {
    this.rootView = rootView;
    this.toggleSwitch = toggleSwitch;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the returned binding's root is the inflated layout and
    // never the parent.
    View root = inflater.inflate(LayoutIds.fragment_general_settings, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeneralSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The switch is looked up first, so if both children are absent the error names
      // general_settings_switch.
      id = ViewIds.general_settings_switch;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = ViewIds.general_settings_description;
      YaaniTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a LinearLayout, even if
      // both children were found.
      return new FragmentGeneralSettingsBinding((LinearLayout) rootView, toggleSwitch,
          descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
