/*
 * Binds the mail list row layout, whose LinearLayoutCompat root holds a nested mail content
 * layout, sender, subject, date, snippet, tag and status views, a SwipeLayout with its back frame,
 * and a group of conversation swipe layouts, icons and texts. bind resolves each child in a fixed
 * order, first handing the nested content view to ItemMailListContentBinding.bind, and stops at
 * the first missing id with a NullPointerException that names it. The two inflate methods only
 * create the view tree and then call bind. Every field is public and final, set once in the
 * private constructor.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Apart from getRoot, all access goes through the public fields, and content and contentBinding
 * are two names for the same nested binding.
 */
public final class ItemMailListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This nested binding for the row's content layout is built by ItemMailListContentBinding.bind
   * while this class is being bound, and it is the same object as content.
   */
  @NonNull
  public final ItemMailListContentBinding contentBinding;

  @NonNull
  public final YaaniImageView avatarImage;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final YaaniTextView senderText;

  @NonNull
  public final YaaniImageView starIcon;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final YaaniTextView subjectText;

  @NonNull
  public final YaaniImageView flagIcon;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final YaaniTextView dateText;

  @NonNull
  public final YaaniImageView pinIcon;

  @NonNull
  public final LinearLayout snippetLayout;

  @NonNull
  public final YaaniTextView snippetText;

  @NonNull
  public final YaaniImageView labelIcon;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final YaaniTextView tagText;

  @NonNull
  public final YaaniImageView statusIcon;

  @NonNull
  public final LinearLayout extraLayout;

  @NonNull
  public final YaaniTextView extraText;

  /**
   * This field is typed as plain View, so any view class under the divider id is accepted; only a
   * null lookup fails.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout swipeBackFrame;

  /**
   * The swipe container comes from the swipe library and is found by id like the other views; bind
   * does not check what it contains.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final LinearLayout actionLayout;

  /**
   * The conversation swipe and counter views are resolved through R.id instead of ViewIds, but
   * they are required in the same way: if any one is missing, bind throws.
   */
  @NonNull
  public final LinearLayout conversationSwipeReadLayout;

  @NonNull
  public final LinearLayout conversationSwipeFlagLayout;

  @NonNull
  public final LinearLayout conversationSwipeReplyLayout;

  @NonNull
  public final LinearLayout conversationSwipeMoreLayout;

  @NonNull
  public final LinearLayout conversationSwipeDeleteLayout;

  @NonNull
  public final YaaniImageView conversationSwipeReadIcon;

  @NonNull
  public final YaaniImageView conversationSwipeFlagIcon;

  @NonNull
  public final YaaniImageView conversationCounterIcon;

  @NonNull
  public final YaaniTextView conversationSwipeReadText;

  @NonNull
  public final YaaniTextView conversationSwipeFlagText;

  @NonNull
  public final YaaniTextView conversationSwipeReplyText;

  @NonNull
  public final YaaniTextView conversationSwipeDeleteText;

  @NonNull
  public final YaaniTextView conversationSwipeMoreText;

  @NonNull
  public final YaaniTextView conversationListItemCountText;

  @NonNull
  public final FrameLayout conversationCounterLayout;

  /**
   * This field is an alias of contentBinding, because the constructor assigns the same object to
   * both.
   */
  @NonNull
  public final ItemMailListContentBinding content;

  /**
   * The parameter order must match the argument order in bind exactly. Many parameters share a
   * type, so swapping two YaaniTextView or LinearLayout arguments still compiles but binds the
   * wrong views.
   */
  private ItemMailListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ItemMailListContentBinding contentBinding, @NonNull YaaniImageView avatarImage,
      @NonNull FrameLayout badgeFrame, @NonNull YaaniTextView senderText,
      @NonNull YaaniImageView starIcon, @NonNull LinearLayout attachmentLayout,
      @NonNull YaaniTextView subjectText, @NonNull YaaniImageView flagIcon,
      @NonNull LinearLayout dateLayout, @NonNull YaaniTextView dateText,
      @NonNull YaaniImageView pinIcon, @NonNull LinearLayout snippetLayout,
      @NonNull YaaniTextView snippetText, @NonNull YaaniImageView labelIcon,
      @NonNull LinearLayout tagLayout, @NonNull YaaniTextView tagText,
      @NonNull YaaniImageView statusIcon, @NonNull LinearLayout extraLayout,
      @NonNull YaaniTextView extraText, @NonNull View dividerView,
      @NonNull FrameLayout swipeBackFrame, @NonNull SwipeLayout swipeLayout,
      @NonNull LinearLayout actionLayout, @NonNull LinearLayout conversationSwipeReadLayout, @NonNull LinearLayout conversationSwipeFlagLayout, @NonNull LinearLayout conversationSwipeReplyLayout, @NonNull LinearLayout conversationSwipeMoreLayout, @NonNull LinearLayout conversationSwipeDeleteLayout, @NonNull YaaniImageView conversationSwipeReadIcon, @NonNull YaaniImageView conversationSwipeFlagIcon, @NonNull YaaniImageView conversationCounterIcon, @NonNull YaaniTextView conversationSwipeReadText, @NonNull YaaniTextView conversationSwipeFlagText, @NonNull YaaniTextView conversationSwipeReplyText, @NonNull YaaniTextView conversationSwipeDeleteText, @NonNull YaaniTextView conversationSwipeMoreText, @NonNull YaaniTextView conversationListItemCountText, @NonNull FrameLayout conversationCounterLayout) {
    // The order of these assignments does not matter, since each final field is set once from its
    // matching parameter.
    this.rootView = rootView;
    this.conversationSwipeReadLayout = conversationSwipeReadLayout;
    this.conversationSwipeFlagLayout = conversationSwipeFlagLayout;
    this.conversationSwipeReplyLayout = conversationSwipeReplyLayout;
    this.conversationSwipeMoreLayout = conversationSwipeMoreLayout;
    this.conversationSwipeDeleteLayout = conversationSwipeDeleteLayout;
    this.conversationSwipeReadIcon = conversationSwipeReadIcon;
    this.conversationSwipeFlagIcon = conversationSwipeFlagIcon;
    this.conversationCounterIcon = conversationCounterIcon;
    this.conversationSwipeReadText = conversationSwipeReadText;
    this.conversationSwipeFlagText = conversationSwipeFlagText;
    this.conversationSwipeReplyText = conversationSwipeReplyText;
    this.conversationSwipeDeleteText = conversationSwipeDeleteText;
    this.conversationSwipeMoreText = conversationSwipeMoreText;
    this.conversationListItemCountText = conversationListItemCountText;
    this.conversationCounterLayout = conversationCounterLayout;
    this.content = contentBinding;
    this.contentBinding = contentBinding;
    this.avatarImage = avatarImage;
    this.badgeFrame = badgeFrame;
    this.senderText = senderText;
    this.starIcon = starIcon;
    this.attachmentLayout = attachmentLayout;
    this.subjectText = subjectText;
    this.flagIcon = flagIcon;
    this.dateLayout = dateLayout;
    this.dateText = dateText;
    this.pinIcon = pinIcon;
    this.snippetLayout = snippetLayout;
    this.snippetText = snippetText;
    this.labelIcon = labelIcon;
    this.tagLayout = tagLayout;
    this.tagText = tagText;
    this.statusIcon = statusIcon;
    this.extraLayout = extraLayout;
    this.extraText = extraText;
    this.dividerView = dividerView;
    this.swipeBackFrame = swipeBackFrame;
    this.swipeLayout = swipeLayout;
    this.actionLayout = actionLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes from the layout file are not applied; the
    // three-argument form with a parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached, so the layout root comes back instead of the parent, and bind
    // casts that root to LinearLayoutCompat.
    View root = inflater.inflate(LayoutIds.item_mail_list, parent, false);
    // Attaching by hand requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws while the row is already a child of
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ItemMailListBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the error.
    int id;
    // A failed lookup breaks here and skips the constructor call, and the code after the block
    // reports id, the first view found missing in the order below.
    missingId: {
      id = ViewIds.mail_list_content;
      // The content view is looked up as a plain View and then bound on its own, so its inner ids
      // are searched under this view rather than under the row root.
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // Binding the nested layout can throw its own NullPointerException for one of its missing
      // views, before any later row view is checked, and the message then names the inner id.
      ItemMailListContentBinding binding_contentBinding = ItemMailListContentBinding.bind(contentBinding);

      // Row-level lookups resume only after the nested content binding has fully succeeded.
      id = ViewIds.mail_list_avatar_image;
      YaaniImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.mail_list_badge_frame;
      FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
      if (badgeFrame == null) {
        break missingId;
      }

      id = ViewIds.mail_list_sender_text;
      YaaniTextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = ViewIds.mail_list_star_icon;
      YaaniImageView starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = ViewIds.mail_list_attachment_layout;
      LinearLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_list_subject_text;
      YaaniTextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }

      id = ViewIds.mail_list_flag_icon;
      YaaniImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = ViewIds.mail_list_date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_list_date_text;
      YaaniTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.mail_list_pin_icon;
      YaaniImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = ViewIds.mail_list_snippet_layout;
      LinearLayout snippetLayout = ViewBindings.findChildViewById(rootView, id);
      if (snippetLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_list_snippet_text;
      YaaniTextView snippetText = ViewBindings.findChildViewById(rootView, id);
      if (snippetText == null) {
        break missingId;
      }

      id = ViewIds.mail_list_label_icon;
      YaaniImageView labelIcon = ViewBindings.findChildViewById(rootView, id);
      if (labelIcon == null) {
        break missingId;
      }

      id = ViewIds.mail_list_tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_list_tag_text;
      YaaniTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = ViewIds.mail_list_status_icon;
      YaaniImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = ViewIds.mail_list_extra_layout;
      LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_list_extra_text;
      YaaniTextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = ViewIds.mail_list_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.mail_list_swipe_back_frame;
      FrameLayout swipeBackFrame = ViewBindings.findChildViewById(rootView, id);
      if (swipeBackFrame == null) {
        break missingId;
      }

      // The generic lookup is cast to the declared local type by this assignment, so a different
      // view class under this id throws ClassCastException instead of reaching the null check.
      id = ViewIds.mail_list_swipe_layout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_list_action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // These ids come from R.id directly while the earlier ones come from ViewIds. Both are int
      // resource ids, fed to the same lookup and the same error path.
      id = com.sysabex.yaaniemail.R.id.conversation_swipe_read_layout;
      LinearLayout conversationSwipeReadLayout = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeReadLayout == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_flag_layout;
      LinearLayout conversationSwipeFlagLayout = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeFlagLayout == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_reply_layout;
      LinearLayout conversationSwipeReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeReplyLayout == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_more_layout;
      LinearLayout conversationSwipeMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeMoreLayout == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_delete_layout;
      LinearLayout conversationSwipeDeleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeDeleteLayout == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_read_icon;
      YaaniImageView conversationSwipeReadIcon = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeReadIcon == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_flag_icon;
      YaaniImageView conversationSwipeFlagIcon = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeFlagIcon == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_counter_icon;
      YaaniImageView conversationCounterIcon = ViewBindings.findChildViewById(rootView, id);
      if (conversationCounterIcon == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_read_text;
      YaaniTextView conversationSwipeReadText = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeReadText == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_flag_text;
      YaaniTextView conversationSwipeFlagText = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeFlagText == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_reply_text;
      YaaniTextView conversationSwipeReplyText = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeReplyText == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_delete_text;
      YaaniTextView conversationSwipeDeleteText = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeDeleteText == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_swipe_more_text;
      YaaniTextView conversationSwipeMoreText = ViewBindings.findChildViewById(rootView, id);
      if (conversationSwipeMoreText == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.conversation_list_item_count_text;
      YaaniTextView conversationListItemCountText = ViewBindings.findChildViewById(rootView, id);
      if (conversationListItemCountText == null) {
        break missingId;
      }

      // This is the last required view; once it is found, every lookup has succeeded and the block
      // returns.
      id = com.sysabex.yaaniemail.R.id.conversation_counter_layout;
      FrameLayout conversationCounterLayout = ViewBindings.findChildViewById(rootView, id);
      if (conversationCounterLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat without a check, and the argument list must line up
      // position by position with the constructor's parameters.
      return new ItemMailListBinding((LinearLayoutCompat) rootView, binding_contentBinding,
          avatarImage, badgeFrame, senderText, starIcon, attachmentLayout, subjectText, flagIcon,
          dateLayout, dateText, pinIcon, snippetLayout, snippetText, labelIcon, tagLayout, tagText,
          statusIcon, extraLayout, extraText, dividerView, swipeBackFrame, swipeLayout,
          actionLayout, conversationSwipeReadLayout, conversationSwipeFlagLayout, conversationSwipeReplyLayout, conversationSwipeMoreLayout, conversationSwipeDeleteLayout, conversationSwipeReadIcon, conversationSwipeFlagIcon, conversationCounterIcon, conversationSwipeReadText, conversationSwipeFlagText, conversationSwipeReplyText, conversationSwipeDeleteText, conversationSwipeMoreText, conversationListItemCountText, conversationCounterLayout);
    }
    // getResourceName turns the failing int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
