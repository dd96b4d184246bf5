/*
 * Binds the item_contact_detail_header layout, a ConstraintLayout root with an avatar image, a
 * divider and four text views. inflate builds the tree, and bind finds the six children by id in a
 * fixed order. If a child is missing, bind throws and names the first gap; otherwise it passes the
 * views to the constructor in a different order. The constructor stores the contact_name_text,
 * contact_title_text and contact_work_text views in the fields tvFullName, tvJobTitle and
 * tvDepartment.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemContactDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView avatarImage;

  /**
   * The divider is a plain View found by id, and bind requires it like the text views.
   */
  @NonNull
  public final View divider;

  /**
   * Holds the view bound from contact_name_text.
   */
  @NonNull
  public final YaaniTextView tvFullName;

  @NonNull
  public final YaaniTextView phoneText;

  /**
   * Holds the view bound from contact_title_text.
   */
  @NonNull
  public final YaaniTextView tvJobTitle;

  /**
   * Holds the view bound from contact_work_text.
   */
  @NonNull
  public final YaaniTextView tvDepartment;

  /**
   * The parameters nameText, titleText and workText feed the fields tvFullName, tvJobTitle and
   * tvDepartment. Four parameters share the type YaaniTextView, so arguments passed in the wrong
   * position would still compile.
   */
  private ItemContactDetailHeaderBinding(@NonNull ConstraintLayout root,
      @NonNull ShapeableImageView avatarImage, @NonNull View divider,
      @NonNull YaaniTextView nameText, @NonNull YaaniTextView phoneText,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView workText) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.divider = divider;
    this.tvFullName = nameText;
    this.phoneText = phoneText;
    this.tvJobTitle = titleText;
    this.tvDepartment = workText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemContactDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root cannot be attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; parent only supplies layout
    // params. When attachToParent is true, addView does the attaching and parent must not be null.
    View root = inflater.inflate(LayoutIds.item_contact_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactDetailHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order is avatar, divider, name, title, work, phone. The phone text is checked
    // last, so its id is reported only when every other view is present.
    missingId: {
      id = ViewIds.contact_avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.contact_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // A child with this id but a class other than YaaniTextView throws ClassCastException at
      // this assignment instead of reaching the missing-view exception.
      id = ViewIds.contact_name_text;
      YaaniTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.contact_title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.contact_work_text;
      YaaniTextView workText = ViewBindings.findChildViewById(rootView, id);
      if (workText == null) {
        break missingId;
      }

      id = ViewIds.contact_phone_text;
      YaaniTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      // phoneText moves ahead of titleText and workText here to match the constructor's order,
      // which differs from the lookup order above. The cast needs the root to be a
      // ConstraintLayout.
      return new ItemContactDetailHeaderBinding((ConstraintLayout) rootView, avatarImage, divider,
          nameText, phoneText, titleText, workText);
    }
    // id still holds the id whose lookup returned null, and here it is turned into a readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
