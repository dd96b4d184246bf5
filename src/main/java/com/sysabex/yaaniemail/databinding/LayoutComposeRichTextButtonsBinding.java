/*
 * Binds the rich-text toolbar shown while composing. The root is a HorizontalScrollView that holds
 * nine toggle buttons, an icon, a radio group, a LinearLayout container, a divider and a label.
 * Either inflate method inflates the layout and passes it to bind, or a caller passes an existing
 * view straight to bind. bind resolves the children one by one in field order and stops at the
 * first one that cannot be found, throwing a NullPointerException with that id's resource name.
 * The scrollView field is not looked up. It is the root view itself, so it and getRoot() return
 * the same object.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.widgets.MailimToggleButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutComposeRichTextButtonsBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final MailimToggleButton toggleButton1;

  @NonNull
  public final MailimToggleButton toggleButton2;

  @NonNull
  public final MailimToggleButton toggleButton3;

  @NonNull
  public final MailimToggleButton toggleButton4;

  @NonNull
  public final MailimToggleButton toggleButton5;

  @NonNull
  public final MailimToggleButton toggleButton6;

  @NonNull
  public final MailimToggleButton toggleButton7;

  @NonNull
  public final MailimToggleButton toggleButton8;

  @NonNull
  public final MailimToggleButton toggleButton9;

  @NonNull
  public final YaaniImageView icon;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * This is the same object as rootView, cast once in bind, and not a nested scroll view.
   */
  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout container;

  /**
   * Typed as a plain View, so any view with the divider id satisfies this field and no cast can
   * fail for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final YaaniTextView label;

  /**
   * Sixteen positional parameters, nine of them of the same toggle-button type. Reordering
   * arguments at the call in bind would still compile but would attach buttons to the wrong
   * fields.
   */
  private LayoutComposeRichTextButtonsBinding(@NonNull final HorizontalScrollView rootView,
      @NonNull final MailimToggleButton toggleButton1,
      @NonNull final MailimToggleButton toggleButton2,
      @NonNull final MailimToggleButton toggleButton3,
      @NonNull final MailimToggleButton toggleButton4,
      @NonNull final MailimToggleButton toggleButton5,
      @NonNull final MailimToggleButton toggleButton6,
      @NonNull final MailimToggleButton toggleButton7,
      @NonNull final MailimToggleButton toggleButton8,
      @NonNull final MailimToggleButton toggleButton9, @NonNull final YaaniImageView icon,
      @NonNull final RadioGroup radioGroup, @NonNull final HorizontalScrollView scrollView,
      @NonNull final LinearLayout container, @NonNull final View divider,
      @NonNull final YaaniTextView label) {
    this.rootView = rootView;
    this.toggleButton1 = toggleButton1;
    this.toggleButton2 = toggleButton2;
    this.toggleButton3 = toggleButton3;
    this.toggleButton4 = toggleButton4;
    this.toggleButton5 = toggleButton5;
    this.toggleButton6 = toggleButton6;
    this.toggleButton7 = toggleButton7;
    this.toggleButton8 = toggleButton8;
    this.toggleButton9 = toggleButton9;
    this.icon = icon;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.container = container;
    this.divider = divider;
    this.label = label;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutComposeRichTextButtonsBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the toolbar is inflated detached and without container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComposeRichTextButtonsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is always the scroll-view root.
    // Manual attachment afterwards requires a non-null parent.
    final View view = inflater.inflate(AppLayouts.layout_compose_rich_text_buttons, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutComposeRichTextButtonsBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id.
    int id;
    // There are fourteen lookups here, from toggle_button_1 to rich_text_label. Only the first
    // missing id is reported. For example, if toggle_button_4 and divider are both absent, the
    // message names toggle_button_4, and the lookups after it are never run.
    missingId: {
      id = AppViewIds.toggle_button_1;
      final MailimToggleButton toggleButton1 = (MailimToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton1 == null) {
        break missingId;
      }

      id = AppViewIds.toggle_button_2;
      final MailimToggleButton toggleButton2 = (MailimToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton2 == null) {
        break missingId;
      }

      id = AppViewIds.toggle_button_3;
      final MailimToggleButton toggleButton3 = (MailimToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton3 == null) {
        break missingId;
      }

      id = AppViewIds.toggle_button_4;
      final MailimToggleButton toggleButton4 = (MailimToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton4 == null) {
        break missingId;
      }

      id = AppViewIds.toggle_button_5;
      final MailimToggleButton toggleButton5 = (MailimToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton5 == null) {
        break missingId;
      }

      id = AppViewIds.toggle_button_6;
      final MailimToggleButton toggleButton6 = (MailimToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton6 == null) {
        break missingId;
      }

      id = AppViewIds.toggle_button_7;
      final MailimToggleButton toggleButton7 = (MailimToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton7 == null) {
        break missingId;
      }

      id = AppViewIds.toggle_button_8;
      final MailimToggleButton toggleButton8 = (MailimToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton8 == null) {
        break missingId;
      }

      id = AppViewIds.toggle_button_9;
      final MailimToggleButton toggleButton9 = (MailimToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleButton9 == null) {
        break missingId;
      }

      id = AppViewIds.rich_text_icon;
      final YaaniImageView icon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppViewIds.radio_group;
      final RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // There is no lookup and no null check, because the root always exists. If the root is not a
      // HorizontalScrollView, a ClassCastException is thrown here before container, divider and
      // label are checked.
      final HorizontalScrollView scrollView = (HorizontalScrollView) rootView;

      id = AppViewIds.rich_text_container;
      final LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AppViewIds.divider;
      // No cast is needed for a plain View. A null result still ends the build, like every other
      // child.
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = AppViewIds.rich_text_label;
      final YaaniTextView label = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field. It is the same object that was
      // already stored as scrollView.
      return new LayoutComposeRichTextButtonsBinding((HorizontalScrollView) rootView, toggleButton1,
          toggleButton2, toggleButton3, toggleButton4, toggleButton5, toggleButton6, toggleButton7,
          toggleButton8, toggleButton9, icon, radioGroup, scrollView, container, divider, label);
    }
    // The message uses the resource name of the id set last before the break, which is the first
    // child found missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
