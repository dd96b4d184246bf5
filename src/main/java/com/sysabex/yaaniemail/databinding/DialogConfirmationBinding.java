/*
 * Binds the confirmation dialog layout: inflate builds it from LayoutIds.dialog_confirmation and
 * bind looks up the message, icon and title views under the root, in that order. All three are
 * required, and the first absent one stops binding with a NullPointerException carrying its
 * resource name. The binding keeps only the root and these three final view references.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class DialogConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniImageView icon;

  @NonNull
  public final YaaniTextView message;

  @NonNull
  public final YaaniTextView title;

  /**
   * Parameters run icon, message, title, unlike the lookup order in bind; message and title are
   * both YaaniTextView, so passing them swapped would still compile.
   */
  private DialogConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniImageView icon, @NonNull YaaniTextView message, @NonNull YaaniTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; attaching happens only through
    // the addView below.
    View root = inflater.inflate(LayoutIds.dialog_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmationBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource name.
    int id;
    // Example: if message and icon are found but title is not, id holds title at the break and the
    // message names it.
    missingId: {
      id = ViewIds.message;
      YaaniTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = ViewIds.icon;
      YaaniImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.title;
      YaaniTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogConfirmationBinding((ConstraintLayout) rootView, icon, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
