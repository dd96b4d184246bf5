/*
 * Inflates or wraps the item_message_detail layout and exposes forty of its children as typed,
 * non-null fields, one of them (calendar_details) wrapped in its own ItemCalendarDetailsBinding.
 * inflate creates the view tree without attaching it, optionally adds it to the parent, then
 * defers to bind. bind looks up each id in a fixed order and hands all results to the private
 * constructor, which only stores them. Any absent child makes bind throw instead of returning a
 * partial binding, so every field is set once the object exists.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemMessageDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the incoming view to LinearLayout only after all forty
   * child lookups succeed, so a wrong root type surfaces as ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First id bind checks; if it is absent the error names header_layout whatever else is missing.
   */
  @NonNull
  public final LinearLayout headerLayout;

  /**
   * A nested binding rather than a view: bind finds the calendar_details view and passes it to
   * ItemCalendarDetailsBinding.bind, so that view's own children are reached through this object.
   */
  @NonNull
  public final ItemCalendarDetailsBinding calendarDetails;

  @NonNull
  public final LinearLayout detailsLayout;

  /**
   * Each field's declared class must match the widget the layout uses for its id, since bind
   * assigns the generic lookup result to it; for top_container that means ConstraintLayout or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final YaaniButton replyButton;

  @NonNull
  public final YaaniImageView forwardImage;

  @NonNull
  public final YaaniImageView deleteImage;

  /**
   * The only ShapeableImageView field; the other image fields are YaaniImageView, so avatar_image
   * must use the Material class or a subclass of it.
   */
  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final YaaniImageView starImage;

  @NonNull
  public final YaaniImageView flagImage;

  @NonNull
  public final YaaniImageView moreImage;

  @NonNull
  public final YaaniImageView attachImage;

  @NonNull
  public final YaaniImageView printImage;

  /**
   * Distinct from attachmentList below: this is a LinearLayout under attachments_layout, that a
   * RecyclerView under attachment_list, and bind requires both.
   */
  @NonNull
  public final LinearLayout attachmentsLayout;

  @NonNull
  public final LinearLayout recipientsLayout;

  @NonNull
  public final LinearLayout ccLayout;

  @NonNull
  public final YaaniImageView expandImage;

  @NonNull
  public final YaaniButton saveButton;

  @NonNull
  public final YaaniButton shareButton;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * This and the three following RecyclerView fields receive no adapter or layout manager from
   * this class; whatever shows rows in them is set up by the caller.
   */
  @NonNull
  public final RecyclerView attachmentList;

  @NonNull
  public final RecyclerView toList;

  @NonNull
  public final RecyclerView ccList;

  @NonNull
  public final RecyclerView bccList;

  /**
   * Checked much later in bind than ccLayout, after the four lists, so the two are not adjacent in
   * bind's order or in the constructor's parameter list.
   */
  @NonNull
  public final LinearLayout bccLayout;

  /**
   * The text fields from here through timeText are all YaaniTextView and are stored in the same
   * order bind finds them.
   */
  @NonNull
  public final YaaniTextView senderText;

  @NonNull
  public final YaaniTextView subjectText;

  @NonNull
  public final YaaniTextView dateText;

  @NonNull
  public final YaaniTextView sizeText;

  @NonNull
  public final YaaniTextView toText;

  @NonNull
  public final YaaniTextView ccText;

  @NonNull
  public final YaaniTextView bccText;

  @NonNull
  public final YaaniTextView labelText;

  @NonNull
  public final YaaniTextView tagText;

  @NonNull
  public final YaaniTextView priorityText;

  @NonNull
  public final YaaniTextView statusText;

  @NonNull
  public final YaaniTextView timeText;

  /**
   * The last id bind checks, so its absence is reported only when all thirty-nine earlier children
   * were found.
   */
  @NonNull
  public final FrameLayout progressLayout;

  /**
   * Only bind calls this, and it stores each argument as given with no checks of its own. Twelve
   * parameters are YaaniTextView, eight YaaniImageView and eight LinearLayout besides the root, so
   * the order must match bind's return statement exactly; a swap between two of the same type
   * compiles and binds the wrong view.
   */
  private ItemMessageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull ItemCalendarDetailsBinding calendarDetails,
      @NonNull LinearLayout detailsLayout, @NonNull ConstraintLayout topContainer,
      @NonNull ConstraintLayout bottomContainer, @NonNull LinearLayout actionsLayout,
      @NonNull YaaniButton replyButton, @NonNull YaaniImageView forwardImage,
      @NonNull YaaniImageView deleteImage, @NonNull ShapeableImageView avatarImage,
      @NonNull YaaniImageView starImage, @NonNull YaaniImageView flagImage,
      @NonNull YaaniImageView moreImage, @NonNull YaaniImageView attachImage,
      @NonNull YaaniImageView printImage, @NonNull LinearLayout attachmentsLayout,
      @NonNull LinearLayout recipientsLayout, @NonNull LinearLayout ccLayout,
      @NonNull YaaniImageView expandImage, @NonNull YaaniButton saveButton,
      @NonNull YaaniButton shareButton, @NonNull LinearLayout footerLayout,
      @NonNull RecyclerView attachmentList, @NonNull RecyclerView toList,
      @NonNull RecyclerView ccList, @NonNull RecyclerView bccList, @NonNull LinearLayout bccLayout,
      @NonNull YaaniTextView senderText, @NonNull YaaniTextView subjectText,
      @NonNull YaaniTextView dateText, @NonNull YaaniTextView sizeText,
      @NonNull YaaniTextView toText, @NonNull YaaniTextView ccText, @NonNull YaaniTextView bccText,
      @NonNull YaaniTextView labelText, @NonNull YaaniTextView tagText,
      @NonNull YaaniTextView priorityText, @NonNull YaaniTextView statusText,
      @NonNull YaaniTextView timeText, @NonNull FrameLayout progressLayout) {
    // Plain field stores; every argument has already been checked non-null by bind.
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.calendarDetails = calendarDetails;
    this.detailsLayout = detailsLayout;
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
    this.actionsLayout = actionsLayout;
    this.replyButton = replyButton;
    this.forwardImage = forwardImage;
    this.deleteImage = deleteImage;
    this.avatarImage = avatarImage;
    this.starImage = starImage;
    this.flagImage = flagImage;
    this.moreImage = moreImage;
    this.attachImage = attachImage;
    this.printImage = printImage;
    this.attachmentsLayout = attachmentsLayout;
    this.recipientsLayout = recipientsLayout;
    this.ccLayout = ccLayout;
    this.expandImage = expandImage;
    this.saveButton = saveButton;
    this.shareButton = shareButton;
    this.footerLayout = footerLayout;
    this.attachmentList = attachmentList;
    this.toList = toList;
    this.ccList = ccList;
    this.bccList = bccList;
    this.bccLayout = bccLayout;
    this.senderText = senderText;
    this.subjectText = subjectText;
    this.dateText = dateText;
    this.sizeText = sizeText;
    this.toText = toText;
    this.ccText = ccText;
    this.bccText = bccText;
    this.labelText = labelText;
    this.tagText = tagText;
    this.priorityText = priorityText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, the view callers place in their hierarchy; all forty
    // children sit beneath it.
    return rootView;
  }

  @NonNull
  public static ItemMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes get no container to generate layout params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, not parent; parent only
    // supplies layout params. The separate addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same lookups whether or not the root was just attached, so a missing child
    // throws after addView has already added the root to parent.
    return bind(root);
  }

  @NonNull
  public static ItemMessageDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ViewIds.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.calendar_details;
      // Found as a plain View since only its presence is checked here; typed access comes from the
      // nested binding built next.
      View calendarDetails = ViewBindings.findChildViewById(rootView, id);
      if (calendarDetails == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before the remaining
      // thirty-eight ids are checked.
      ItemCalendarDetailsBinding binding_calendarDetails = ItemCalendarDetailsBinding.bind(calendarDetails);

      id = ViewIds.details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = ViewIds.top_container;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = ViewIds.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = ViewIds.actions_layout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = ViewIds.reply_button;
      YaaniButton replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = ViewIds.forward_image;
      YaaniImageView forwardImage = ViewBindings.findChildViewById(rootView, id);
      if (forwardImage == null) {
        break missingId;
      }

      id = ViewIds.delete_image;
      YaaniImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = ViewIds.avatar_image;
      // A widget with avatar_image that is not a ShapeableImageView fails on this assignment with
      // ClassCastException rather than taking the break.
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.star_image;
      YaaniImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      id = ViewIds.flag_image;
      YaaniImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = ViewIds.more_image;
      YaaniImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = ViewIds.attach_image;
      YaaniImageView attachImage = ViewBindings.findChildViewById(rootView, id);
      if (attachImage == null) {
        break missingId;
      }

      id = ViewIds.print_image;
      YaaniImageView printImage = ViewBindings.findChildViewById(rootView, id);
      if (printImage == null) {
        break missingId;
      }

      id = ViewIds.attachments_layout;
      LinearLayout attachmentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLayout == null) {
        break missingId;
      }

      id = ViewIds.recipients_layout;
      LinearLayout recipientsLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipientsLayout == null) {
        break missingId;
      }

      id = ViewIds.cc_layout;
      LinearLayout ccLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccLayout == null) {
        break missingId;
      }

      id = ViewIds.expand_image;
      YaaniImageView expandImage = ViewBindings.findChildViewById(rootView, id);
      if (expandImage == null) {
        break missingId;
      }

      id = ViewIds.save_button;
      YaaniButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ViewIds.share_button;
      YaaniButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ViewIds.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.attachment_list;
      RecyclerView attachmentList = ViewBindings.findChildViewById(rootView, id);
      if (attachmentList == null) {
        break missingId;
      }

      id = ViewIds.to_list;
      RecyclerView toList = ViewBindings.findChildViewById(rootView, id);
      if (toList == null) {
        break missingId;
      }

      id = ViewIds.cc_list;
      RecyclerView ccList = ViewBindings.findChildViewById(rootView, id);
      if (ccList == null) {
        break missingId;
      }

      id = ViewIds.bcc_list;
      RecyclerView bccList = ViewBindings.findChildViewById(rootView, id);
      if (bccList == null) {
        break missingId;
      }

      id = ViewIds.bcc_layout;
      LinearLayout bccLayout = ViewBindings.findChildViewById(rootView, id);
      if (bccLayout == null) {
        break missingId;
      }

      // Text views are checked after every container and list, so a layout missing both a list and
      // a text reports the list.
      id = ViewIds.sender_text;
      YaaniTextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = ViewIds.subject_text;
      YaaniTextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }

      id = ViewIds.date_text;
      YaaniTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.size_text;
      YaaniTextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = ViewIds.to_text;
      YaaniTextView toText = ViewBindings.findChildViewById(rootView, id);
      if (toText == null) {
        break missingId;
      }

      id = ViewIds.cc_text;
      YaaniTextView ccText = ViewBindings.findChildViewById(rootView, id);
      if (ccText == null) {
        break missingId;
      }

      id = ViewIds.bcc_text;
      YaaniTextView bccText = ViewBindings.findChildViewById(rootView, id);
      if (bccText == null) {
        break missingId;
      }

      id = ViewIds.label_text;
      YaaniTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.tag_text;
      YaaniTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = ViewIds.priority_text;
      YaaniTextView priorityText = ViewBindings.findChildViewById(rootView, id);
      if (priorityText == null) {
        break missingId;
      }

      id = ViewIds.status_text;
      YaaniTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.time_text;
      YaaniTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ViewIds.progress_layout;
      // A FrameLayout lookup; like every other field here it is required, so a layout variant
      // without progress_layout cannot be bound.
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // Reached only after all forty lookups succeed; the LinearLayout cast of the root is the
      // last check before construction.
      return new ItemMessageDetailBinding((LinearLayout) rootView, headerLayout,
          binding_calendarDetails, detailsLayout, topContainer, bottomContainer, actionsLayout,
          replyButton, forwardImage, deleteImage, avatarImage, starImage, flagImage, moreImage,
          attachImage, printImage, attachmentsLayout, recipientsLayout, ccLayout, expandImage,
          saveButton, shareButton, footerLayout, attachmentList, toList, ccList, bccList, bccLayout,
          senderText, subjectText, dateText, sizeText, toText, ccText, bccText, labelText, tagText,
          priorityText, statusText, timeText, progressLayout);
    }
    // getResourceName converts the numeric id into its "package:type/entry" form, so a missing
    // reply button is reported by a name ending in id/reply_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull results of bind and both inflate
    // overloads; a caller never holds a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
