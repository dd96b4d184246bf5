/*
 * Binds the low spam risk layout, whose root is a LinearLayout. bind looks up the icon, title and
 * description by ID and throws, naming the first ID that is missing.
 */
package com.sysabex.yaaniemail.aifeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.aifeature.AiIds;
import com.sysabex.yaaniemail.aifeature.AiLayouts;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

public final class ContentAiLowSpamRiskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as the root, so container and getRoot return one object.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final YaaniImageView icon;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView descriptionText;

  /**
   * The parameter order (icon, container, title, description) differs from the field order; bind
   * passes its arguments in this order.
   */
  private ContentAiLowSpamRiskBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniImageView icon, @NonNull LinearLayout container,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView descriptionText) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAiLowSpamRiskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAiLowSpamRiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AiLayouts.contentAiLowSpamRisk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAiLowSpamRiskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AiIds.lowSpamIcon;
      YaaniImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Taken from the root by cast rather than looked up, because findChildViewById searches only
      // below the view it is given and never matches that view itself.
      LinearLayout container = (LinearLayout) rootView;

      id = AiIds.lowSpamTitleText;
      YaaniTextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AiIds.lowSpamDescriptionText;
      YaaniTextView descriptionText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast at the container step already required a LinearLayout root, so this second cast
      // cannot fail.
      return new ContentAiLowSpamRiskBinding((LinearLayout) rootView, icon, container, titleText,
          descriptionText);
    }
    // Only the three looked-up IDs can appear in this message; the container never can.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
