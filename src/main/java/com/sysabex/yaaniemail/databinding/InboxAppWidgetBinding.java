/*
 * Maps the inbox widget layout to typed fields under a LinearLayout root: a refresh button, a
 * logo, a header row, a mail list, an empty-state text and a title. bind searches below the root
 * in that order and returns a binding only when all six are present. The inflate overloads load
 * the layout and delegate to bind, so every path to an instance passes those checks.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InboxAppWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final ImageView logoImage;

  /**
   * A LinearLayout child of the layout, separate from the LinearLayout root that getRoot returns.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ListView mailList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView titleText;

  /**
   * Private; the only caller is bind, which supplies the six views in the same order as the
   * fields.
   */
  private InboxAppWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageButton refreshButton,
      @NonNull ImageView logoImage, @NonNull LinearLayout headerLayout, @NonNull ListView mailList,
      @NonNull TextView emptyText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.refreshButton = refreshButton;
    this.logoImage = logoImage;
    this.headerLayout = headerLayout;
    this.mailList = mailList;
    this.emptyText = emptyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxAppWidgetBinding bind(@NonNull View rootView) {
    // The first missing required view leaves the block and its ID is reported below.
    int id;
    // Six lookups, each setting id first. For example, a layout lacking only the empty text passes
    // four checks and exits with id set to ViewIds.widget_empty_text.
    missingId: {
      id = ViewIds.widget_refresh_button;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = ViewIds.widget_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ViewIds.widget_header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.widget_mail_list;
      ListView mailList = ViewBindings.findChildViewById(rootView, id);
      if (mailList == null) {
        break missingId;
      }

      id = ViewIds.widget_empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ViewIds.widget_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; otherwise ClassCastException is
      // thrown instead of the missing-view exception.
      return new InboxAppWidgetBinding((LinearLayout) rootView, refreshButton, logoImage, headerLayout, mailList,
          emptyText, titleText);
    }
    // The failing ID is turned back into its resource name so the exception reads as
    // package:type/name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static InboxAppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the returned root stands alone until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxAppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root rather than the parent.
    View root = inflater.inflate(LayoutIds.inbox_app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
