/*
 * Binds the choice-action dialog layout: inflate builds the tree from
 * LayoutIds.dialog_choice_action and bind fetches a RecyclerView, a FrameLayout wrapper, an image
 * view and a title text view by id, then keeps them in final fields. Lookups run list,
 * close_button_container, icon, title, and the first absent view ends binding with a
 * NullPointerException naming that id. Two fields are read from ids of other names: choiceWraper
 * comes from close_button_container and closeButton from icon.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class DialogChoiceActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the close_button_container id.
   */
  @NonNull
  public final FrameLayout choiceWraper;

  /**
   * Filled from the generic icon id.
   */
  @NonNull
  public final YaaniImageView closeButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final YaaniTextView title;

  private DialogChoiceActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout choiceWraper, @NonNull YaaniImageView closeButton,
      @NonNull RecyclerView list, @NonNull YaaniTextView title) {
    this.rootView = rootView;
    this.choiceWraper = choiceWraper;
    this.closeButton = closeButton;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoiceActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChoiceActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, reaches bind; the addView below
    // attaches it when asked.
    View root = inflater.inflate(LayoutIds.dialog_choice_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoiceActionBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource name.
    int id;
    // Example: if list is found but close_button_container is missing, id holds
    // close_button_container when the block is left, so that name is reported and icon and title
    // are not searched.
    missingId: {
      id = ViewIds.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.close_button_container;
      FrameLayout choiceWraper = ViewBindings.findChildViewById(rootView, id);
      if (choiceWraper == null) {
        break missingId;
      }

      id = ViewIds.icon;
      YaaniImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.title;
      YaaniTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogChoiceActionBinding((ConstraintLayout) rootView, choiceWraper, closeButton,
          list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
