/*
 * Binds the inbox widget's load-more layout, a RelativeLayout root with a single TextView, which
 * is reached through inflate (always ending in bind) or by calling bind directly on an inflated
 * view.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;

public final class ItemInboxWidgetLoadMoreButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView loadMoreText;

  private ItemInboxWidgetLoadMoreButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView loadMoreText) {
    this.rootView = rootView;
    this.loadMoreText = loadMoreText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInboxWidgetLoadMoreButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInboxWidgetLoadMoreButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than the parent. Attaching,
    // if requested, is done next by hand and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_inbox_widget_load_more_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInboxWidgetLoadMoreButtonBinding bind(@NonNull View rootView) {
    // With only one view there is no labelled block, and the null check below throws at once with
    // the missing id.
    TextView loadMoreText =
        ViewBindings.findChildViewById(rootView, ViewIds.inbox_widget_load_more_text);
    if (loadMoreText == null) {
      int id = ViewIds.inbox_widget_load_more_text;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a RelativeLayout, or this cast throws ClassCastException.
    return new ItemInboxWidgetLoadMoreButtonBinding((RelativeLayout) rootView, loadMoreText);
  }
}
