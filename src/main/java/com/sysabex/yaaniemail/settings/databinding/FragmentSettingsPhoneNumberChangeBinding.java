/*
 * Inflates the phone number change settings layout and collects its nine named child views, plus
 * the ScrollView root, into one object of final fields. Callers use either inflate overload, which
 * inflates and then calls bind, or they call bind directly on a view they already hold. bind looks
 * up each required view in a fixed order and stops at the first absent one. It builds the binding
 * only when all are found, so a returned instance never has a null field.
 */
package com.sysabex.yaaniemail.settings.databinding;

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
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the phone number change settings layout.
 * @see FragmentSettingsPhoneNumberChangeBinding#inflate
 * @see #root
 */
@SuppressWarnings("unused")
public final class FragmentSettingsPhoneNumberChangeBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type is narrowed from View to
   * ScrollView.
   */
  @NonNull
  private final ScrollView root;
  @NonNull
  public final Barrier barrier;
  @NonNull
  public final YaaniButton button;
  @NonNull
  public final CountryCodePicker countryCodePicker;
  @NonNull
  public final YaaniEditText editText;
  @NonNull
  public final YaaniImageView imageView;
  @NonNull
  public final LinearLayout layout;
  @NonNull
  public final YaaniTextView primaryText;
  @NonNull
  public final YaaniTextView secondaryText;
  @NonNull
  public final SwitchCompat switchView;
  /**
   * Arguments are matched by position, and their order differs from the lookup order in bind. Any
   * change to the parameter list must be mirrored at the single call site there.
   */
  private FragmentSettingsPhoneNumberChangeBinding(@NonNull ScrollView root,
      @NonNull Barrier barrier, @NonNull YaaniButton button,
      @NonNull CountryCodePicker countryCodePicker, @NonNull YaaniEditText editText,
      @NonNull YaaniImageView imageView, @NonNull LinearLayout layout,
      @NonNull YaaniTextView primaryText, @NonNull YaaniTextView secondaryText,
      @NonNull SwitchCompat switchView) {
    this.root = root;
    this.barrier = barrier;
    this.button = button;
    this.countryCodePicker = countryCodePicker;
    this.editText = editText;
    this.imageView = imageView;
    this.layout = layout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSettingsPhoneNumberChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPhoneNumberChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent still supplies layout params without
    // the view being added. Attaching happens in the step below, which throws NullPointerException
    // if attachToParent is true but parent is null.
    @SuppressWarnings("UnnecessaryLocalVariable")
    View root = inflater.inflate(LayoutIds.fragment_settings_phone_number_change, parent, false);

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPhoneNumberChangeBinding bind(@NonNull View root) {
    // Holds the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block is left either by the return at its end or by a break. Reaching the code
    // after it therefore means a lookup failed, and id still holds that lookup's resource id. For
    // example, if the edit text is found but the image view is not, the block breaks with id set
    // to phone_number_image_view, and that name goes into the message.
    missingId: {
      id = DestinationIds.phone_number_edit_text;
      YaaniEditText editText = ViewBindings.findChildViewById(root, id);
      if (editText == null) {
        break missingId;
      }

      id = DestinationIds.phone_number_image_view;
      YaaniImageView imageView = ViewBindings.findChildViewById(root, id);
      if (imageView == null) {
        break missingId;
      }

      id = DestinationIds.phone_number_switch;
      SwitchCompat switchView = ViewBindings.findChildViewById(root, id);
      if (switchView == null) {
        break missingId;
      }

      id = DestinationIds.phone_number_primary_text;
      YaaniTextView primaryText = ViewBindings.findChildViewById(root, id);
      if (primaryText == null) {
        break missingId;
      }

      id = DestinationIds.phone_number_secondary_text;
      YaaniTextView secondaryText = ViewBindings.findChildViewById(root, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = DestinationIds.phone_number_layout;
      LinearLayout layout = ViewBindings.findChildViewById(root, id);
      if (layout == null) {
        break missingId;
      }

      id = DestinationIds.phone_number_barrier;
      Barrier barrier = ViewBindings.findChildViewById(root, id);
      if (barrier == null) {
        break missingId;
      }

      id = DestinationIds.phone_number_button;
      YaaniButton button = ViewBindings.findChildViewById(root, id);
      if (button == null) {
        break missingId;
      }

      id = DestinationIds.country_code_picker;
      CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(root, id);
      if (countryCodePicker == null) {
        break missingId;
      }

      //noinspection UnnecessaryLocalVariable
      FragmentSettingsPhoneNumberChangeBinding result = new FragmentSettingsPhoneNumberChangeBinding((ScrollView) root, barrier,
          button, countryCodePicker, editText, imageView, layout, primaryText, secondaryText,
          switchView);
      return result;
    } // missingId
    // getResourceName turns the numeric id into its package:type/entry name for the message. An id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
