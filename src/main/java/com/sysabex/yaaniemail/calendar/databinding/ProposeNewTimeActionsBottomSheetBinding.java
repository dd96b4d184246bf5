/*
 * Binds the propose-new-time actions bottom sheet layout, a LinearLayout root holding an icon, two
 * text views and a divider. Both inflate overloads end in bind, which resolves the four children
 * by id in the order icon, first text, second text, divider. A binding is built only when all four
 * resolve. The first null lookup skips the rest and raises a NullPointerException carrying that
 * id's resource name.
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

public final class ProposeNewTimeActionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final View divider;

  @NonNull
  public final YaaniImageView iconImage;

  @NonNull
  public final YaaniTextView firstText;

  @NonNull
  public final YaaniTextView secondText;

  /**
   * The constructor takes the divider last while the fields list it first. firstText and
   * secondText share a type, so swapping their arguments would compile and wire each field to the
   * other view.
   */
  private ProposeNewTimeActionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniImageView iconImage, @NonNull YaaniTextView firstText,
      @NonNull YaaniTextView secondText, @NonNull View divider) {
    this.root = rootView;
    this.divider = divider;
    this.iconImage = iconImage;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProposeNewTimeActionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProposeNewTimeActionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards keeps the returned view the sheet root, which
    // bind needs for its child lookups.
    View root = inflater.inflate(CalendarLayouts.propose_new_time_actions_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProposeNewTimeActionsBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last; it names the view that is missing.
    int id;
    // For example, if the icon and first text are found but propose_second_text is absent, id
    // equals that constant at the break and the divider is never looked up.
    missingId: {
      id = CalendarIds.propose_icon_image;
      YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = CalendarIds.propose_first_text;
      YaaniTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = CalendarIds.propose_second_text;
      YaaniTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = CalendarIds.propose_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four lookups succeed, so a wrong root type
      // surfaces as ClassCastException here.
      return new ProposeNewTimeActionsBottomSheetBinding((LinearLayout) rootView, iconImage,
          firstText, secondText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
