/*
 * Binds the item_contact_address_input layout, a ConstraintLayout root holding an icon, a type
 * spinner, a label barrier and five YaaniTextInputLayout fields for street, city, state, zip and
 * country. inflate creates the tree and passes it to bind. bind checks the eight children in a
 * fixed order and throws with the first missing id, so a binding is only built when all of them
 * exist. The constructor takes the views in a different order from the lookups, and bind reorders
 * them when it calls the constructor.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;

public final class ItemContactAddressInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * The five YaaniTextInputLayout fields are the input containers, not the edit fields inside
   * them. Reaching the entered text has to go through these containers.
   */
  @NonNull
  public final YaaniTextInputLayout cityTextLayout;

  @NonNull
  public final YaaniTextInputLayout countryTextLayout;

  @NonNull
  public final YaaniImageView iconImage;

  /**
   * A barrier draws nothing; it only positions other views in the ConstraintLayout. bind still
   * treats it as required.
   */
  @NonNull
  public final Barrier labelBarrier;

  @NonNull
  public final YaaniTextInputLayout stateTextLayout;

  @NonNull
  public final YaaniTextInputLayout streetTextLayout;

  /**
   * Only the spinner view is bound here. Its adapter and selection are not set anywhere in this
   * class.
   */
  @NonNull
  public final AppCompatSpinner typeSpinner;

  @NonNull
  public final YaaniTextInputLayout zipTextLayout;

  /**
   * Parameters after root follow field order. Five of them share the type YaaniTextInputLayout, so
   * a swap among them, such as city and country, would compile and bind the wrong input.
   */
  private ItemContactAddressInputBinding(@NonNull ConstraintLayout root,
      @NonNull YaaniTextInputLayout cityTextLayout,
      @NonNull YaaniTextInputLayout countryTextLayout, @NonNull YaaniImageView iconImage,
      @NonNull Barrier labelBarrier, @NonNull YaaniTextInputLayout stateTextLayout,
      @NonNull YaaniTextInputLayout streetTextLayout, @NonNull AppCompatSpinner typeSpinner,
      @NonNull YaaniTextInputLayout zipTextLayout) {
    this.root = root;
    this.cityTextLayout = cityTextLayout;
    this.countryTextLayout = countryTextLayout;
    this.iconImage = iconImage;
    this.labelBarrier = labelBarrier;
    this.stateTextLayout = stateTextLayout;
    this.streetTextLayout = streetTextLayout;
    this.typeSpinner = typeSpinner;
    this.zipTextLayout = zipTextLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemContactAddressInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root cannot be attached, and it gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactAddressInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the ConstraintLayout root is returned, while parent still
    // supplies its layout params. The attaching is done explicitly below and needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.item_contact_address_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactAddressInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order is barrier, icon, spinner, street, city, state, zip, country. id is
    // overwritten before each step, so after a break it names the first view in that order that is
    // missing.
    missingId: {
      // The barrier is checked first, so a layout missing it reports address_label_barrier even
      // when input fields are missing too.
      id = ViewIds.address_label_barrier;
      Barrier labelBarrier = ViewBindings.findChildViewById(rootView, id);
      if (labelBarrier == null) {
        break missingId;
      }

      id = ViewIds.address_icon_image;
      YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.address_type_spinner;
      AppCompatSpinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      // From here on, four lookups in a row target YaaniTextInputLayout, each with its own id. If
      // a view with one of these ids has a different class, the assignment throws
      // ClassCastException, not the missing-view exception.
      id = ViewIds.address_street_layout;
      YaaniTextInputLayout streetTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetTextLayout == null) {
        break missingId;
      }

      id = ViewIds.address_city_layout;
      YaaniTextInputLayout cityTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityTextLayout == null) {
        break missingId;
      }

      id = ViewIds.address_state_layout;
      YaaniTextInputLayout stateTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateTextLayout == null) {
        break missingId;
      }

      id = ViewIds.address_zip_layout;
      YaaniTextInputLayout zipTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipTextLayout == null) {
        break missingId;
      }

      id = ViewIds.address_country_layout;
      YaaniTextInputLayout countryTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryTextLayout == null) {
        break missingId;
      }

      // The arguments are passed in constructor order, not lookup order: the inputs come first as
      // city then country, and state, street and zip follow the icon, barrier and spinner. The
      // root cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemContactAddressInputBinding((ConstraintLayout) rootView, cityTextLayout,
          countryTextLayout, iconImage, labelBarrier, stateTextLayout, streetTextLayout, typeSpinner,
          zipTextLayout);
    }
    // Only reached after a break. The numeric id is turned into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
