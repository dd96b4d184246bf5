/*
 * Inflates or wraps the AI assistant bottom-sheet layout and keeps typed references to its views,
 * all resolved once in bind. Both inflate overloads end in bind, which looks up each required
 * child by ID in a fixed order. The views of included sub-layouts are handed to their own binding
 * classes, and everything is then passed to the private constructor. The first ID that cannot be
 * found ends the lookup with a NullPointerException naming that resource, and the root view must
 * be a NestedScrollView.
 */
package com.sysabex.yaaniemail.aifeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.aifeature.AiIds;
import com.sysabex.yaaniemail.aifeature.AiLayouts;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAiAssistantBottomSheetBinding implements ViewBinding {
  /**
   * Holds the same object as aiRootScroll: bind casts the view it was given to NestedScrollView
   * and stores it in both fields, and getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final YaaniImageView aiClose;

  /**
   * Holds a binding object for an included sub-layout rather than a view; the views inside that
   * sub-layout are reached through its fields, and the same holds for the other Binding-typed
   * fields.
   */
  @NonNull
  public final ContentAiHighSpamRiskBinding aiContentHighSpamRisk;

  @NonNull
  public final ContentAiLowSpamRiskBinding aiContentLowSpamRisk;

  @NonNull
  public final ContentAiMenuOptionsBinding aiContentMenuOptions;

  @NonNull
  public final ContentAiResponseBinding aiContentResponse;

  @NonNull
  public final View aiDivider;

  @NonNull
  public final YaaniImageView aiInputAttach;

  @NonNull
  public final YaaniEditText aiInputField;

  @NonNull
  public final LinearLayout aiMenuActions;

  @NonNull
  public final LinearLayout aiMenuChips;

  @NonNull
  public final BottomSheetLanguagePickerBinding aiPickerLanguageRoot;

  @NonNull
  public final ProgressBar aiProgress;

  /**
   * Not looked up by ID: it is the root itself, because findChildViewById searches only the root's
   * children and their descendants, never the root view.
   */
  @NonNull
  public final NestedScrollView aiRootScroll;

  @NonNull
  public final YaaniTextView aiSubtitle;

  @NonNull
  public final YaaniTextView aiTitle;

  /**
   * Only reached from bind after every lookup has succeeded, so no argument is null. Several
   * parameters share a type (two YaaniImageView, two LinearLayout, two YaaniTextView, two
   * NestedScrollView), so swapping arguments in the call in bind still compiles and silently binds
   * the wrong view.
   */
  private FragmentAiAssistantBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull YaaniImageView aiClose, @NonNull ContentAiHighSpamRiskBinding aiContentHighSpamRisk,
      @NonNull ContentAiLowSpamRiskBinding aiContentLowSpamRisk,
      @NonNull ContentAiMenuOptionsBinding aiContentMenuOptions,
      @NonNull ContentAiResponseBinding aiContentResponse, @NonNull View aiDivider,
      @NonNull YaaniImageView aiInputAttach, @NonNull YaaniEditText aiInputField,
      @NonNull LinearLayout aiMenuActions, @NonNull LinearLayout aiMenuChips,
      @NonNull BottomSheetLanguagePickerBinding aiPickerLanguageRoot,
      @NonNull ProgressBar aiProgress, @NonNull NestedScrollView aiRootScroll,
      @NonNull YaaniTextView aiSubtitle, @NonNull YaaniTextView aiTitle) {
    this.rootView = rootView;
    this.aiClose = aiClose;
    this.aiContentHighSpamRisk = aiContentHighSpamRisk;
    this.aiContentLowSpamRisk = aiContentLowSpamRisk;
    this.aiContentMenuOptions = aiContentMenuOptions;
    this.aiContentResponse = aiContentResponse;
    this.aiDivider = aiDivider;
    this.aiInputAttach = aiInputAttach;
    this.aiInputField = aiInputField;
    this.aiMenuActions = aiMenuActions;
    this.aiMenuChips = aiMenuChips;
    this.aiPickerLanguageRoot = aiPickerLanguageRoot;
    this.aiProgress = aiProgress;
    this.aiRootScroll = aiRootScroll;
    this.aiSubtitle = aiSubtitle;
    this.aiTitle = aiTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentAiAssistantBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiAssistantBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than
    // parent, which is the view bind needs; passing parent still lets the inflater build layout
    // params for the root.
    View root = inflater.inflate(AiLayouts.fragment_ai_assistant_bottom_sheet, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in an order that differs from the field order. A found view of the wrong type
   * fails with ClassCastException at its assignment, not with the missing-view message.
   */
  @NonNull
  public static FragmentAiAssistantBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = AiIds.ai_close;
      YaaniImageView aiClose = ViewBindings.findChildViewById(rootView, id);
      if (aiClose == null) {
        break missingId;
      }

      id = AiIds.ai_divider;
      View aiDivider = ViewBindings.findChildViewById(rootView, id);
      if (aiDivider == null) {
        break missingId;
      }

      id = AiIds.ai_input_field;
      YaaniEditText aiInputField = ViewBindings.findChildViewById(rootView, id);
      if (aiInputField == null) {
        break missingId;
      }

      id = AiIds.ai_input_attach;
      YaaniImageView aiInputAttach = ViewBindings.findChildViewById(rootView, id);
      if (aiInputAttach == null) {
        break missingId;
      }

      id = AiIds.ai_picker_language_root;
      View aiPickerLanguageRoot = ViewBindings.findChildViewById(rootView, id);
      if (aiPickerLanguageRoot == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind propagates out of this method unchanged, because
      // no try block surrounds it.
      BottomSheetLanguagePickerBinding bindingAiPickerLanguageRoot = BottomSheetLanguagePickerBinding.bind(aiPickerLanguageRoot);

      id = AiIds.ai_content_low_spam_risk;
      View aiContentLowSpamRisk = ViewBindings.findChildViewById(rootView, id);
      if (aiContentLowSpamRisk == null) {
        break missingId;
      }
      ContentAiLowSpamRiskBinding bindingAiContentLowSpamRisk = ContentAiLowSpamRiskBinding.bind(aiContentLowSpamRisk);

      id = AiIds.ai_content_menu_options;
      View aiContentMenuOptions = ViewBindings.findChildViewById(rootView, id);
      if (aiContentMenuOptions == null) {
        break missingId;
      }
      ContentAiMenuOptionsBinding bindingAiContentMenuOptions = ContentAiMenuOptionsBinding.bind(aiContentMenuOptions);

      id = AiIds.ai_content_response;
      View aiContentResponse = ViewBindings.findChildViewById(rootView, id);
      if (aiContentResponse == null) {
        break missingId;
      }
      ContentAiResponseBinding bindingAiContentResponse = ContentAiResponseBinding.bind(aiContentResponse);

      id = AiIds.ai_content_high_spam_risk;
      View aiContentHighSpamRisk = ViewBindings.findChildViewById(rootView, id);
      if (aiContentHighSpamRisk == null) {
        break missingId;
      }
      ContentAiHighSpamRiskBinding bindingAiContentHighSpamRisk = ContentAiHighSpamRiskBinding.bind(aiContentHighSpamRisk);

      id = AiIds.ai_menu_actions;
      LinearLayout aiMenuActions = ViewBindings.findChildViewById(rootView, id);
      if (aiMenuActions == null) {
        break missingId;
      }

      id = AiIds.ai_menu_chips;
      LinearLayout aiMenuChips = ViewBindings.findChildViewById(rootView, id);
      if (aiMenuChips == null) {
        break missingId;
      }

      id = AiIds.ai_progress;
      ProgressBar aiProgress = ViewBindings.findChildViewById(rootView, id);
      if (aiProgress == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException, after all earlier lookups have
      // already run.
      NestedScrollView aiRootScroll = (NestedScrollView) rootView;

      id = AiIds.ai_title;
      YaaniTextView aiTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiTitle == null) {
        break missingId;
      }

      id = AiIds.ai_subtitle;
      YaaniTextView aiSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (aiSubtitle == null) {
        break missingId;
      }

      // rootView is cast a second time and passed both as the root and as aiRootScroll.
      return new FragmentAiAssistantBottomSheetBinding((NestedScrollView) rootView, aiClose,
          bindingAiContentHighSpamRisk, bindingAiContentLowSpamRisk, bindingAiContentMenuOptions,
          bindingAiContentResponse, aiDivider, aiInputAttach, aiInputField, aiMenuActions,
          aiMenuChips, bindingAiPickerLanguageRoot, aiProgress, aiRootScroll, aiSubtitle, aiTitle);
    }
    // Reached only through a break, so id holds the ID that failed; getResourceName turns it into
    // the package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
