/*
 * Binds the suggestion row layout with a remove icon, exposing a LinearLayout root, a
 * YaaniImageView and a YaaniTextView. inflate creates the row and calls bind. bind looks up the
 * icon first and the text second, returns a binding only when both are found, and otherwise throws
 * with the missing id's resource name.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

public final class ItemSuggestionWithRemoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final YaaniImageView removeIcon;

  @NonNull
  public final YaaniTextView suggestionText;

  /**
   * Private so instances come only from bind, after both children have been checked for null.
   */
  private ItemSuggestionWithRemoveBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniImageView removeIcon, @NonNull YaaniTextView suggestionText) {
    this.root = rootView;
    this.removeIcon = removeIcon;
    this.suggestionText = suggestionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSuggestionWithRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached, with no parent to resolve its layout_ attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestionWithRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating so the returned view is always the row itself,
    // which is what bind expects.
    View root = inflater.inflate(CalendarLayouts.item_suggestion_with_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestionWithRemoveBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last; it names the view that is missing.
    int id;
    // If both children are missing, only suggestion_remove_icon is reported, because the lookup
    // stops at the first failure.
    missingId: {
      id = CalendarIds.suggestion_remove_icon;
      YaaniImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      id = CalendarIds.suggestion_text;
      YaaniTextView suggestionText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionText == null) {
        break missingId;
      }

      return new ItemSuggestionWithRemoveBinding((LinearLayout) rootView, removeIcon,
          suggestionText);
    }
    // Reached only through a break, when id still holds the last id assigned, the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
