package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;

/**
 * Binds the mobile connect screen, holding a WebView and the shared toolbar include.
 */
public final class FragmentMobileConnectBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final YaaniImageView logoImage;

  @NonNull
  public final WebView webView;

  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  @NonNull
  public final FrameLayout containerLayout;

  private FragmentMobileConnectBinding(@NonNull ScrollView rootView,
      @NonNull YaaniImageView logoImage, @NonNull WebView webView,
      @NonNull YaanitoolbarBinding toolbarBinding, @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.webView = webView;
    this.toolbarBinding = toolbarBinding;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root is inflated detached, then added to the parent only if asked.
    View root = inflater.inflate(LayoutIds.fragmentMobileConnect, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attaching with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileConnectBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The first missing view in field order is the one reported.
    missingId: {
      id = ViewIds.mobileConnectLogoImage;
      YaaniImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ViewIds.mobileConnectWebView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Uses the same include id as the OTP screen, so both layouts must give their toolbar
      // include that id.
      id = ViewIds.toolbarInclude;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

      id = ViewIds.mobileConnectContainer;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // The cast throws if the root is not a ScrollView.
      return new FragmentMobileConnectBinding((ScrollView) rootView, logoImage, webView,
          toolbarBinding, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
