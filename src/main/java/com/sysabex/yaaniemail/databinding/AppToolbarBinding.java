/*
 * Binds the toolbar layout's title text and up button to typed fields. inflate creates the tree
 * from R.layout.app_toolbar, bind looks up both children, and the private constructor stores them.
 * bind throws rather than return a partly filled binding.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.R;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Binding for the app toolbar included by the login screens: a title and an up button.
 */
public final class AppToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniTextView toolbarTitle;

  @NonNull
  public final YaaniImageView upButton;

  /**
   * Called only from bind, after both views are found.
   */
  private AppToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull YaaniTextView toolbarTitle, @NonNull YaaniImageView upButton) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
    this.upButton = upButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form, with no parent and no attaching.
   */
  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the toolbar's own root, which is what bind expects; attaching
    // then follows by hand.
    View root = inflater.inflate(R.layout.app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // The first view that is missing ends the block; its id is reported.
    int id;
    missingId: {
      id = R.id.toolbarTitle;
      YaaniTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.upButton;
      YaaniImageView upButton = ViewBindings.findChildViewById(rootView, id);
      if (upButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new AppToolbarBinding((ConstraintLayout) rootView, toolbarTitle, upButton);
    }
    // getResourceName gives the full name of the missing id, so the NullPointerException says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
