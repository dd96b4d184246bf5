/*
 * Binds the phone number change settings layout, rooted in a ScrollView, to nine required
 * children. These include an edit text, a flag icon, a country code picker from the com.hbb20
 * library, a SwitchCompat toggle, a submit button and a constraint Barrier. Both inflate overloads
 * lead to bind, which looks up every id under the root in turn and throws a NullPointerException
 * naming the first one it cannot find. Only a fully found set reaches the private constructor,
 * after which getRoot returns the ScrollView.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;

import com.hbb20.CountryCodePicker;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsPhoneNumberChangeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootLayout;

  @NonNull
  public final YaaniEditText phoneInput;

  /**
   * flagIcon and countryCodePicker are bound as separate views; nothing here links the icon's
   * image to the picker's selection.
   */
  @NonNull
  public final YaaniImageView flagIcon;

  /**
   * An appcompat SwitchCompat, a different class from the SwitchMaterial fields of the auto-reply
   * binding, so code written for one type does not accept the other.
   */
  @NonNull
  public final SwitchCompat toggle;

  /**
   * infoText and hintText are both YaaniTextView and only their ids tell them apart, so their
   * positions in the bind call and the constructor must stay matched.
   */
  @NonNull
  public final YaaniTextView infoText;

  @NonNull
  public final YaaniTextView hintText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final YaaniButton submitButton;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  private FragmentSettingsPhoneNumberChangeBinding(@NonNull ScrollView rootView,
      @NonNull YaaniEditText phoneInput, @NonNull YaaniImageView flagIcon,
      @NonNull SwitchCompat toggle, @NonNull YaaniTextView infoText,
      @NonNull YaaniTextView hintText, @NonNull LinearLayout contentLayout,
      @NonNull Barrier barrier, @NonNull YaaniButton submitButton,
      @NonNull CountryCodePicker countryCodePicker) {
    this.rootLayout = rootView;
    this.phoneInput = phoneInput;
    this.flagIcon = flagIcon;
    this.toggle = toggle;
    this.infoText = infoText;
    this.hintText = hintText;
    this.contentLayout = contentLayout;
    this.barrier = barrier;
    this.submitButton = submitButton;
    this.countryCodePicker = countryCodePicker;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to place the returned binding's
   * root.
   */
  @NonNull
  public static FragmentSettingsPhoneNumberChangeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPhoneNumberChangeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the ScrollView root that bind expects.
    // Attachment, when requested, happens separately and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_settings_phone_number_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPhoneNumberChangeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = ViewIds.phone_number_change_phone_input;
      YaaniEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = ViewIds.phone_number_change_flag_icon;
      YaaniImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = ViewIds.phone_number_change_toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = ViewIds.phone_number_change_info_text;
      YaaniTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ViewIds.phone_number_change_hint_text;
      YaaniTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.phone_number_change_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.phone_number_change_barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.phone_number_change_submit_button;
      YaaniButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The picker is looked up last, so any earlier missing view is reported before it.
      id = ViewIds.phone_number_change_country_code_picker;
      CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryCodePicker == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The ScrollView cast throws ClassCastException
      // if the layout's root is another class.
      return new FragmentSettingsPhoneNumberChangeBinding((ScrollView) rootView, phoneInput,
          flagIcon, toggle, infoText, hintText, contentLayout, barrier, submitButton,
          countryCodePicker);
    }
    // id still holds the failed lookup because each break happens right after that id's
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
