/*
 * Binds the welcome screen, a scroll view whose two required children are a nested animation slide
 * and a get-started button. The inflate overloads build the layout and call bind, which resolves
 * both IDs in turn and throws with the resource name of whichever one is missing first.
 */
package com.sysabex.yaaniemail.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.databinding.LayoutWelcomeAnimationSlideBinding;
import com.sysabex.yaaniemail.widgets.YaaniButton;

import resources.IdRes;
import resources.LayoutRes;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LayoutWelcomeAnimationSlideBinding animationSlide;

  @NonNull
  public final YaaniButton getStartedButton;

  private FragmentWelcomeBinding(@NonNull ScrollView rootView,
      @NonNull LayoutWelcomeAnimationSlideBinding animationSlide,
      @NonNull YaaniButton getStartedButton) {
    this.rootView = rootView;
    this.animationSlide = animationSlide;
    this.getStartedButton = getStartedButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies fitting layout params; attaching is done manually, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(LayoutRes.fragmentWelcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = IdRes.welcomeAnimationSlide;
      // The slide is a whole nested layout with its own binding class, so it is fetched as a plain
      // View and then wrapped before the button is checked.
      View animationSlide = ViewBindings.findChildViewById(rootView, id);
      if (animationSlide == null) {
        break missingId;
      }
      LayoutWelcomeAnimationSlideBinding binding_animationSlide = LayoutWelcomeAnimationSlideBinding.bind(animationSlide);

      id = IdRes.getStartedButton;
      YaaniButton getStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (getStartedButton == null) {
        break missingId;
      }

      return new FragmentWelcomeBinding((ScrollView) rootView, binding_animationSlide,
          getStartedButton);
    }
    // For example, if the slide is found but the button is not, id holds IdRes.getStartedButton
    // here, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
