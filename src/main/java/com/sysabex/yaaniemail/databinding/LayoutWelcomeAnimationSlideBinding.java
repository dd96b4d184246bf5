/*
 * Binds one slide of the welcome animation. The LinearLayout root holds an image, a title text and
 * a description text. Both inflate overloads inflate the slide layout and pass the result to bind,
 * which can also bind a view created elsewhere. bind checks the three children in order and
 * returns a holder only when all are present. Otherwise it throws, naming the first id not found.
 * The binding keeps just these final view references.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutWelcomeAnimationSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniImageView image;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView descriptionText;

  /**
   * Private, so each instance comes from bind once the image, title and description lookups have
   * all returned non-null views.
   */
  private LayoutWelcomeAnimationSlideBinding(@NonNull final LinearLayout rootView,
      @NonNull final YaaniImageView image, @NonNull final YaaniTextView titleText,
      @NonNull final YaaniTextView descriptionText) {
    this.rootView = rootView;
    this.image = image;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWelcomeAnimationSlideBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the slide root is inflated detached, and its layout params are not matched
    // to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWelcomeAnimationSlideBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attachment is never left to the inflater, so bind always receives the slide root. When
    // attachToParent is true, the slide is added by hand and parent must be non-null.
    final View view = inflater.inflate(AppLayouts.layout_welcome_animation_slide, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutWelcomeAnimationSlideBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id.
    int id;
    // The order is image, title_text, description_text. If image and description_text are both
    // missing, the message names image.
    missingId: {
      id = AppViewIds.image;
      final YaaniImageView image = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = AppViewIds.title_text;
      final YaaniTextView titleText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AppViewIds.description_text;
      final YaaniTextView descriptionText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The slide's root must be a LinearLayout. Any other root type throws a ClassCastException
      // after every child has been found.
      return new LayoutWelcomeAnimationSlideBinding((LinearLayout) rootView, image, titleText,
          descriptionText);
    }
    // id still holds the lookup that failed, so the message names exactly that view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
