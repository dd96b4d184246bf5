/*
 * Gives typed references to the views of the calendar event details item, so callers reach them
 * without searching the tree again. Both inflate overloads build the view tree and hand its root
 * to bind. bind looks up each required child by ID in a fixed order, stops at the first one that
 * is absent, and otherwise passes all of them to the private constructor. The root is stored
 * twice, as rootView and as contentLayout, so both fields hold one LinearLayoutCompat. Every
 * reference is final and set once at construction; later changes to the view tree are not
 * reflected here.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCalendarDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind stores the same object in contentLayout
   * as well.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final YaaniButton actionButton;

  /**
   * A ConstraintLayout Group: it has no content of its own, and a visibility set on it applies to
   * the views it references.
   */
  @NonNull
  public final Group detailsGroup;

  /**
   * Not found by ID: bind casts the root into this field, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final YaaniImageView dateIcon;

  @NonNull
  public final YaaniTextView dateText;

  @NonNull
  public final YaaniImageView descriptionIcon;

  @NonNull
  public final YaaniTextView descriptionText;

  @NonNull
  public final YaaniTextView locationText;

  @NonNull
  public final YaaniTextView timeText;

  @NonNull
  public final YaaniImageView locationIcon;

  @NonNull
  public final YaaniImageView timeIcon;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final View view2;

  @NonNull
  public final YaaniButton deleteButton;

  /**
   * A ConstraintLayout Barrier takes its position from the edge of the views it references and
   * draws nothing itself.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayoutCompat footerLayout;

  @NonNull
  public final YaaniButton editButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor only stores references.
   */
  private ItemCalendarDetailsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull YaaniButton actionButton, @NonNull Group detailsGroup,
      @NonNull LinearLayoutCompat contentLayout, @NonNull YaaniImageView dateIcon,
      @NonNull YaaniTextView dateText, @NonNull YaaniImageView descriptionIcon,
      @NonNull YaaniTextView descriptionText, @NonNull YaaniTextView locationText,
      @NonNull YaaniTextView timeText, @NonNull YaaniImageView locationIcon,
      @NonNull YaaniImageView timeIcon, @NonNull YaaniTextView titleText, @NonNull View view2,
      @NonNull YaaniButton deleteButton, @NonNull Barrier barrier,
      @NonNull LinearLayoutCompat footerLayout, @NonNull YaaniButton editButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.detailsGroup = detailsGroup;
    this.contentLayout = contentLayout;
    this.dateIcon = dateIcon;
    this.dateText = dateText;
    this.descriptionIcon = descriptionIcon;
    this.descriptionText = descriptionText;
    this.locationText = locationText;
    this.timeText = timeText;
    this.locationIcon = locationIcon;
    this.timeIcon = timeIcon;
    this.titleText = titleText;
    this.view2 = view2;
    this.deleteButton = deleteButton;
    this.barrier = barrier;
    this.footerLayout = footerLayout;
    this.editButton = editButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a container and is not attached, so the
   * caller must add getRoot to a parent itself.
   */
  @NonNull
  public static ItemCalendarDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the item root rather than the parent,
    // which is what bind needs. The parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(LayoutIds.item_calendar_details, parent, false);
    // A true attachToParent needs a non-null parent. The one-argument overload passes false and
    // never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts the root of any tree inflated from this layout. Lookups run in field order, so the
   * error names the first absent view: if both date_text and title_text are missing, the message
   * reports date_text.
   */
  @NonNull
  public static ItemCalendarDetailsBinding bind(@NonNull View rootView) {
    // A child view that is not found breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      id = ViewIds.action_button;
      // findChildViewById returns its match with an unchecked generic type. A view with this ID
      // but another class fails here with ClassCastException and never reaches the missing-ID
      // path.
      YaaniButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.details_group;
      Group detailsGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailsGroup == null) {
        break missingId;
      }

      // This cast runs after the first two lookups. A root that is not a LinearLayoutCompat throws
      // ClassCastException here, and only if both of those views were found.
      LinearLayoutCompat contentLayout = (LinearLayoutCompat) rootView;

      id = ViewIds.date_icon;
      YaaniImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateIcon == null) {
        break missingId;
      }

      id = ViewIds.date_text;
      YaaniTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.description_icon;
      YaaniImageView descriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (descriptionIcon == null) {
        break missingId;
      }

      id = ViewIds.description_text;
      YaaniTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.location_text;
      YaaniTextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = ViewIds.time_text;
      YaaniTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ViewIds.location_icon;
      YaaniImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = ViewIds.time_icon;
      YaaniImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = ViewIds.delete_button;
      YaaniButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ViewIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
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

      // Reached only when every lookup above succeeded, so no field of the new binding is null.
      return new ItemCalendarDetailsBinding((LinearLayoutCompat) rootView, actionButton,
          detailsGroup, contentLayout, dateIcon, dateText, descriptionIcon, descriptionText,
          locationText, timeText, locationIcon, timeIcon, titleText, view2, deleteButton, barrier,
          footerLayout, editButton);
    }
    // id still holds the last ID tried, which is the one that was not found. getResourceName turns
    // it into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning a partly filled binding, so callers never see null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
