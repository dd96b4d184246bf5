/*
 * Wraps an inflated confirmation dialog layout so callers get typed references to its two radio
 * buttons, four text views and a ConstraintLayout Group without doing their own lookups. Callers
 * either use inflate, which builds the view tree and passes it to bind, or call bind directly on a
 * tree inflated elsewhere. The constructor is private, so bind is the only way to get an instance.
 * It succeeds only when all seven child views are present and the root is a ConstraintLayout;
 * otherwise it throws.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for `fragment_compose_appointment_confirmation_dialog`. */
public final class FragmentComposeAppointmentConfirmationDialogBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to this type, so a tree with any other
   * root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatRadioButton firstRadioButton;

  @NonNull
  public final YaaniTextView firstTextView;

  @NonNull
  public final YaaniTextView secondTextView;

  @NonNull
  public final YaaniTextView thirdTextView;

  @NonNull
  public final YaaniTextView fourthTextView;

  /**
   * A ConstraintLayout Group, whose visibility setting applies to every view it references, so one
   * call can show or hide a set of the dialog's views.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final AppCompatRadioButton secondRadioButton;

  /**
   * Private so every instance is created by bind after all required views have been found; the
   * fields are final and never reassigned.
   */
  private FragmentComposeAppointmentConfirmationDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatRadioButton firstRadioButton, @NonNull YaaniTextView firstTextView, @NonNull YaaniTextView secondTextView, @NonNull YaaniTextView thirdTextView, @NonNull YaaniTextView fourthTextView, @NonNull Group group, @NonNull AppCompatRadioButton secondRadioButton) {
    this.root = root;
    this.firstRadioButton = firstRadioButton;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.group = group;
    this.secondRadioButton = secondRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view that was passed to bind, as the ViewBinding contract requires.
    return root;
  }

  @NonNull
  public static FragmentComposeAppointmentConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposeAppointmentConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater returns the
    // parent rather than the layout root when asked to attach, and bind needs the root. A non-null
    // container still supplies layout params.
    View root = inflater.inflate(LayoutIds.fragment_compose_appointment_confirmation_dialog, container, false);
    if (attachToParent) {
      // Attaching after inflation keeps the returned view as the layout root; on this path
      // container must be non-null.
      container.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposeAppointmentConfirmationDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id of the view
    // that was not found, for use in the error message.
    int id;
    // Lookups run in a fixed order and break at the first missing view, so only that view is
    // reported; on success the method returns from inside the block.
    missingId: {
      id = ViewIds.confirmationFirstRadioButton;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches.
      AppCompatRadioButton firstRadioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (firstRadioButton == null) {
        break missingId;
      }

      id = ViewIds.confirmationFirstText;
      YaaniTextView firstTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ViewIds.confirmationSecondText;
      YaaniTextView secondTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ViewIds.confirmationThirdText;
      YaaniTextView thirdTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ViewIds.confirmationFourthText;
      YaaniTextView fourthTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = ViewIds.confirmationGroup;
      Group group = (Group) ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ViewIds.confirmationSecondRadioButton;
      AppCompatRadioButton secondRadioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (secondRadioButton == null) {
        break missingId;
      }

      return new FragmentComposeAppointmentConfirmationDialogBinding((ConstraintLayout) rootView, firstRadioButton, firstTextView, secondTextView, thirdTextView, fourthTextView, group, secondRadioButton);
    }
    // Reached only through a break. For example, if confirmationGroup is absent, the five earlier
    // lookups succeed and the message names the group's resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
