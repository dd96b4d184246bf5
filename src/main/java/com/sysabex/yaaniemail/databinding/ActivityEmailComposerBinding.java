/*
 * Gives typed access to the views of the email composer screen, so callers avoid repeated id
 * lookups. Both inflate overloads build the view tree and pass it to bind. bind finds each
 * required child by id, casts it to its widget class, wraps the nested content layout in its own
 * binding, and hands everything to the private constructor. If any view is absent, bind stops at
 * the first one and throws, so it never returns a partly filled binding.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ActivityEmailComposerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniImageView composerImage;

  @NonNull
  public final ActivityEmailComposerContentBinding composerContent;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final YaaniTextView composerText;

  @NonNull
  public final Toolbar composerToolbar;

  private ActivityEmailComposerBinding(@NonNull LinearLayout rootView, @NonNull YaaniImageView composerImage,
      @NonNull ActivityEmailComposerContentBinding composerContent, @NonNull LinearLayout rootLayout,
      @NonNull YaaniTextView composerText, @NonNull Toolbar composerToolbar) {
    this.rootView = rootView;
    this.composerImage = composerImage;
    this.composerContent = composerContent;
    this.rootLayout = rootLayout;
    this.composerText = composerText;
    this.composerToolbar = composerToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailComposerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater no container to build layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailComposerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params match it, and false keeps the view detached until
    // the addView below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(LayoutIds.activityEmailComposer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailComposerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first missing view breaks out of the block. id still
    // holds that view's id: a layout lacking the text view passes the image and content checks,
    // and the message then names the text view's resource.
    missingId: {
      id = ViewIds.composerImage;
      YaaniImageView composerImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (composerImage == null) {
        break missingId;
      }

      id = ViewIds.composerContent;
      View composerContent = ViewBindings.findChildViewById(rootView, id);
      if (composerContent == null) {
        break missingId;
      }
      // If a view inside the content layout is missing, this nested bind throws before the text
      // and toolbar checks below run.
      ActivityEmailComposerContentBinding bindingComposerContent = ActivityEmailComposerContentBinding.bind(composerContent);

      LinearLayout rootLayout = (LinearLayout) rootView;

      id = ViewIds.composerText;
      YaaniTextView composerText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (composerText == null) {
        break missingId;
      }

      id = ViewIds.composerToolbar;
      Toolbar composerToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (composerToolbar == null) {
        break missingId;
      }

      return new ActivityEmailComposerBinding((LinearLayout) rootView, composerImage, bindingComposerContent, rootLayout, composerText, composerToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
