/*
 * Wraps the inflated item_choice_action layout, a RelativeLayout with an icon and a label, so
 * callers reach both child views through final fields instead of looking them up again. Both
 * inflate overloads end in bind, which finds the children by id and then either builds the binding
 * or throws an exception naming the first view it could not find.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemChoiceActionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final YaaniImageView icon;

  @NonNull
  public final YaaniTextView label;

  private ItemChoiceActionBinding(@NonNull RelativeLayout root,
      @NonNull YaaniImageView icon, @NonNull YaaniTextView label) {
    this.root = root;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemChoiceActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, attachToParent has to be false, because there is nothing to add the root to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChoiceActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflater still takes layout
    // params from parent but returns the layout root that bind needs. addView then does the
    // attaching, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_choice_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChoiceActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The icon is looked up before the label, so when both are missing the message names the
    // icon's id.
    missingId: {
      id = ViewIds.choice_action_icon;
      YaaniImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.choice_action_label;
      YaaniTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a root of any other type fails here
      // with ClassCastException.
      return new ItemChoiceActionBinding((RelativeLayout) rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
