/*
 * Inflates the fragment_add_recovery_reminder layout, or wraps a root view that is already
 * inflated, and looks up five required child views by id into public final fields so callers need
 * no lookups of their own. Both inflate overloads end in bind, which does every lookup and is the
 * only place an instance is built. If any child is missing, bind throws rather than returning a
 * partly filled object.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAddRecoveryReminderBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniButton firstButton;

  @NonNull
  public final YaaniButton secondButton;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final YaaniTextView titleView;

  @NonNull
  public final YaaniTextView descriptionView;

  private FragmentAddRecoveryReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniButton firstButton, @NonNull YaaniButton secondButton,
      @NonNull YaaniImageView imageView, @NonNull YaaniTextView titleView,
      @NonNull YaaniTextView descriptionView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.imageView = imageView;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddRecoveryReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddRecoveryReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // because bind needs that root; parent still lets the inflater build layout params. Attaching
    // happens by hand next, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_recovery_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddRecoveryReminderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view not
    // found. On success, the return leaves the block before the throw.
    missingId: {
      id = R.id.firstButton;
      YaaniButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      YaaniButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleView;
      YaaniTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      YaaniTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new FragmentAddRecoveryReminderBinding((ConstraintLayout) rootView, firstButton,
          secondButton, imageView, titleView, descriptionView);
    }
    // Example: if firstButton is found but secondButton is absent, id is still R.id.secondButton,
    // and getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
