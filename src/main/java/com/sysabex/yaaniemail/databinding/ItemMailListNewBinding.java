/*
 * Inflates or wraps the item_mail_list_new layout and exposes its child views as typed, non-null
 * fields. Both inflate overloads end in bind, which finds each required child by id under the
 * root, hands the content_binding child to ItemMailListContentBinding.bind, and passes everything
 * to the private constructor. The constructor also looks up nine conversation_swipe views itself
 * with findViewById, so a missing one fails there with its own message rather than through bind's
 * id report. All fields are final, so a binding stays tied to the one root it was built from.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;
import com.sysabex.yaaniemail.widgets.swipe.YaaniSwipeLayout;

public final class ItemMailListNewBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to LinearLayoutCompat only after every child
   * lookup succeeds, so a root of another type fails with a ClassCastException at that point.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Binding built over the content_binding child by its own bind method; the constructor stores
   * the same object in content as well.
   */
  @NonNull
  public final ItemMailListContentBinding contentBinding;

  @NonNull
  public final YaaniImageView checkImage;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final YaaniTextView senderText;

  @NonNull
  public final YaaniImageView starImage;

  @NonNull
  public final LinearLayout starLayout;

  @NonNull
  public final YaaniTextView dateText;

  @NonNull
  public final YaaniImageView flagImage;

  @NonNull
  public final LinearLayout flagLayout;

  @NonNull
  public final YaaniTextView subjectText;

  @NonNull
  public final YaaniImageView attachImage;

  @NonNull
  public final LinearLayout attachLayout;

  @NonNull
  public final YaaniTextView sizeText;

  @NonNull
  public final YaaniImageView moreImage;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final YaaniTextView labelText;

  /**
   * Held as a plain View, so bind accepts whatever widget class the layout uses for the divider
   * id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout frontLayout;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final YaaniSwipeLayout swipeLayout;

  /**
   * This and the following eight conversationSwipe fields are not constructor arguments: the
   * constructor finds them under rootView and throws NullPointerException with a "Missing required
   * view:" message naming the first one absent.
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
  public final YaaniTextView conversationSwipeReadText;

  @NonNull
  public final YaaniImageView conversationSwipeFlagIcon;

  @NonNull
  public final YaaniTextView conversationSwipeFlagText;

  /**
   * Alias of contentBinding: both are assigned from the one constructor argument, so work done
   * through either name affects the same views.
   */
  @NonNull
  public final ItemMailListContentBinding content;

  /**
   * Only bind calls this, after finding every argument view. Many parameters share a type, so
   * their order must match the argument list in bind's return statement; a swap between two
   * LinearLayout or two YaaniTextView parameters would compile and silently bind the wrong view.
   */
  private ItemMailListNewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ItemMailListContentBinding contentBinding, @NonNull YaaniImageView checkImage,
      @NonNull LinearLayout checkLayout, @NonNull YaaniTextView senderText,
      @NonNull YaaniImageView starImage, @NonNull LinearLayout starLayout,
      @NonNull YaaniTextView dateText, @NonNull YaaniImageView flagImage,
      @NonNull LinearLayout flagLayout, @NonNull YaaniTextView subjectText,
      @NonNull YaaniImageView attachImage, @NonNull LinearLayout attachLayout,
      @NonNull YaaniTextView sizeText, @NonNull YaaniImageView moreImage,
      @NonNull LinearLayout moreLayout, @NonNull YaaniTextView labelText,
      @NonNull View divider, @NonNull LinearLayout frontLayout,
      @NonNull LinearLayout backLayout, @NonNull YaaniSwipeLayout swipeLayout) {
    this.rootView = rootView;
    // findViewById searches rootView and all its descendants, and requireNonNull throws at once on
    // null, so construction stops at the first absent swipe view and no binding is returned.
    this.conversationSwipeReadLayout = Objects.requireNonNull(rootView.findViewById(com.sysabex.yaaniemail.R.id.conversation_swipe_read_layout), "Missing required view: conversation_swipe_read_layout");
    this.conversationSwipeFlagLayout = Objects.requireNonNull(rootView.findViewById(com.sysabex.yaaniemail.R.id.conversation_swipe_flag_layout), "Missing required view: conversation_swipe_flag_layout");
    this.conversationSwipeReplyLayout = Objects.requireNonNull(rootView.findViewById(com.sysabex.yaaniemail.R.id.conversation_swipe_reply_layout), "Missing required view: conversation_swipe_reply_layout");
    this.conversationSwipeMoreLayout = Objects.requireNonNull(rootView.findViewById(com.sysabex.yaaniemail.R.id.conversation_swipe_more_layout), "Missing required view: conversation_swipe_more_layout");
    this.conversationSwipeDeleteLayout = Objects.requireNonNull(rootView.findViewById(com.sysabex.yaaniemail.R.id.conversation_swipe_delete_layout), "Missing required view: conversation_swipe_delete_layout");
    this.conversationSwipeReadIcon = Objects.requireNonNull(rootView.findViewById(com.sysabex.yaaniemail.R.id.conversation_swipe_read_icon), "Missing required view: conversation_swipe_read_icon");
    this.conversationSwipeReadText = Objects.requireNonNull(rootView.findViewById(com.sysabex.yaaniemail.R.id.conversation_swipe_read_text), "Missing required view: conversation_swipe_read_text");
    this.conversationSwipeFlagIcon = Objects.requireNonNull(rootView.findViewById(com.sysabex.yaaniemail.R.id.conversation_swipe_flag_icon), "Missing required view: conversation_swipe_flag_icon");
    this.conversationSwipeFlagText = Objects.requireNonNull(rootView.findViewById(com.sysabex.yaaniemail.R.id.conversation_swipe_flag_text), "Missing required view: conversation_swipe_flag_text");
    this.content = contentBinding;
    this.contentBinding = contentBinding;
    this.checkImage = checkImage;
    this.checkLayout = checkLayout;
    this.senderText = senderText;
    this.starImage = starImage;
    this.starLayout = starLayout;
    this.dateText = dateText;
    this.flagImage = flagImage;
    this.flagLayout = flagLayout;
    this.subjectText = subjectText;
    this.attachImage = attachImage;
    this.attachLayout = attachLayout;
    this.sizeText = sizeText;
    this.moreImage = moreImage;
    this.moreLayout = moreLayout;
    this.labelText = labelText;
    this.divider = divider;
    this.frontLayout = frontLayout;
    this.backLayout = backLayout;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the root given to bind, which is the view callers attach; the child fields all sit
    // beneath it.
    return rootView;
  }

  @NonNull
  public static ItemMailListNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to generate layout params from, so the
    // root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout root itself, not the
    // parent; parent only supplies layout params. Attaching is done separately below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_mail_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailListNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = ViewIds.content_binding;
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root is found, before any of the remaining
      // nineteen ids here are checked.
      ItemMailListContentBinding binding_contentBinding = ItemMailListContentBinding.bind(contentBinding);

      id = ViewIds.mail_check_image;
      // findChildViewById returns a generic type, so this assignment also casts; a view found
      // under mail_check_image but of another class fails with ClassCastException instead of
      // taking the break.
      YaaniImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = ViewIds.mail_check_layout;
      LinearLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_sender_text;
      YaaniTextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = ViewIds.mail_star_image;
      YaaniImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      id = ViewIds.mail_star_layout;
      LinearLayout starLayout = ViewBindings.findChildViewById(rootView, id);
      if (starLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_date_text;
      YaaniTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.mail_flag_image;
      YaaniImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = ViewIds.mail_flag_layout;
      LinearLayout flagLayout = ViewBindings.findChildViewById(rootView, id);
      if (flagLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_subject_text;
      YaaniTextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }

      id = ViewIds.mail_attach_image;
      YaaniImageView attachImage = ViewBindings.findChildViewById(rootView, id);
      if (attachImage == null) {
        break missingId;
      }

      id = ViewIds.mail_attach_layout;
      LinearLayout attachLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_size_text;
      YaaniTextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = ViewIds.mail_more_image;
      YaaniImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = ViewIds.mail_more_layout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = ViewIds.mail_label_text;
      YaaniTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.front_layout;
      LinearLayout frontLayout = ViewBindings.findChildViewById(rootView, id);
      if (frontLayout == null) {
        break missingId;
      }

      id = ViewIds.back_layout;
      LinearLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = ViewIds.swipe_layout;
      YaaniSwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; a root that is both of the wrong type and
      // missing children is therefore reported as a missing id, not as a ClassCastException.
      return new ItemMailListNewBinding((LinearLayoutCompat) rootView, binding_contentBinding,
          checkImage, checkLayout, senderText, starImage, starLayout, dateText, flagImage,
          flagLayout, subjectText, attachImage, attachLayout, sizeText, moreImage, moreLayout,
          labelText, divider, frontLayout, backLayout, swipeLayout);
    }
    // getResourceName turns the numeric id into its "package:type/entry" form, so a missing date
    // view is reported with a name ending in id/mail_date_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
