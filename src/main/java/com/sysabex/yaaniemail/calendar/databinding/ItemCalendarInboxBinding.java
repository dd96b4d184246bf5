/*
 * Wraps the inflated calendar inbox item layout so callers reach its eleven child views through
 * typed final fields instead of repeated id lookups. Callers either use one of the two inflate
 * methods, which both end in bind, or pass an existing view straight to bind. bind resolves every
 * child by id in a fixed order and builds the instance only when all of them are present.
 * Otherwise it throws with the resource name of the first missing id. The layout's root must be a
 * CardView.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

/**
 * Holds references to views that already sit in the inflated hierarchy and creates no views of its
 * own, so setting text or listeners through a field acts directly on what the item shows.
 */
public final class ItemCalendarInboxBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so the root carries the narrower CardView type while
   * still meeting the ViewBinding contract.
   */
  @NonNull
  private final CardView root;

  @NonNull
  public final YaaniButton actionButton;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final LinearLayoutCompat guestsLayout;

  @NonNull
  public final YaaniButton primaryButton;

  @NonNull
  public final View separator;

  @NonNull
  public final YaaniButton secondaryButton;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView dateText;

  @NonNull
  public final YaaniTextView timeText;

  @NonNull
  public final YaaniTextView locationText;

  /**
   * Private, so an instance can only come from bind, which has already null-checked every
   * argument. The three YaaniButton and five YaaniTextView parameters are matched by position, so
   * swapping two of the same type would still compile but wire the wrong views into the fields.
   */
  private ItemCalendarInboxBinding(@NonNull CardView rootView, @NonNull YaaniButton actionButton,
      @NonNull ShapeableImageView avatarImage, @NonNull LinearLayoutCompat guestsLayout,
      @NonNull YaaniButton primaryButton, @NonNull View separator, @NonNull YaaniButton secondaryButton,
      @NonNull YaaniTextView subtitleText, @NonNull YaaniTextView titleText, @NonNull YaaniTextView dateText,
      @NonNull YaaniTextView timeText, @NonNull YaaniTextView locationText) {
    this.root = rootView;
    this.actionButton = actionButton;
    this.avatarImage = avatarImage;
    this.guestsLayout = guestsLayout;
    this.primaryButton = primaryButton;
    this.separator = separator;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.locationText = locationText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to build layout parameters
   * from, and the view is left unattached.
   */
  @NonNull
  public static ItemCalendarInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent to build layout parameters and returns the
    // item root itself; with true it would return the parent, and bind would then search the wrong
    // view.
    View root = inflater.inflate(CalendarLayouts.item_calendar_inbox, parent, false);
    // When attachToParent is true, parent has to be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarInboxBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last; it names the view that is missing.
    int id;
    // A failed lookup breaks out of this block with id still set to the view that was missing.
    // Reaching the return inside means all eleven lookups succeeded.
    missingId: {
      id = CalendarIds.inbox_action_button;
      YaaniButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Lookup order decides which view is reported. If both the separator and the title text are
      // missing, the block stops here and the message names inbox_separator, and titleText is
      // never searched.
      id = CalendarIds.inbox_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = CalendarIds.inbox_primary_button;
      YaaniButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = CalendarIds.inbox_time_text;
      YaaniTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = CalendarIds.inbox_location_text;
      YaaniTextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = CalendarIds.inbox_date_text;
      YaaniTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = CalendarIds.inbox_subtitle_text;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = CalendarIds.inbox_title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = CalendarIds.inbox_avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = CalendarIds.inbox_guests_layout;
      LinearLayoutCompat guestsLayout = ViewBindings.findChildViewById(rootView, id);
      if (guestsLayout == null) {
        break missingId;
      }

      id = CalendarIds.inbox_secondary_button;
      YaaniButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The CardView cast runs only after every child is found, so a layout whose root has another
      // type fails with ClassCastException instead of the missing-view message.
      return new ItemCalendarInboxBinding((CardView) rootView, actionButton, avatarImage,
          guestsLayout, primaryButton, separator, secondaryButton, subtitleText, titleText,
          dateText, timeText, locationText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message points
    // at the id used in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
