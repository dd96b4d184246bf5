/*
 * Binds the AI response layout. inflate inflates AiLayouts.contentAiResponse, and bind looks up
 * thirteen required child views in a fixed order: icons, divider, header and content containers,
 * sender, date and time texts, the streaming response text and the footer. The first missing view
 * aborts the lookup, and its resource name goes into a NullPointerException. Otherwise all views
 * are handed to the private constructor, so every public field of a returned binding is non-null.
 */
package com.sysabex.yaaniemail.aifeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.aifeature.AiIds;
import com.sysabex.yaaniemail.aifeature.AiLayouts;
import com.sysabex.yaaniemail.widgets.StreamingTextView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

public final class ContentAiResponseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniTextView dateText;

  @NonNull
  public final YaaniImageView dislikeIcon;

  /**
   * Typed as a plain View, so any widget carrying the divider ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final YaaniTextView footerText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final YaaniTextView senderText;

  @NonNull
  public final YaaniImageView shareIcon;

  @NonNull
  public final YaaniImageView likeIcon;

  /**
   * The generic lookup result is assigned to this type, so a view of another class under this ID
   * fails with ClassCastException rather than taking the missing-ID path.
   */
  @NonNull
  public final StreamingTextView responseText;

  @NonNull
  public final YaaniImageView copyIcon;

  @NonNull
  public final YaaniTextView timeText;

  /**
   * Parameters follow the lookup order in bind, not the field order. With four YaaniImageView and
   * four YaaniTextView arguments, a reordering would compile silently.
   */
  private ContentAiResponseBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniImageView copyIcon, @NonNull YaaniImageView likeIcon,
      @NonNull YaaniImageView dislikeIcon, @NonNull YaaniImageView shareIcon,
      @NonNull View divider, @NonNull LinearLayout headerLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout frameContainer,
      @NonNull YaaniTextView senderText, @NonNull YaaniTextView dateText,
      @NonNull YaaniTextView timeText, @NonNull StreamingTextView responseText,
      @NonNull YaaniTextView footerText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.dislikeIcon = dislikeIcon;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.frameContainer = frameContainer;
    this.footerText = footerText;
    this.headerLayout = headerLayout;
    this.senderText = senderText;
    this.shareIcon = shareIcon;
    this.timeText = timeText;
    this.copyIcon = copyIcon;
    this.likeIcon = likeIcon;
    this.responseText = responseText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAiResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAiResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is added to the parent only when asked, and parent must be non-null in
    // that case.
    View root = inflater.inflate(AiLayouts.contentAiResponse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAiResponseBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so the throw below can name it.
    int id;
    missingId: {
      // Lookup order decides which ID is reported: with both dateText and footerText absent,
      // lookup stops at dateText and the message names it.
      id = AiIds.copyIcon;
      YaaniImageView copyIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = AiIds.likeIcon;
      YaaniImageView likeIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = AiIds.dislikeIcon;
      YaaniImageView dislikeIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dislikeIcon == null) {
        break missingId;
      }

      id = AiIds.shareIcon;
      YaaniImageView shareIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = AiIds.divider;
      // Required like the others even though it has no specific widget type; a layout without it
      // makes bind throw.
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = AiIds.headerLayout;
      LinearLayout headerLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = AiIds.contentLayout;
      ConstraintLayout contentLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = AiIds.frameContainer;
      FrameLayout frameContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = AiIds.senderText;
      YaaniTextView senderText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = AiIds.dateText;
      YaaniTextView dateText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = AiIds.timeText;
      YaaniTextView timeText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = AiIds.responseText;
      StreamingTextView responseText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (responseText == null) {
        break missingId;
      }

      id = AiIds.footerText;
      YaaniTextView footerText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the children's types were already
      // checked by each assignment above.
      return new ContentAiResponseBinding((ConstraintLayout) rootView, copyIcon, likeIcon,
          dislikeIcon, shareIcon, divider, headerLayout, contentLayout, frameContainer, senderText,
          dateText, timeText, responseText, footerText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
