/*
 * Binds the mail list content layout, whose ConstraintLayout root is also exposed as bodyLayout.
 * The root holds avatar, status, preview, attachment, flag and tag views, two ShapeableImageViews,
 * and a second group of conversation list item views such as subject, sender, date, first line,
 * selection mark and status icons. The layout can be inflated on its own, or bound as the nested
 * content of the mail list row, which calls bind on the content view it found. bind resolves the
 * header first, takes the root as the body, then checks every other child in order and throws for
 * the first missing id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Instances come only from bind. rootView and bodyLayout always hold the same ConstraintLayout, so
 * getRoot() and bodyLayout can be used in place of each other.
 */
public final class ItemMailListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * This is not a separate child: bind passes the root here, so changes made through this field
   * apply to the whole content view.
   */
  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final YaaniImageView imageAvatar;

  @NonNull
  public final YaaniImageView imageStatus;

  @NonNull
  public final YaaniTextView senderText;

  @NonNull
  public final YaaniTextView subjectText;

  @NonNull
  public final YaaniImageView imagePreview;

  @NonNull
  public final YaaniTextView snippetText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final YaaniImageView imageAttachment;

  @NonNull
  public final YaaniImageView imageFlag;

  @NonNull
  public final YaaniTextView timeText;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final YaaniTextView tagText;

  /**
   * avatarImage and contactPhoto are ShapeableImageViews, unlike the YaaniImageView icons, so the
   * layout must use that class under these ids.
   */
  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ShapeableImageView contactPhoto;

  @NonNull
  public final YaaniImageView moreIcon;

  @NonNull
  public final YaaniTextView conversationListItemSubject;

  @NonNull
  public final YaaniTextView draftPrefix;

  @NonNull
  public final YaaniTextView conversationListItemFrom;

  @NonNull
  public final YaaniTextView conversationListItemDate;

  @NonNull
  public final YaaniTextView conversationListItemFirstLine;

  @NonNull
  public final YaaniTextView conversationListItemUnmarkAsSpam;

  @NonNull
  public final YaaniImageView profilePhoto;

  @NonNull
  public final YaaniImageView selectionArea;

  @NonNull
  public final YaaniImageView attachmentIcon;

  @NonNull
  public final YaaniImageView unreadDot;

  @NonNull
  public final YaaniImageView replyStateIcon;

  @NonNull
  public final ConstraintLayout conversationListItemLayout;

  @NonNull
  public final YaaniImageView flagIcon;

  @NonNull
  public final YaaniImageView priorityIcon;

  @NonNull
  public final YaaniImageView calendarInviteIcon;

  /** The selection mark's word, under it; shown and hidden with the mark. */
  @NonNull
  public final YaaniTextView selectionAreaWord;

  /**
   * The root arrives twice, first as rootView and again as bodyLayout. The other parameters must
   * keep the exact order in which bind passes them, since many share a type and a swap would still
   * compile.
   */
  private ItemMailListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull ConstraintLayout bodyLayout,
      @NonNull YaaniImageView imageAvatar, @NonNull YaaniImageView imageStatus,
      @NonNull YaaniTextView senderText, @NonNull YaaniTextView subjectText,
      @NonNull YaaniImageView imagePreview, @NonNull YaaniTextView snippetText,
      @NonNull LinearLayout footerLayout, @NonNull YaaniImageView imageAttachment,
      @NonNull YaaniImageView imageFlag, @NonNull YaaniTextView timeText,
      @NonNull LinearLayout tagLayout, @NonNull YaaniTextView tagText,
      @NonNull ShapeableImageView avatarImage, @NonNull ShapeableImageView contactPhoto,
      @NonNull YaaniImageView moreIcon, @NonNull YaaniTextView conversationListItemSubject, @NonNull YaaniTextView draftPrefix, @NonNull YaaniTextView conversationListItemFrom, @NonNull YaaniTextView conversationListItemDate, @NonNull YaaniTextView conversationListItemFirstLine, @NonNull YaaniTextView conversationListItemUnmarkAsSpam, @NonNull YaaniImageView profilePhoto, @NonNull YaaniImageView selectionArea, @NonNull YaaniImageView attachmentIcon, @NonNull YaaniImageView unreadDot, @NonNull YaaniImageView replyStateIcon, @NonNull ConstraintLayout conversationListItemLayout, @NonNull YaaniImageView flagIcon, @NonNull YaaniImageView priorityIcon, @NonNull YaaniImageView calendarInviteIcon,
      @NonNull YaaniTextView selectionAreaWord) {
    // Every final field, selectionAreaWord included, must be assigned here exactly once; the order
    // of the assignments is free.
    this.rootView = rootView;
    this.selectionAreaWord = selectionAreaWord;
    this.flagIcon = flagIcon;
    this.priorityIcon = priorityIcon;
    this.calendarInviteIcon = calendarInviteIcon;
    this.conversationListItemSubject = conversationListItemSubject;
    this.draftPrefix = draftPrefix;
    this.conversationListItemFrom = conversationListItemFrom;
    this.conversationListItemDate = conversationListItemDate;
    this.conversationListItemFirstLine = conversationListItemFirstLine;
    this.conversationListItemUnmarkAsSpam = conversationListItemUnmarkAsSpam;
    this.profilePhoto = profilePhoto;
    this.selectionArea = selectionArea;
    this.attachmentIcon = attachmentIcon;
    this.unreadDot = unreadDot;
    this.replyStateIcon = replyStateIcon;
    this.conversationListItemLayout = conversationListItemLayout;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.imageAvatar = imageAvatar;
    this.imageStatus = imageStatus;
    this.senderText = senderText;
    this.subjectText = subjectText;
    this.imagePreview = imagePreview;
    this.snippetText = snippetText;
    this.footerLayout = footerLayout;
    this.imageAttachment = imageAttachment;
    this.imageFlag = imageFlag;
    this.timeText = timeText;
    this.tagLayout = tagLayout;
    this.tagText = tagText;
    this.avatarImage = avatarImage;
    this.contactPhoto = contactPhoto;
    this.moreIcon = moreIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the same object as bodyLayout.
    return rootView;
  }

  @NonNull
  public static ItemMailListContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the file are not applied when this
    // content is inflated on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the ConstraintLayout root itself, which bind casts. Attaching is
    // then done with addView and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_mail_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, the root is already in the parent if bind then throws for a
    // missing view.
    return bind(root);
  }

  @NonNull
  public static ItemMailListContentBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the error.
    int id;
    // Any null lookup breaks out to the throw after the block. The header is the only view checked
    // before the root is cast, so a wrong root type throws ClassCastException only after the
    // header has been found.
    missingId: {
      id = ViewIds.mail_content_header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The root view itself serves as the body layout.
      ConstraintLayout bodyLayout = (ConstraintLayout) rootView;

      id = ViewIds.mail_content_image_avatar;
      YaaniImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = ViewIds.mail_content_image_status;
      YaaniImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = ViewIds.mail_content_sender_text;
      YaaniTextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = ViewIds.mail_content_subject_text;
      YaaniTextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }

      id = ViewIds.mail_content_image_preview;
      YaaniImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = ViewIds.mail_content_snippet_text;
      YaaniTextView snippetText = ViewBindings.findChildViewById(rootView, id);
      if (snippetText == null) {
        break missingId;
      }

      id = ViewIds.mail_content_footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_content_image_attachment;
      YaaniImageView imageAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imageAttachment == null) {
        break missingId;
      }

      id = ViewIds.mail_content_image_flag;
      YaaniImageView imageFlag = ViewBindings.findChildViewById(rootView, id);
      if (imageFlag == null) {
        break missingId;
      }

      id = ViewIds.mail_content_time_text;
      YaaniTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ViewIds.mail_content_tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_content_tag_text;
      YaaniTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // The lookup result is cast to the declared local type, so a view of another class under
      // this id throws ClassCastException instead of returning null.
      id = ViewIds.mail_content_avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.mail_content_contact_photo;
      ShapeableImageView contactPhoto = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoto == null) {
        break missingId;
      }

      id = ViewIds.mail_content_more_icon;
      YaaniImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      // Ids from here on come from R.id rather than ViewIds. They go through the same lookup and
      // error path, so each one is just as required.
      id = com.sysabex.yaaniemail.R.id.conversation_list_item_subject;
      YaaniTextView conversationListItemSubject = ViewBindings.findChildViewById(rootView, id);
      if (conversationListItemSubject == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.draft_prefix;
      YaaniTextView draftPrefix = ViewBindings.findChildViewById(rootView, id);
      if (draftPrefix == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_list_item_from;
      YaaniTextView conversationListItemFrom = ViewBindings.findChildViewById(rootView, id);
      if (conversationListItemFrom == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_list_item_date;
      YaaniTextView conversationListItemDate = ViewBindings.findChildViewById(rootView, id);
      if (conversationListItemDate == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_list_item_first_line;
      YaaniTextView conversationListItemFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (conversationListItemFirstLine == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_list_item_unmark_as_spam;
      YaaniTextView conversationListItemUnmarkAsSpam = ViewBindings.findChildViewById(rootView, id);
      if (conversationListItemUnmarkAsSpam == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.profile_photo;
      YaaniImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoto == null) {
        break missingId;
      }

      // selectionArea and selectionAreaWord are looked up separately. The word is the last
      // required view, so a layout that lacks only the word fails after every other check passes.
      id = com.sysabex.yaaniemail.R.id.selection_area;
      YaaniImageView selectionArea = ViewBindings.findChildViewById(rootView, id);
      if (selectionArea == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.attachment_icon;
      YaaniImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.unread_dot;
      YaaniImageView unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.reply_state_icon;
      YaaniImageView replyStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyStateIcon == null) {
        break missingId;
      }

      // This nested ConstraintLayout is found under the root, and it is a different view from
      // bodyLayout, which is the root itself.
      id = com.sysabex.yaaniemail.R.id.conversation_list_item_layout;
      ConstraintLayout conversationListItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (conversationListItemLayout == null) {
        break missingId;
      }

      // imageFlag and flagIcon come from different ids and are both required, so the layout must
      // contain both.
      id = com.sysabex.yaaniemail.R.id.flag_icon;
      YaaniImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.priority_icon;
      YaaniImageView priorityIcon = ViewBindings.findChildViewById(rootView, id);
      if (priorityIcon == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.calendar_invite_icon;
      YaaniImageView calendarInviteIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarInviteIcon == null) {
        break missingId;
      }

      // This is the last lookup; once it returns non-null, the block reaches the constructor call.
      id = com.sysabex.yaaniemail.R.id.selection_area_word;
      YaaniTextView selectionAreaWord = ViewBindings.findChildViewById(rootView, id);
      if (selectionAreaWord == null) {
        break missingId;
      }

      // bodyLayout is passed both as rootView and as bodyLayout, so for every instance built here,
      // binding.getRoot() == binding.bodyLayout is true.
      return new ItemMailListContentBinding(bodyLayout, headerLayout,
          bodyLayout, imageAvatar, imageStatus, senderText, subjectText,
          imagePreview, snippetText, footerLayout, imageAttachment, imageFlag, timeText, tagLayout,
          tagText, avatarImage, contactPhoto, moreIcon, conversationListItemSubject, draftPrefix, conversationListItemFrom, conversationListItemDate, conversationListItemFirstLine, conversationListItemUnmarkAsSpam, profilePhoto, selectionArea, attachmentIcon, unreadDot, replyStateIcon, conversationListItemLayout, flagIcon, priorityIcon, calendarInviteIcon,
          selectionAreaWord);
    }
    // id holds whichever lookup failed, for example the draft prefix id if every view before it
    // was found, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
