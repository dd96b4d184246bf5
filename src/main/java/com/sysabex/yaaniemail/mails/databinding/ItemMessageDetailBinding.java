/*
 * Gives typed access to the views of the item_message_detail layout, so callers can use fields
 * instead of repeated id lookups. Both inflate methods build the view tree from that layout and
 * pass its root to bind. bind finds each required child by id, casts it to its expected type, and
 * hands them all to the private constructor. The included calendar section is wrapped in its own
 * ItemCalendarDetailsBinding. If a required id has no matching view, bind stops at the first one
 * it checks and throws a NullPointerException naming that id, so no binding is ever built with a
 * missing view.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.sysabex.yaaniemail.databinding.ItemCalendarDetailsBinding;
import com.sysabex.yaaniemail.widgets.NestedScrollableHost;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

/**
 * Instances can only be obtained through inflate or bind, because the constructor is private. All
 * fields are final and assigned once, so a binding keeps pointing at the same view objects for its
 * whole life even if the tree is later changed.
 */
public final class ItemMessageDetailBinding implements ViewBinding {
  @NonNull
  public final YaaniImageView archiveImage;

  /**
   * A ConstraintLayout helper view. It is looked up and required like every other child, so
   * removing it from the layout makes bind fail even if nothing else uses this field.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout bccLayout;

  @NonNull
  public final YaaniTextView bccAddressLabel;

  @NonNull
  public final RecyclerView bccList;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final YaaniTextView bodyLabel;

  /**
   * Holds a nested binding rather than a view. Its root is the included calendar section, and its
   * own fields give access to the views inside that section.
   */
  @NonNull
  public final ItemCalendarDetailsBinding calendarDetails;

  @NonNull
  public final ShapeableImageView contactPhoto;

  @NonNull
  public final LinearLayout ccLayout;

  @NonNull
  public final YaaniTextView ccAddressLabel;

  @NonNull
  public final RecyclerView ccList;

  @NonNull
  public final YaaniTextView countLabel;

  @NonNull
  public final YaaniImageView deleteImage;

  @NonNull
  public final YaaniTextView dateLabel;

  @NonNull
  public final YaaniImageView flagImage;

  @NonNull
  public final YaaniTextView folderLabel;

  @NonNull
  public final YaaniImageView forwardImage;

  @NonNull
  public final NestedScrollableHost scrollHost;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final YaaniImageView avatarImage;

  @NonNull
  public final YaaniImageView attachmentImage;

  @NonNull
  public final LinearLayout attachmentsLayout;

  @NonNull
  public final RecyclerView attachmentsList;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final YaaniImageView replyAllImage;

  @NonNull
  public final YaaniImageView replyImage;

  @NonNull
  public final YaaniImageView starImage;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final YaaniTextView senderLabel;

  @NonNull
  public final YaaniTextView subjectLabel;

  @NonNull
  public final ConstraintLayout primaryConstraintLayout;

