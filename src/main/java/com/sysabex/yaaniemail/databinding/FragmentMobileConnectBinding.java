/*
 * Holds typed references to the mobile connect layout under a ScrollView root: a logo image, a
 * WebView, the toolbar as a nested YaanitoolbarBinding, and a FrameLayout container. inflate
 * delegates to bind, which resolves the ids in order and binds the toolbar include as soon as it
 * is found. bind throws NullPointerException naming the first id that has no view.
 */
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
 * Binds the mobile connect screen, holding a WebView and the shared toolbar include (the header,
 * whose icon asks to connect again), named as BaseMobileConnectFragment reads them.
 */
public final class FragmentMobileConnectBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Filled from ViewIds.mobileConnectLogoImage, so the field name and the id name do not match;
   * look for the id name in the layout.
   */
  @NonNull
  public final YaaniImageView fastLoginLoadingProgress;

  @NonNull
  public final WebView mobileConnectWebView;

  /**
   * Built by YaanitoolbarBinding.bind from the view found under ViewIds.toolbarInclude.
   */
  @NonNull
  public final YaanitoolbarBinding header;

  /**
   * Looked up under ViewIds.mobileConnectContainer, a different id from the toolbar include held
   * in header.
   */
  @NonNull
  public final FrameLayout headerContainer;

  private FragmentMobileConnectBinding(@NonNull ScrollView rootView,
      @NonNull YaaniImageView fastLoginLoadingProgress, @NonNull WebView mobileConnectWebView,
      @NonNull YaanitoolbarBinding header, @NonNull FrameLayout headerContainer) {
    this.rootView = rootView;
    this.fastLoginLoadingProgress = fastLoginLoadingProgress;
    this.mobileConnectWebView = mobileConnectWebView;
    this.header = header;
    this.headerContainer = headerContainer;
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
    // The parent only supplies layout params. Attaching is done by hand so that bind receives the
    // ScrollView root.
    View root = inflater.inflate(LayoutIds.fragmentMobileConnect, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileConnectBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.mobileConnectLogoImage;
      YaaniImageView fastLoginLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (fastLoginLoadingProgress == null) {
        break missingId;
      }

      id = ViewIds.mobileConnectWebView;
      WebView mobileConnectWebView = ViewBindings.findChildViewById(rootView, id);
      if (mobileConnectWebView == null) {
        break missingId;
      }

      id = ViewIds.toolbarInclude;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs before the container lookup, so any exception it raises comes ahead
      // of a missing-container report.
      YaanitoolbarBinding header = YaanitoolbarBinding.bind(toolbar);

      id = ViewIds.mobileConnectContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // The argument order has to follow the constructor's parameter list, since nothing else ties
      // each view to its field.
      return new FragmentMobileConnectBinding((ScrollView) rootView, fastLoginLoadingProgress, mobileConnectWebView,
          header, headerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
