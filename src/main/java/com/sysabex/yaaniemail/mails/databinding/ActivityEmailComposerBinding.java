/*
 * Binds the email composer activity layout: a ConstraintLayout root with a toolbar, a text view,
 * an image view, a progress indicator and a body layout, plus two included sub-layouts that are
 * bound through their own binding classes. Both inflate overloads create the tree from the layout
 * resource and hand it to bind. bind looks each view up in a fixed order and stops at the first
 * one that is absent, throwing a NullPointerException that names its id. The fields are final, so
 * each object stays tied to the one tree it was bound from.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.sysabex.yaaniemail.databinding.LayoutComposeRichTextButtonsBinding;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class ActivityEmailComposerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  /**
   * This is the root view itself, the same object getRoot returns, not a separate child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final YaaniTextView textView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Wraps the included composer content layout; its inner views are reached through this object
   * rather than through fields here.
   */
  @NonNull
  public final ActivityEmailComposerContentBinding contentBinding;

  /**
   * Built from the view with id richTextButtons, so the name in a missing-view message differs
   * from this field's name.
   */
  @NonNull
  public final LayoutComposeRichTextButtonsBinding richTextButtonsBinding;

  private ActivityEmailComposerBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout bodyLayout, @NonNull final YaaniImageView imageView,
      @NonNull final LinearProgressIndicator progressIndicator,
      @NonNull final ConstraintLayout rootLayout, @NonNull final YaaniTextView textView,
      @NonNull final Toolbar toolbar, @NonNull final ActivityEmailComposerContentBinding contentBinding,
      @NonNull final LayoutComposeRichTextButtonsBinding richTextButtonsBinding) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.imageView = imageView;
    this.progressIndicator = progressIndicator;
    this.rootLayout = rootLayout;
    this.textView = textView;
    this.toolbar = toolbar;
    this.contentBinding = contentBinding;
    this.richTextButtonsBinding = richTextButtonsBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailComposerBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailComposerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The root is inflated unattached and added afterwards only when asked, so a null parent is
    // accepted only with attachToParent false.
    final View root = inflater.inflate(LayoutRes.activity_email_composer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailComposerBinding bind(@NonNull final View rootView) {
    int id;
    // Lookups run in this order, and only the first missing id is reported; for example, if both
    // textView and toolbar are absent, the exception names textView.
    missingId: {
      id = IdRes.imageView;
      final YaaniImageView imageView = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = IdRes.contentBinding;
      final View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own ids and can throw its own
      // NullPointerException before the later ids here are checked.
      final ActivityEmailComposerContentBinding binding_contentBinding = ActivityEmailComposerContentBinding.bind(contentBinding);

      id = IdRes.bodyLayout;
      final ConstraintLayout bodyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = IdRes.richTextButtons;
      final View richTextButtons = ViewBindings.findChildViewById(rootView, id);
      if (richTextButtons == null) {
        break missingId;
      }
      final LayoutComposeRichTextButtonsBinding binding_richTextButtons = LayoutComposeRichTextButtonsBinding.bind(richTextButtons);

      id = IdRes.progressIndicator;
      final LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Taken from rootView directly rather than looked up, so a failed cast here throws
      // ClassCastException instead of the missing-view exception.
      final ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = IdRes.textView;
      final YaaniTextView textView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = IdRes.toolbar;
      final Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as rootLayout, which keeps getRoot and
      // rootLayout identical.
      return new ActivityEmailComposerBinding((ConstraintLayout) rootView, bodyLayout, imageView,
          progressIndicator, rootLayout, textView, toolbar, binding_contentBinding, binding_richTextButtons);
    }
    // Reached only by a break above, with id set to the lookup that returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
