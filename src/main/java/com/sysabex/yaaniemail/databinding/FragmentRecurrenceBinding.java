/*
 * Binds a ConstraintLayout-rooted recurrence layout holding a divider, an icon, five radio buttons
 * and their RadioGroup, a NestedScrollView, three text views and a toolbar. Each inflate overload
 * produces the root and calls bind. bind finds all thirteen children by id in a fixed order and
 * throws on the first one that is missing. Only bind uses the private constructor, so every field
 * of a returned binding is non-null. The binding stores references only, so checking or reading a
 * choice goes through the RadioButton and RadioGroup fields directly.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRecurrenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view type placed under recurrenceDivider satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final YaaniImageView iconImage;

  /**
   * The five buttons and radioGroup are held as independent references; the binding does nothing
   * to relate them.
   */
  @NonNull
  public final RadioButton firstRadioButton;

  @NonNull
  public final RadioButton secondRadioButton;

  @NonNull
  public final RadioButton thirdRadioButton;

  @NonNull
  public final RadioButton fourthRadioButton;

  @NonNull
  public final RadioButton fifthRadioButton;

  /**
   * scrollView is looked up after all five buttons, so if both it and a button are missing, the
   * button's id is the one reported.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final YaaniTextView firstTextView;

  @NonNull
  public final YaaniTextView secondTextView;

  @NonNull
  public final YaaniTextView thirdTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The argument order must match bind's return. Five RadioButton and three YaaniTextView
   * parameters sit in runs, so a swap would compile yet bind the wrong views.
   */
  private FragmentRecurrenceBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull YaaniImageView iconImage, @NonNull RadioButton firstRadioButton,
      @NonNull RadioButton secondRadioButton, @NonNull RadioButton thirdRadioButton,
      @NonNull RadioButton fourthRadioButton, @NonNull RadioButton fifthRadioButton,
      @NonNull NestedScrollView scrollView, @NonNull RadioGroup radioGroup,
      @NonNull YaaniTextView firstTextView, @NonNull YaaniTextView secondTextView,
      @NonNull YaaniTextView thirdTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.iconImage = iconImage;
    this.firstRadioButton = firstRadioButton;
    this.secondRadioButton = secondRadioButton;
    this.thirdRadioButton = thirdRadioButton;
    this.fourthRadioButton = fourthRadioButton;
    this.fifthRadioButton = fifthRadioButton;
    this.scrollView = scrollView;
    this.radioGroup = radioGroup;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecurrenceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout parameters are not generated and it stays unattached,
    // so the caller adds getRoot() to its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecurrenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout's own root; a true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(LayoutIds.fragmentRecurrence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecurrenceBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so a break leaves it on the missing view. Example: with the
    // divider and icon present but recurrenceFirstOption absent, the third check breaks and the
    // message names that radio button.
    int id;
    missingId: {
      id = ViewIds.recurrenceDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.recurrenceIcon;
      YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.recurrenceFirstOption;
      RadioButton firstRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioButton == null) {
        break missingId;
      }

      id = ViewIds.recurrenceSecondOption;
      RadioButton secondRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (secondRadioButton == null) {
        break missingId;
      }

      id = ViewIds.recurrenceThirdOption;
      RadioButton thirdRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdRadioButton == null) {
        break missingId;
      }

      id = ViewIds.recurrenceFourthOption;
      RadioButton fourthRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthRadioButton == null) {
        break missingId;
      }

      id = ViewIds.recurrenceFifthOption;
      RadioButton fifthRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthRadioButton == null) {
        break missingId;
      }

      id = ViewIds.recurrenceScroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.recurrenceRadioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = ViewIds.recurrenceFirstText;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ViewIds.recurrenceSecondText;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ViewIds.recurrenceThirdText;
      YaaniTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ViewIds.recurrenceToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return non-null; the ConstraintLayout cast throws
      // ClassCastException if rootView has another type.
      return new FragmentRecurrenceBinding((ConstraintLayout) rootView, dividerView, iconImage,
          firstRadioButton, secondRadioButton, thirdRadioButton, fourthRadioButton, fifthRadioButton,
          scrollView, radioGroup, firstTextView, secondTextView, thirdTextView, toolbar);
    }
    // The resource name replaces the raw integer in the message, so the missing view can be found
    // in the layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
