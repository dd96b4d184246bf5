package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the welcome screen, including a nested binding for the included
 * animation slide.
 */
public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final IncludeWelcomeAnimationSlideBinding animationSlide;

  @NonNull
  public final YaaniButton startButton;

  private FragmentWelcomeBinding(@NonNull ScrollView rootView, @NonNull LinearLayout contentLayout,
      @NonNull YaaniTextView titleText, @NonNull IncludeWelcomeAnimationSlideBinding animationSlide,
      @NonNull YaaniButton startButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.animationSlide = animationSlide;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Finds each required view in order and stops at the first absent one, whose ID is then named in
   * the exception.
   */
  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // The first missing required view leaves the block and its ID is reported below.
    int id;
    missingId: {
      id = ViewIds.welcome_content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.welcome_title;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.welcome_animation_slide;
      View animationSlideView = ViewBindings.findChildViewById(rootView, id);
      if (animationSlideView == null) {
        break missingId;
      }
      // The included slide is bound through its own binding, so its three inner views must also
      // exist or that bind throws with its own missing ID.
      IncludeWelcomeAnimationSlideBinding animationSlideBinding = IncludeWelcomeAnimationSlideBinding.bind(animationSlideView);

      id = ViewIds.welcome_start_button;
      YaaniButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // Root must be a ScrollView for the cast to succeed.
      return new FragmentWelcomeBinding((ScrollView) rootView, contentLayout, titleText, animationSlideBinding,
          startButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so that bind works on the layout root itself.
    View root = inflater.inflate(LayoutIds.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