  /**
   * Private because callers reach the root through getRoot, which the ViewBinding interface
   * requires.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout recipientsLayout;

  @NonNull
  public final RecyclerView recipientsList;

  @NonNull
  public final ConstraintLayout secondaryConstraintLayout;

  @NonNull
  public final YaaniTextView sizeLabel;

  @NonNull
  public final YaaniImageView moreImage;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final YaaniTextView subtitleLabel;

  @NonNull
  public final YaaniTextView timeLabel;

  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final YaaniTextView toAddressLabel;

  @NonNull
  public final YaaniTextView labelText;

  @NonNull
  public final YaaniTextView statusLabel;

  /**
   * Arguments are matched purely by position, and many share a type, such as the text and image
   * views. Swapping two of them in the call from bind still compiles but silently wires a field to
   * the wrong view. When adding a view, the parameter list, the assignments and the call in bind
   * must all change together.
   */
  private ItemMessageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniImageView archiveImage, @NonNull Barrier barrier,
      @NonNull LinearLayout bccLayout, @NonNull YaaniTextView bccAddressLabel,
      @NonNull RecyclerView bccList, @NonNull LinearLayout bodyLayout,
      @NonNull YaaniTextView bodyLabel, @NonNull ItemCalendarDetailsBinding calendarDetails,
      @NonNull ShapeableImageView contactPhoto, @NonNull LinearLayout ccLayout,
      @NonNull YaaniTextView ccAddressLabel, @NonNull RecyclerView ccList,
      @NonNull YaaniTextView countLabel, @NonNull YaaniImageView deleteImage,
      @NonNull YaaniTextView dateLabel, @NonNull YaaniImageView flagImage,
      @NonNull YaaniTextView folderLabel, @NonNull YaaniImageView forwardImage,
      @NonNull NestedScrollableHost scrollHost, @NonNull LinearLayout actionsLayout,
      @NonNull YaaniImageView avatarImage, @NonNull YaaniImageView attachmentImage,
      @NonNull LinearLayout attachmentsLayout, @NonNull RecyclerView attachmentsList,
      @NonNull LinearLayout headerLayout, @NonNull LinearLayout footerLayout,
      @NonNull YaaniImageView replyAllImage, @NonNull YaaniImageView replyImage,
      @NonNull YaaniImageView starImage, @NonNull RelativeLayout relativeContainer,
      @NonNull YaaniTextView senderLabel, @NonNull YaaniTextView subjectLabel,
      @NonNull ConstraintLayout primaryConstraintLayout,
      @NonNull LinearLayout recipientsLayout, @NonNull RecyclerView recipientsList,
      @NonNull ConstraintLayout secondaryConstraintLayout, @NonNull YaaniTextView sizeLabel,
      @NonNull YaaniImageView moreImage, @NonNull LinearProgressIndicator progressIndicator,
      @NonNull YaaniTextView subtitleLabel, @NonNull YaaniTextView timeLabel,
      @NonNull SwitchCompat notificationSwitch, @NonNull YaaniTextView toAddressLabel,
      @NonNull YaaniTextView labelText, @NonNull YaaniTextView statusLabel) {
    // The root is stored apart from the public fields so that getRoot is the only way to reach it.
    this.rootLayout = rootView;
    this.archiveImage = archiveImage;
    this.barrier = barrier;
    this.bccLayout = bccLayout;
    this.bccAddressLabel = bccAddressLabel;
    this.bccList = bccList;
    this.bodyLayout = bodyLayout;
    this.bodyLabel = bodyLabel;
    this.calendarDetails = calendarDetails;
    this.contactPhoto = contactPhoto;
    this.ccLayout = ccLayout;
    this.ccAddressLabel = ccAddressLabel;
    this.ccList = ccList;
    this.countLabel = countLabel;
    this.deleteImage = deleteImage;
    this.dateLabel = dateLabel;
    this.flagImage = flagImage;
    this.folderLabel = folderLabel;
    this.forwardImage = forwardImage;
    this.scrollHost = scrollHost;
    this.actionsLayout = actionsLayout;
    this.avatarImage = avatarImage;
    this.attachmentImage = attachmentImage;
    this.attachmentsLayout = attachmentsLayout;
    this.attachmentsList = attachmentsList;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.replyAllImage = replyAllImage;
    this.replyImage = replyImage;
    this.starImage = starImage;
    this.relativeContainer = relativeContainer;
    this.senderLabel = senderLabel;
    this.subjectLabel = subjectLabel;
    this.primaryConstraintLayout = primaryConstraintLayout;
    this.recipientsLayout = recipientsLayout;
    this.recipientsList = recipientsList;
    this.secondaryConstraintLayout = secondaryConstraintLayout;
    this.sizeLabel = sizeLabel;
    this.moreImage = moreImage;
    this.progressIndicator = progressIndicator;
    this.subtitleLabel = subtitleLabel;
    this.timeLabel = timeLabel;
    this.notificationSwitch = notificationSwitch;
    this.toAddressLabel = toAddressLabel;
    this.labelText = labelText;
    this.statusLabel = statusLabel;
  }

  /**
   * Returns the LinearLayout that bind received. Because bind casts the root to LinearLayout, a
   * layout whose top element is another type fails there with a ClassCastException before this
   * method can be reached.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so LayoutInflater cannot build layout params from the root element's
   * layout attributes. Those attributes then have no effect until the view is added to a container
   * that supplies its own params.
   */
  @NonNull
  public static ItemMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added to it
   * directly. With a null parent the addView call throws.
   */
  @NonNull
  public static ItemMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. The parent is still passed so it can
    // generate matching layout params for the root. Attaching separately keeps the returned view
    // as the inflated root, since LayoutInflater would otherwise return the parent.
    View root = inflater.inflate(LayoutRes.item_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id in a fixed order, which differs from the field order. That order only
   * decides which id is reported when several are missing: if both bodyLayout and sizeLabel were
   * absent, bodyLayout is checked first and is the one named.
   */
  @NonNull
  public static ItemMessageDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and updated before every lookup, so that after a break it
    // still holds the id that failed. The error message after the block reads it from here.
    int id;
    // The labeled block is left in exactly two ways: by the return at its end once every view is
    // found, or by a break on the first null. Each local declared inside exists only within the
    // block, so the failure path after it cannot touch the partly found views.
    missingId: {
      id = IdRes.barrier;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself.
      // A view of the wrong class under a valid id fails at the cast with a ClassCastException
      // rather than the missing-id error.
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = IdRes.headerLayout;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = IdRes.calendarDetails;
      // Kept as a plain View because only the nested binding needs its type. It is null-checked
      // before being bound.
      View calendarDetails = ViewBindings.findChildViewById(rootView, id);
      if (calendarDetails == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the calendar section. If one of those views is
      // missing, it throws there, before any of the ids after this point in the outer method are
      // checked.
      ItemCalendarDetailsBinding binding_calendarDetails = ItemCalendarDetailsBinding.bind(calendarDetails);

      id = IdRes.bodyLayout;
      LinearLayout bodyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = IdRes.primaryConstraintLayout;
      ConstraintLayout primaryConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (primaryConstraintLayout == null) {
        break missingId;
      }

      id = IdRes.secondaryConstraintLayout;
      ConstraintLayout secondaryConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondaryConstraintLayout == null) {
        break missingId;
      }

      id = IdRes.footerLayout;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = IdRes.avatarImage;
      YaaniImageView avatarImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = IdRes.attachmentImage;
      YaaniImageView attachmentImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentImage == null) {
        break missingId;
      }

      id = IdRes.contactPhoto;
      ShapeableImageView contactPhoto = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (contactPhoto == null) {
        break missingId;
      }

      id = IdRes.starImage;
      YaaniImageView starImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      id = IdRes.flagImage;
      YaaniImageView flagImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = IdRes.forwardImage;
      YaaniImageView forwardImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (forwardImage == null) {
        break missingId;
      }

      id = IdRes.replyImage;
      YaaniImageView replyImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (replyImage == null) {
        break missingId;
      }

      id = IdRes.replyAllImage;
      YaaniImageView replyAllImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (replyAllImage == null) {
        break missingId;
      }

      id = IdRes.deleteImage;
      YaaniImageView deleteImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = IdRes.archiveImage;
      YaaniImageView archiveImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (archiveImage == null) {
        break missingId;
      }

      id = IdRes.actionsLayout;
      LinearLayout actionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = IdRes.recipientsLayout;
      LinearLayout recipientsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (recipientsLayout == null) {
        break missingId;
      }

      id = IdRes.attachmentsLayout;
      LinearLayout attachmentsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLayout == null) {
        break missingId;
      }

      id = IdRes.moreImage;
      YaaniImageView moreImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      // Like every other lookup here, this only finds and stores the view. Nothing in this file
      // sets its state, so each view keeps whatever the layout file declares until callers change
      // it.
      id = IdRes.progressIndicator;
      LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = IdRes.relativeContainer;
      RelativeLayout relativeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      // The list views are only located here. No adapter or layout manager is attached, so callers
      // must configure each RecyclerView before it can show items.
      id = IdRes.recipientsList;
      RecyclerView recipientsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recipientsList == null) {
        break missingId;
      }

      id = IdRes.attachmentsList;
      RecyclerView attachmentsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentsList == null) {
        break missingId;
      }

      id = IdRes.ccList;
      RecyclerView ccList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ccList == null) {
        break missingId;
      }

      id = IdRes.bccList;
      RecyclerView bccList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bccList == null) {
        break missingId;
      }

      // Worked case: if only this id were absent, every earlier lookup would pass, the break here
      // would leave id equal to IdRes.notificationSwitch, and that id's resource name would appear
      // in the thrown message.
      id = IdRes.notificationSwitch;
      SwitchCompat notificationSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = IdRes.ccLayout;
      LinearLayout ccLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ccLayout == null) {
        break missingId;
      }

      id = IdRes.bccLayout;
      LinearLayout bccLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bccLayout == null) {
        break missingId;
      }

      id = IdRes.subjectLabel;
      YaaniTextView subjectLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (subjectLabel == null) {
        break missingId;
      }

      id = IdRes.senderLabel;
      YaaniTextView senderLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (senderLabel == null) {
        break missingId;
      }

      id = IdRes.dateLabel;
      YaaniTextView dateLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = IdRes.timeLabel;
      YaaniTextView timeLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = IdRes.toAddressLabel;
      YaaniTextView toAddressLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (toAddressLabel == null) {
        break missingId;
      }

      id = IdRes.ccAddressLabel;
      YaaniTextView ccAddressLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (ccAddressLabel == null) {
        break missingId;
      }

      id = IdRes.bccAddressLabel;
      YaaniTextView bccAddressLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (bccAddressLabel == null) {
        break missingId;
      }

      id = IdRes.bodyLabel;
      YaaniTextView bodyLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyLabel == null) {
        break missingId;
      }

      id = IdRes.sizeLabel;
      YaaniTextView sizeLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (sizeLabel == null) {
        break missingId;
      }

      id = IdRes.labelText;
      YaaniTextView labelText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = IdRes.statusLabel;
      YaaniTextView statusLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = IdRes.folderLabel;
      YaaniTextView folderLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (folderLabel == null) {
        break missingId;
      }

      id = IdRes.subtitleLabel;
      YaaniTextView subtitleLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = IdRes.countLabel;
      YaaniTextView countLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      // This is the last check. Reaching the return below means every local above was assigned a
      // non-null view, which matches the @NonNull promise on each field.
      id = IdRes.scrollHost;
      NestedScrollableHost scrollHost = (NestedScrollableHost) ViewBindings.findChildViewById(rootView, id);
      if (scrollHost == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a LinearLayout. The inflate methods satisfy this as
      // long as the layout's top element is a LinearLayout, but a caller passing some other view
      // straight to bind gets a ClassCastException here.
      return new ItemMessageDetailBinding((LinearLayout) rootView, archiveImage, barrier,
          bccLayout, bccAddressLabel, bccList, bodyLayout, bodyLabel, binding_calendarDetails,
          contactPhoto, ccLayout, ccAddressLabel, ccList, countLabel, deleteImage, dateLabel,
          flagImage, folderLabel, forwardImage, scrollHost, actionsLayout, avatarImage,
          attachmentImage, attachmentsLayout, attachmentsList, headerLayout, footerLayout,
          replyAllImage, replyImage, starImage, relativeContainer, senderLabel, subjectLabel,
          primaryConstraintLayout, recipientsLayout, recipientsList,
          secondaryConstraintLayout, sizeLabel, moreImage, progressIndicator, subtitleLabel,
          timeLabel, notificationSwitch, toAddressLabel, labelText, statusLabel);
    }
    // Reached only through a break. getResourceName turns the failing numeric id into its full
    // resource name in package:type/entry form, so the message says which view is absent instead
    // of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // half-built binding and need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
