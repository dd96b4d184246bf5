/*
 * Binds the global contacts drawer menu item, a ConstraintLayout with three plain Views, a
 * ConstraintLayout Group and two image-and-text pairs. bind looks up all eight children in layout
 * order and throws on the first one missing. Otherwise it passes them to the private constructor,
 * which stores two of the Views under field names that differ from their lookup names. Both
 * inflate overloads build the view from the drawer menu layout and finish in bind.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class ItemGlobalContactsDrawerMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View firstDivider;

  /**
   * Holds the View looked up as contacts_second_divider; the constructor stores its secondDivider
   * parameter here.
   */
  @NonNull
  public final View firmClickArea;

  /**
   * Holds the View looked up as contacts_third_divider, stored from the constructor's thirdDivider
   * parameter.
   */
  @NonNull
  public final View otherFirmClickArea;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references in the
   * layout.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final YaaniImageView firstImage;

  @NonNull
  public final YaaniTextView firstText;

  @NonNull
  public final YaaniImageView secondImage;

  @NonNull
  public final YaaniTextView secondText;

  /**
   * Parameters follow the lookup order in bind, with the dividers interleaved among the other
   * views. The call in bind must keep the same positions if either list changes.
   */
  private ItemGlobalContactsDrawerMenuBinding(@NonNull ConstraintLayout root,
      @NonNull View firstDivider, @NonNull View secondDivider, @NonNull Group group,
      @NonNull YaaniImageView firstImage, @NonNull YaaniTextView firstText,
      @NonNull View thirdDivider, @NonNull YaaniImageView secondImage,
      @NonNull YaaniTextView secondText) {
    this.root = root;
    this.firstDivider = firstDivider;
    this.firmClickArea = secondDivider;
    this.otherFirmClickArea = thirdDivider;
    this.group = group;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemGlobalContactsDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGlobalContactsDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_global_contacts_drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGlobalContactsDrawerMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.contacts_first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      // This lookup feeds firmClickArea. A layout without contacts_second_divider fails here even
      // though no field is named after it.
      id = ViewIds.contacts_second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = ViewIds.contacts_group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ViewIds.contacts_first_image;
      YaaniImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.contacts_first_text;
      YaaniTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.contacts_third_divider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = ViewIds.contacts_second_image;
      YaaniImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.contacts_second_text;
      YaaniTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new ItemGlobalContactsDrawerMenuBinding((ConstraintLayout) rootView, firstDivider,
          secondDivider, group, firstImage, firstText, thirdDivider, secondImage, secondText);
    }
    // id is whichever of the eight IDs broke the block. For example, a layout missing only
    // contacts_second_text reaches this point after all seven earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
