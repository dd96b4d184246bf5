/*
 * Binds the high spam risk layout. inflate inflates AiLayouts.contentAiHighSpamRisk, and bind
 * looks up nine required views in a fixed order, stopping at the first one missing and throwing an
 * exception that names its ID. On success every public field is non-null, and the root itself is
 * exposed only through getRoot.
 */
package com.sysabex.yaaniemail.aifeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.aifeature.AiIds;
import com.sysabex.yaaniemail.aifeature.AiLayouts;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

public final class ContentAiHighSpamRiskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final YaaniImageView icon;

  @NonNull
  public final YaaniTextView firstText;

  @NonNull
  public final YaaniTextView secondText;

  @NonNull
  public final YaaniTextView thirdText;

  @NonNull
  public final ConstraintLayout secondContainer;

  @NonNull
  public final Flow textFlow;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView descriptionText;

  /**
   * Parameters come in lookup order while fields are assigned in declaration order; the call in
   * bind relies on this parameter order.
   */
  private ContentAiHighSpamRiskBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniTextView firstText, @NonNull YaaniTextView secondText,
      @NonNull YaaniTextView thirdText, @NonNull Flow textFlow, @NonNull YaaniImageView icon,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout secondContainer,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView descriptionText) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.secondContainer = secondContainer;
    this.textFlow = textFlow;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAiHighSpamRiskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAiHighSpamRiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attaching happens only through addView; a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(AiLayouts.contentAiHighSpamRisk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAiHighSpamRiskBinding bind(@NonNull View rootView) {
    // Lookups run top to bottom, so if both thirdText and descriptionText are missing, the message
    // names thirdText.
    int id;
    missingId: {
      id = AiIds.firstText;
      YaaniTextView firstText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = AiIds.secondText;
      YaaniTextView secondText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = AiIds.thirdText;
      YaaniTextView thirdText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = AiIds.textFlow;
      Flow textFlow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textFlow == null) {
        break missingId;
      }

      // The icon field is found under AiIds.warningIcon, the same ID ContentAiWarningBinding uses
      // for its warningIcon.
      id = AiIds.warningIcon;
      YaaniImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Unlike the low-risk and warning bindings, container here is a separate child found by ID,
      // not the root.
      id = AiIds.highSpamContainer;
      ConstraintLayout container = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AiIds.secondContainer;
      ConstraintLayout secondContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = AiIds.highSpamTitleText;
      YaaniTextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AiIds.highSpamDescriptionText;
      YaaniTextView descriptionText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // Five of these arguments are YaaniTextView, so swapping two would still compile and bind
      // the wrong views; keep this order aligned with the constructor.
      return new ContentAiHighSpamRiskBinding((ConstraintLayout) rootView, firstText, secondText,
          thirdText, textFlow, icon, container, secondContainer, titleText, descriptionText);
    }
    // The exception carries the resource name of whichever ID was last assigned before the break.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
