/*
 * Wraps the SSO web view fallback layout, rooted at a ScrollView, with references to a WebView, a
 * ProgressBar, a ConstraintLayout body and a toolbar. The toolbar is held as its own nested
 * binding object instead of a plain view. Both inflate overloads end in bind, which checks the
 * children in a fixed order, webView first, and stops at the first one missing with a
 * NullPointerException naming its id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSsoWebViewFallbackBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout body;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A nested binding that YaanitoolbarBinding.bind builds from the toolbar view found in this
   * layout.
   */
  @NonNull
  public final YaanitoolbarBinding toolbar;

  @NonNull
  public final WebView webView;

  private FragmentSsoWebViewFallbackBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout body, @NonNull ProgressBar progressBar,
      @NonNull YaanitoolbarBinding toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.body = body;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSsoWebViewFallbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSsoWebViewFallbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_sso_web_view_fallback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSsoWebViewFallbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.body;
      ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      // Found as a plain View because only its presence is checked here; the typed wrapping
      // follows.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found; any exception thrown by the nested bind
      // propagates out of this method.
      YaanitoolbarBinding binding_toolbar = YaanitoolbarBinding.bind(toolbar);

      // The root must be a ScrollView, or the cast throws ClassCastException after all four
      // children were found.
      return new FragmentSsoWebViewFallbackBinding((ScrollView) rootView, body, progressBar,
          binding_toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
