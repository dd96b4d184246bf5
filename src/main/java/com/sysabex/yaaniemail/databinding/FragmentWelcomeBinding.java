/*
 * Binds the welcome layout, whose root is a ScrollView, to typed fields: a nested binding for the
 * included slide, the login text view and the create-account button. Unlike the other bindings
 * shown here, it reads IDs from R directly and offers only the three-argument inflate.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * View binding of fragment_welcome for the welcome screen (ui/login/fragments/WelcomeFragment): the
 * slogan slide, the login link and the create-account button.
 */
public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Nested binding for the included slide layout, built from the view found under R.id.slide.
   */
  @NonNull
  public final LayoutWelcomeAnimationSlideBinding slide;

  @NonNull
  public final YaaniTextView tvWelcomeLoginWithUsername;

  @NonNull
  public final YaaniButton welcomeCreateAccountButton;

  private FragmentWelcomeBinding(@NonNull ScrollView rootView,
      @NonNull LayoutWelcomeAnimationSlideBinding slide,
      @NonNull YaaniTextView tvWelcomeLoginWithUsername,
      @NonNull YaaniButton welcomeCreateAccountButton) {
    this.rootView = rootView;
    this.slide = slide;
    this.tvWelcomeLoginWithUsername = tvWelcomeLoginWithUsername;
    this.welcomeCreateAccountButton = welcomeCreateAccountButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, the root is added to parent after inflation. bind then runs on
   * the root whether or not it was attached.
   */
  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the message after the block can name the first missing view.
    int id;
    missingId: {
      id = R.id.slide;
      // Looked up as a plain View. It is turned into its nested binding only in the return
      // statement, after the other two lookups pass.
      View slide = ViewBindings.findChildViewById(rootView, id);
      if (slide == null) {
        break missingId;
      }
      id = R.id.tv_welcome_login_with_username;
      YaaniTextView tvWelcomeLoginWithUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeLoginWithUsername == null) {
        break missingId;
      }
      id = R.id.welcome_create_account_button;
      YaaniButton welcomeCreateAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (welcomeCreateAccountButton == null) {
        break missingId;
      }
      // Casting requires a ScrollView root. The slide's own binding is created as an argument
      // here, so it is built only once all three views are known to exist.
      return new FragmentWelcomeBinding((ScrollView) rootView,
          LayoutWelcomeAnimationSlideBinding.bind(slide), tvWelcomeLoginWithUsername,
          welcomeCreateAccountButton);
    }
    // The failing ID is converted to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
