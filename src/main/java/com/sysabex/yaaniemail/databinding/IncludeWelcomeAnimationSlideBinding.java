/*
 * Binds a welcome slide layout, a LinearLayout holding an image, a title and a description, to
 * typed fields. bind looks up the three views beneath the root and creates the binding only if all
 * of them exist. The inflate overloads load the layout and pass its root to bind.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncludeWelcomeAnimationSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniImageView slideImage;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView descriptionText;

  /**
   * Private, so the only way to get an instance is through bind or inflate, after all three views
   * have been found.
   */
  private IncludeWelcomeAnimationSlideBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniImageView slideImage, @NonNull YaaniTextView titleText, @NonNull YaaniTextView descriptionText) {
    this.rootView = rootView;
    this.slideImage = slideImage;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWelcomeAnimationSlideBinding bind(@NonNull View rootView) {
    // The first missing required view leaves the block and its ID is reported below.
    int id;
    // Lookups go image, title, description. If only the description is missing, id is
    // ViewIds.slide_description when control falls out of the block.
    missingId: {
      id = ViewIds.slide_image;
      YaaniImageView slideImage = ViewBindings.findChildViewById(rootView, id);
      if (slideImage == null) {
        break missingId;
      }

      id = ViewIds.slide_title;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.slide_description;
      YaaniTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root fails with
      // ClassCastException.
      return new IncludeWelcomeAnimationSlideBinding((LinearLayout) rootView, slideImage, titleText, descriptionText);
    }
    // The numeric ID is turned back into its resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static IncludeWelcomeAnimationSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWelcomeAnimationSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root, not the parent, is returned and handed to
    // bind. The parent is attached separately only on request.
    View root = inflater.inflate(LayoutIds.include_welcome_animation_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
