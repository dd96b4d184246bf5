/*
 * Binds the rich-text button bar layout to typed fields under a ConstraintLayout root. The fields
 * are nine toggle buttons for alignment, lists and text styles, a close image button, a color
 * radio group, its container and a font-size text. bind finds all thirteen views in a fixed order
 * and builds the binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException with the resource name of the first missing view. Both inflate overloads
 * end in bind.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.MailimToggleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncludeComposeRichTextButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three alignment toggles are separate fields with no grouping between them in this class.
   */
  @NonNull
  public final MailimToggleButton alignLeftButton;

  @NonNull
  public final MailimToggleButton alignCenterButton;

  @NonNull
  public final MailimToggleButton alignRightButton;

  @NonNull
  public final MailimToggleButton boldButton;

  @NonNull
  public final MailimToggleButton bulletListButton;

  @NonNull
  public final MailimToggleButton numberedListButton;

  @NonNull
  public final MailimToggleButton italicButton;

  @NonNull
  public final MailimToggleButton underlineButton;

  @NonNull
  public final MailimToggleButton strikethroughButton;

  @NonNull
  public final AppCompatImageButton closeButton;

  /**
   * The color group and the color container are each required lookups of their own; neither is
   * reached through the other.
   */
  @NonNull
  public final RadioGroup colorGroup;

  @NonNull
  public final RelativeLayout colorContainer;

  @NonNull
  public final TextView fontSizeText;

  /**
   * Thirteen views plus the root. The parameter order matches the return in bind, so adding a view
   * means changing the fields, this constructor and bind together.
   */
  private IncludeComposeRichTextButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MailimToggleButton alignLeftButton, @NonNull MailimToggleButton alignCenterButton,
      @NonNull MailimToggleButton alignRightButton, @NonNull MailimToggleButton boldButton,
      @NonNull MailimToggleButton bulletListButton, @NonNull MailimToggleButton numberedListButton,
      @NonNull MailimToggleButton italicButton, @NonNull MailimToggleButton underlineButton,
      @NonNull MailimToggleButton strikethroughButton, @NonNull AppCompatImageButton closeButton,
      @NonNull RadioGroup colorGroup, @NonNull RelativeLayout colorContainer,
      @NonNull TextView fontSizeText) {
    this.rootView = rootView;
    this.alignLeftButton = alignLeftButton;
    this.alignCenterButton = alignCenterButton;
    this.alignRightButton = alignRightButton;
    this.boldButton = boldButton;
    this.bulletListButton = bulletListButton;
    this.numberedListButton = numberedListButton;
    this.italicButton = italicButton;
    this.underlineButton = underlineButton;
    this.strikethroughButton = strikethroughButton;
    this.closeButton = closeButton;
    this.colorGroup = colorGroup;
    this.colorContainer = colorContainer;
    this.fontSizeText = fontSizeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeComposeRichTextButtonsBinding bind(@NonNull View rootView) {
    // The first missing required view leaves the block and its ID is reported below.
    int id;
    // Thirteen lookups run in field order and stop at the first null. For example, a layout
    // without the strikethrough toggle passes eight checks and leaves id as
    // ViewIds.rich_text_strikethrough. It then never searches for the close button, the color
    // views or the font-size text.
    missingId: {
      id = ViewIds.rich_text_align_left;
      MailimToggleButton alignLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (alignLeftButton == null) {
        break missingId;
      }

      id = ViewIds.rich_text_align_center;
      MailimToggleButton alignCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (alignCenterButton == null) {
        break missingId;
      }

      id = ViewIds.rich_text_align_right;
      MailimToggleButton alignRightButton = ViewBindings.findChildViewById(rootView, id);
      if (alignRightButton == null) {
        break missingId;
      }

      id = ViewIds.rich_text_bold;
      MailimToggleButton boldButton = ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      id = ViewIds.rich_text_bullet_list;
      MailimToggleButton bulletListButton = ViewBindings.findChildViewById(rootView, id);
      if (bulletListButton == null) {
        break missingId;
      }

      id = ViewIds.rich_text_numbered_list;
      MailimToggleButton numberedListButton = ViewBindings.findChildViewById(rootView, id);
      if (numberedListButton == null) {
        break missingId;
      }

      id = ViewIds.rich_text_italic;
      MailimToggleButton italicButton = ViewBindings.findChildViewById(rootView, id);
      if (italicButton == null) {
        break missingId;
      }

      id = ViewIds.rich_text_underline;
      MailimToggleButton underlineButton = ViewBindings.findChildViewById(rootView, id);
      if (underlineButton == null) {
        break missingId;
      }

      id = ViewIds.rich_text_strikethrough;
      MailimToggleButton strikethroughButton = ViewBindings.findChildViewById(rootView, id);
      if (strikethroughButton == null) {
        break missingId;
      }

      // The close button is an AppCompatImageButton, not a toggle, so its typed lookup differs
      // from the nine before it.
      id = ViewIds.rich_text_close;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.rich_text_color_group;
      RadioGroup colorGroup = ViewBindings.findChildViewById(rootView, id);
      if (colorGroup == null) {
        break missingId;
      }

      id = ViewIds.rich_text_color_container;
      RelativeLayout colorContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorContainer == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means all thirteen views were
      // found.
      id = ViewIds.rich_text_font_size;
      TextView fontSizeText = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new IncludeComposeRichTextButtonsBinding((ConstraintLayout) rootView, alignLeftButton,
          alignCenterButton, alignRightButton, boldButton, bulletListButton, numberedListButton,
          italicButton, underlineButton, strikethroughButton, closeButton, colorGroup, colorContainer,
          fontSizeText);
    }
    // getResourceName maps the numeric ID back to package:type/name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static IncludeComposeRichTextButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeComposeRichTextButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToRoot were true, the inflater would return the parent instead of the layout root,
    // and bind would search the wrong view. Attaching is therefore done by hand in the next lines.
    View root = inflater.inflate(LayoutIds.include_compose_rich_text_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
