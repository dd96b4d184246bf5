/*
 * Gives typed references to the views of the calendar inbox card: sender image and text, recipient
 * and date texts, a summary subtitle, a notification time, and a footer of action, edit and delete
 * buttons. Both inflate overloads create the card and pass its root to bind. bind finds each child
 * by ID in order, throws naming the first absent one, and otherwise builds the binding in one
 * step. The root must be a CardView, though that cast is checked only after every child lookup has
 * succeeded.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCalendarInboxBinding implements ViewBinding {
  /**
   * Root of the card, returned by getRoot; a non-CardView root fails only at the final cast in
   * bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final YaaniButton actionButton;

  /**
   * Looked up as a plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View view3;

  @NonNull
  public final YaaniButton deleteButton;

  @NonNull
  public final YaaniTextView inboxSummarySubtitle;

  @NonNull
  public final YaaniTextView notificationTime;

  @NonNull
  public final YaaniTextView recipientDateText;

  @NonNull
  public final YaaniTextView recipientText;

  @NonNull
  public final YaaniTextView senderText;

  /**
   * Material image view, typed as ShapeableImageView so callers can change its shape appearance.
   */
  @NonNull
  public final ShapeableImageView senderImage;

  /**
   * Container for the three footer buttons; the buttons are reached through their own fields, not
   * through this layout.
   */
  @NonNull
  public final LinearLayoutCompat footerLayout;

  @NonNull
  public final YaaniButton editButton;

  /**
   * Private, so every instance comes from bind with all references already checked.
   */
  private ItemCalendarInboxBinding(@NonNull CardView rootView,
      @NonNull YaaniButton actionButton, @NonNull View view3, @NonNull YaaniButton deleteButton,
      @NonNull YaaniTextView inboxSummarySubtitle, @NonNull YaaniTextView notificationTime,
      @NonNull YaaniTextView recipientDateText, @NonNull YaaniTextView recipientText,
      @NonNull YaaniTextView senderText, @NonNull ShapeableImageView senderImage,
      @NonNull LinearLayoutCompat footerLayout, @NonNull YaaniButton editButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.view3 = view3;
    this.deleteButton = deleteButton;
    this.inboxSummarySubtitle = inboxSummarySubtitle;
    this.notificationTime = notificationTime;
    this.recipientDateText = recipientDateText;
    this.recipientText = recipientText;
    this.senderText = senderText;
    this.senderImage = senderImage;
    this.footerLayout = footerLayout;
    this.editButton = editButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the card itself, which bind expects as its
    // root.
    View root = inflater.inflate(LayoutIds.item_calendar_inbox, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The IDs action_button, delete_button, footer_layout and edit_button are also used by the
   * details binding. Each lookup searches only the root passed in, so one card's views never
   * resolve into another's. The first missing ID in this order is the one reported.
   */
  @NonNull
  public static ItemCalendarInboxBinding bind(@NonNull View rootView) {
    // A child view that is not found breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      id = ViewIds.action_button;
      // A view found under this ID that is not a YaaniButton throws ClassCastException here rather
      // than reaching the missing-ID path.
      YaaniButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = ViewIds.delete_button;
      YaaniButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ViewIds.inbox_summary_subtitle;
      YaaniTextView inboxSummarySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (inboxSummarySubtitle == null) {
        break missingId;
      }

      id = ViewIds.notification_time;
      YaaniTextView notificationTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationTime == null) {
        break missingId;
      }

      id = ViewIds.recipient_date_text;
      YaaniTextView recipientDateText = ViewBindings.findChildViewById(rootView, id);
      if (recipientDateText == null) {
        break missingId;
      }

      id = ViewIds.recipient_text;
      YaaniTextView recipientText = ViewBindings.findChildViewById(rootView, id);
      if (recipientText == null) {
        break missingId;
      }

      id = ViewIds.sender_text;
      YaaniTextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = ViewIds.sender_image;
      ShapeableImageView senderImage = ViewBindings.findChildViewById(rootView, id);
      if (senderImage == null) {
        break missingId;
      }

      id = ViewIds.footer_layout;
      LinearLayoutCompat footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.edit_button;
      YaaniButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the CardView cast is the last check.
      return new ItemCalendarInboxBinding((CardView) rootView, actionButton, view3, deleteButton,
          inboxSummarySubtitle, notificationTime, recipientDateText, recipientText, senderText,
          senderImage, footerLayout, editButton);
    }
    // id holds the ID of the view that was not found, and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
