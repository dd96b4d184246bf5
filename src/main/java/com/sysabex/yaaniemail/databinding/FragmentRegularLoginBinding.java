package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the views of the regular login layout, found once at bind time so
 * callers never search the tree again. Every field is non-null because bind throws before
 * construction if any view is absent.
 */
public final class FragmentRegularLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final YaaniButton button;

  @NonNull
  public final YaaniEditText editText;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final YaaniTextInputLayout inputLayout;

  /**
   * Wraps the included toolbar layout in its own binding rather than exposing the raw view.
   */
  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniTextView titleText;

  private FragmentRegularLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull YaaniButton button, @NonNull YaaniEditText editText,
      @NonNull YaaniImageView imageView, @NonNull YaanitoolbarBinding toolbarBinding,
      @NonNull NestedScrollView scrollView, @NonNull YaaniTextInputLayout inputLayout,
      @NonNull YaaniTextView titleText, @NonNull LinearLayout linearLayout,
      @NonNull YaaniTextView subtitleText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.button = button;
    this.editText = editText;
    this.imageView = imageView;
    this.toolbarBinding = toolbarBinding;
    this.scrollView = scrollView;
    this.inputLayout = inputLayout;
    this.titleText = titleText;
    this.linearLayout = linearLayout;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegularLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegularLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still supply layout params, then adds the view
    // by hand only when asked. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(LayoutIds.fragment_regular_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegularLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.button;
      YaaniButton button = (YaaniButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.editText;
      YaaniEditText editText = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      YaaniImageView imageView = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The toolbar is an included layout, so it is found as a plain View and handed to its own
      // bind, which applies its own checks.
      id = ViewIds.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

      id = ViewIds.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.inputLayout;
      YaaniTextInputLayout inputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      YaaniTextView titleText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      YaaniTextView subtitleText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Argument order here follows the constructor, not the order of the lookups above.
      return new FragmentRegularLoginBinding((ConstraintLayout) rootView, barrier, button, editText,
          imageView, toolbarBinding, scrollView, inputLayout, titleText, linearLayout,
          subtitleText);
    }
    // Turns the numeric id into its resource name so the message names the missing view in
    // readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
