/*
 * Binds the event-detail guest row layout: a ConstraintLayout root with an avatar, a divider, two
 * text views and a status icon. Callers get an instance either through inflate, which inflates the
 * layout and then calls bind, or by calling bind on a view they already have. bind fetches the
 * five children by id. It builds the binding only when all of them exist and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

public final class ItemEventDetailGuestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final View divider;

  @NonNull
  public final YaaniTextView emailText;

  @NonNull
  public final YaaniTextView nameText;

  @NonNull
  public final YaaniImageView statusIcon;

  /**
   * Takes views in a different order from the lookups in bind. nameText and emailText share a
   * type, so their argument positions must match the field assignments for each view to land in
   * the right field.
   */
  private ItemEventDetailGuestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull View divider,
      @NonNull YaaniTextView emailText, @NonNull YaaniTextView nameText,
      @NonNull YaaniImageView statusIcon) {
    this.root = rootView;
    this.avatarImage = avatarImage;
    this.divider = divider;
    this.emailText = emailText;
    this.nameText = nameText;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemEventDetailGuestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventDetailGuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from adding the view and makes it return the row root. The
    // parent, when present, still supplies its layout parameters.
    View root = inflater.inflate(CalendarLayouts.item_event_detail_guests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventDetailGuestsBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last; it names the view that is missing.
    int id;
    // If the divider is present and guest_name_text is absent, the block breaks at the second
    // lookup with id equal to guest_name_text, and the remaining three views are never searched.
    missingId: {
      id = CalendarIds.guest_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = CalendarIds.guest_name_text;
      YaaniTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = CalendarIds.guest_email_text;
      YaaniTextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = CalendarIds.guest_avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = CalendarIds.guest_status_icon;
      YaaniImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all five children are found, so a wrong root
      // type fails with ClassCastException, not the missing-view message.
      return new ItemEventDetailGuestsBinding((ConstraintLayout) rootView, avatarImage, divider,
          emailText, nameText, statusIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
