/*
 * Binds the alternate mail list row, whose root is a plain LinearLayout, to the same kinds of
 * children as ItemMailListBinding. The differences are a YaaniSwipeLayout in place of the library
 * swipe layout and a frameContainer typed as LinearLayout. Inflating item_mail_list_new and
 * binding directly both finish in bind. bind resolves the nested content block first through
 * ItemMailListContentBinding.bind and then each remaining id in turn. The first absent id stops
 * the chain and is named in a NullPointerException; otherwise bind returns a binding that holds
 * twenty final references.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.mails.R;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;
import com.sysabex.yaaniemail.widgets.swipe.YaaniSwipeLayout;

public final class ItemMailListNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the child found under R.id.contentBinding. Its getRoot() is that child, because
   * ItemMailListContentBinding.bind uses the view it receives as its root.
   */
  @NonNull
  public final ItemMailListContentBinding contentBinding;

  @NonNull
  public final YaaniImageView attachmentIcon;

  @NonNull
  public final LinearLayout attachmentContainer;

  @NonNull
  public final YaaniTextView countText;

  @NonNull
  public final YaaniImageView avatarImage;

  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final YaaniTextView dateText;

  @NonNull
  public final YaaniImageView flagIcon;

  @NonNull
  public final LinearLayout flagContainer;

  @NonNull
  public final YaaniTextView senderText;

  @NonNull
  public final YaaniImageView statusIcon;

  @NonNull
  public final LinearLayout statusContainer;

  @NonNull
  public final YaaniTextView subjectText;

  @NonNull
  public final YaaniImageView starIcon;

  @NonNull
  public final LinearLayout starContainer;

  @NonNull
  public final YaaniTextView previewText;

  @NonNull
  public final View divider;

  /**
   * A LinearLayout here, where ItemMailListBinding has a FrameLayout under the same id name, so
   * code shared by both rows can treat it only as a ViewGroup.
   */
  @NonNull
  public final LinearLayout frameContainer;

  @NonNull
  public final LinearLayout actionContainer;

  /**
   * Named swipeLayout but found under R.id.mailSwipeLayout, so a missing-view message for it names
   * mailSwipeLayout.
   */
  @NonNull
  public final YaaniSwipeLayout swipeLayout;

  /**
   * The parameter order differs from ItemMailListBinding's constructor: here actionContainer comes
   * before swipeLayout, and both positions must match the call at the end of bind.
   */
  private ItemMailListNewBinding(@NonNull LinearLayout rootView,
      @NonNull ItemMailListContentBinding contentBinding, @NonNull YaaniImageView attachmentIcon,
      @NonNull LinearLayout attachmentContainer, @NonNull YaaniTextView countText,
      @NonNull YaaniImageView avatarImage, @NonNull LinearLayout avatarContainer,
      @NonNull YaaniTextView dateText, @NonNull YaaniImageView flagIcon,
      @NonNull LinearLayout flagContainer, @NonNull YaaniTextView senderText,
      @NonNull YaaniImageView statusIcon, @NonNull LinearLayout statusContainer,
      @NonNull YaaniTextView subjectText, @NonNull YaaniImageView starIcon,
      @NonNull LinearLayout starContainer, @NonNull YaaniTextView previewText,
      @NonNull View divider, @NonNull LinearLayout frameContainer,
      @NonNull LinearLayout actionContainer, @NonNull YaaniSwipeLayout swipeLayout) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
    this.attachmentIcon = attachmentIcon;
    this.attachmentContainer = attachmentContainer;
    this.countText = countText;
    this.avatarImage = avatarImage;
    this.avatarContainer = avatarContainer;
    this.dateText = dateText;
    this.flagIcon = flagIcon;
    this.flagContainer = flagContainer;
    this.senderText = senderText;
    this.statusIcon = statusIcon;
    this.statusContainer = statusContainer;
    this.subjectText = subjectText;
    this.starIcon = starIcon;
    this.starContainer = starContainer;
    this.previewText = previewText;
    this.divider = divider;
    this.frameContainer = frameContainer;
    this.actionContainer = actionContainer;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailListNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root by itself; parent only shapes the root's layout params.
    // attachToParent true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_mail_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailListNewBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Because the content block is bound first, any view missing inside it raises the exception
      // from ItemMailListContentBinding.bind, naming the inner id before any of this row's own ids
      // are checked.
      id = R.id.contentBinding;
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      ItemMailListContentBinding binding_contentBinding = ItemMailListContentBinding.bind(contentBinding);

      id = R.id.attachmentIcon;
      YaaniImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.attachmentContainer;
      LinearLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.countText;
      YaaniTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      YaaniImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatarContainer;
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.dateText;
      YaaniTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.flagIcon;
      YaaniImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.flagContainer;
      LinearLayout flagContainer = ViewBindings.findChildViewById(rootView, id);
      if (flagContainer == null) {
        break missingId;
      }

      id = R.id.senderText;
      YaaniTextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      YaaniImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.subjectText;
      YaaniTextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }

      id = R.id.starIcon;
      YaaniImageView starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.starContainer;
      LinearLayout starContainer = ViewBindings.findChildViewById(rootView, id);
      if (starContainer == null) {
        break missingId;
      }

      id = R.id.previewText;
      YaaniTextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      LinearLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.actionContainer;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      // The id here is R.id.mailSwipeLayout, not the field's name. Since it is checked last, its
      // absence is reported only when all nineteen earlier lookups have succeeded.
      id = R.id.mailSwipeLayout;
      // YaaniSwipeLayout is reached through an unchecked generic cast, so a view of another class
      // under this id fails at this assignment with a ClassCastException.
      YaaniSwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout. LinearLayoutCompat does not extend LinearLayout, so a
      // LinearLayoutCompat root like item_mail_list's would fail this cast.
      return new ItemMailListNewBinding((LinearLayout) rootView, binding_contentBinding,
          attachmentIcon, attachmentContainer, countText, avatarImage, avatarContainer, dateText,
          flagIcon, flagContainer, senderText, statusIcon, statusContainer, subjectText, starIcon,
          starContainer, previewText, divider, frameContainer, actionContainer, swipeLayout);
    }
    // Example: if every view is present except actionContainer and mailSwipeLayout, the chain
    // breaks at actionContainer. Only that name appears in the message, and the later swipe layout
    // goes unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
