/*
 * Binds the mail list footer layout, a FrameLayout root with a title and a subtitle TextView,
 * which is reached through inflate (which calls bind) or by calling bind on an existing view.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;

public final class ItemMailListFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView footerTitle;

  @NonNull
  public final TextView footerSubtitle;

  private ItemMailListFooterBinding(@NonNull FrameLayout rootView, @NonNull TextView footerTitle,
      @NonNull TextView footerSubtitle) {
    this.rootView = rootView;
    this.footerTitle = footerTitle;
    this.footerSubtitle = footerSubtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the FrameLayout root. addView below attaches it
    // when asked and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_mail_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailListFooterBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the error.
    int id;
    // A missing title skips the subtitle lookup and goes straight to the throw below with the
    // title's id.
    missingId: {
      id = ViewIds.mail_list_footer_title;
      TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      id = ViewIds.mail_list_footer_subtitle;
      TextView footerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (footerSubtitle == null) {
        break missingId;
      }

      // This line is reached only when both TextViews were found, and the root cast throws
      // ClassCastException if the layout root isn't a FrameLayout.
      return new ItemMailListFooterBinding((FrameLayout) rootView, footerTitle, footerSubtitle);
    }
    // The failing id is turned into its resource name, so the message shows the view's name rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
