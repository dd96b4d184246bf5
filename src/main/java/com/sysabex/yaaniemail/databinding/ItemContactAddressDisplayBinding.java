/*
 * Binds the item_contact_address_display layout, a ConstraintLayout root containing an avatar
 * icon, a guideline and two text views for a name and a value. inflate builds the tree and calls
 * bind, which finds the four children by id, checking each one. If any is missing, bind throws and
 * names the first gap; otherwise it returns a binding whose fields point at those views.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemContactAddressDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final YaaniImageView avatarIcon;

  /**
   * A ConstraintLayout guideline is an invisible positioning line. It is still a required view,
   * and bind fails if it is missing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final YaaniTextView nameText;

  @NonNull
  public final YaaniTextView valueText;

  /**
   * Parameters are in field order, which differs from the order in which bind looks the views up.
   * The two YaaniTextView arguments sit next to each other, so swapping them would still compile.
   */
  private ItemContactAddressDisplayBinding(@NonNull ConstraintLayout root,
      @NonNull YaaniImageView avatarIcon, @NonNull Guideline guideline,
      @NonNull YaaniTextView nameText, @NonNull YaaniTextView valueText) {
    this.root = root;
    this.avatarIcon = avatarIcon;
    this.guideline = guideline;
    this.nameText = nameText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemContactAddressDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so attaching is impossible and the root keeps default layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactAddressDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but does not attach the view. It returns the
    // ConstraintLayout root, and addView attaches it afterwards when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(LayoutIds.item_contact_address_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactAddressDisplayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run name, value, avatar, guideline. If both the value text and the guideline are
    // missing, the message names address_value_text, because that lookup comes first.
    missingId: {
      id = ViewIds.address_name_text;
      YaaniTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.address_value_text;
      YaaniTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.address_avatar_icon;
      YaaniImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = ViewIds.address_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The arguments are reordered here from lookup order into constructor order. The cast
      // assumes the root is a ConstraintLayout; any other root type throws ClassCastException.
      return new ItemContactAddressDisplayBinding((ConstraintLayout) rootView, avatarIcon,
          guideline, nameText, valueText);
    }
    // id still holds the id whose lookup returned null, and here it is turned into its
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
