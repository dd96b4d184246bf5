/*
 * Binds the AI warning layout, which ContentAiMenuOptionsBinding also binds for its embedded
 * warning. bind finds the icon, title and message by ID, uses the root ConstraintLayout as the
 * container, and throws naming the first missing ID.
 */
package com.sysabex.yaaniemail.aifeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.aifeature.AiIds;
import com.sysabex.yaaniemail.aifeature.AiLayouts;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

public final class ContentAiWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final YaaniTextView messageText;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniImageView warningIcon;

  /**
   * The parameter order is icon, container, title, message. The two YaaniTextView arguments could
   * be swapped without a compile error, so bind must keep this order.
   */
  private ContentAiWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniImageView warningIcon, @NonNull ConstraintLayout container,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView messageText) {
    this.rootView = rootView;
    this.container = container;
    this.messageText = messageText;
    this.titleText = titleText;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAiWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAiWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AiLayouts.contentAiWarning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAiWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout lacking every child reports the warning icon ID.
      id = AiIds.warningIcon;
      YaaniImageView warningIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // Cast rather than looked up, since findChildViewById never returns the view it searches
      // from. A non-ConstraintLayout root fails here, after the icon lookup has already succeeded.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = AiIds.warningTitleText;
      YaaniTextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AiIds.warningMessageText;
      YaaniTextView messageText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Passes the same root object twice, once as the root and once as container.
      return new ContentAiWarningBinding((ConstraintLayout) rootView, warningIcon, container,
          titleText, messageText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
