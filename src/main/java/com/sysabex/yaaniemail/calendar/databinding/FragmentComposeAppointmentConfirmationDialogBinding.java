/*
 * Binds a dialog layout rooted in a ConstraintLayout: two radio buttons, title, subtitle, detail
 * and footer texts, and a Group. Either inflate overload creates the view tree and passes its root
 * to bind. bind looks up each child by id in order and throws on the first absent one, so a
 * returned binding has every field set. Nothing else is kept or wired.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

public final class FragmentComposeAppointmentConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatRadioButton firstOptionButton;

  /**
   * Filled from the id CalendarIds.dialogTitleText, not an id named after this field, so renaming
   * the field or the id does not update the other.
   */
  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniTextView detailText;

  @NonNull
  public final YaaniTextView footerText;

  /**
   * A Group changes the visibility of the views it references together; which views those are is
   * set in the layout, not here.
   */
  @NonNull
  public final Group detailsGroup;

  /**
   * The two buttons are found independently, and the binding adds no listener to either. Any
   * mutual exclusion between them comes from the layout or the caller.
   */
  @NonNull
  public final AppCompatRadioButton secondOptionButton;

  private FragmentComposeAppointmentConfirmationDialogBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatRadioButton firstOptionButton, @NonNull YaaniTextView titleText,
      @NonNull YaaniTextView subtitleText, @NonNull YaaniTextView detailText,
      @NonNull YaaniTextView footerText, @NonNull Group detailsGroup,
      @NonNull AppCompatRadioButton secondOptionButton) {
    this.root = root;
    this.firstOptionButton = firstOptionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.detailsGroup = detailsGroup;
    this.secondOptionButton = secondOptionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentComposeAppointmentConfirmationDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without LayoutParams, which matters when
    // the dialog's size depends on them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposeAppointmentConfirmationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. When attachToParent is true the parent must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(CalendarLayouts.fragmentComposeAppointmentConfirmationDialog,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposeAppointmentConfirmationDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = CalendarIds.firstOptionButton;
      AppCompatRadioButton firstOptionButton = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionButton == null) {
        break missingId;
      }

      id = CalendarIds.dialogTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = CalendarIds.subtitleText;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = CalendarIds.detailText;
      YaaniTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = CalendarIds.footerText;
      YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = CalendarIds.detailsGroup;
      Group detailsGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailsGroup == null) {
        break missingId;
      }

      id = CalendarIds.secondOptionButton;
      AppCompatRadioButton secondOptionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionButton == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the layout root is another class,
      // even when every child was found.
      return new FragmentComposeAppointmentConfirmationDialogBinding((ConstraintLayout) rootView,
          firstOptionButton, titleText, subtitleText, detailText, footerText, detailsGroup,
          secondOptionButton);
    }
    // Only reachable through a break, so id names the missing view; the lookup order decides which
    // one is reported when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
