/*
 * Binds the mobile connect web page layout, whose FrameLayout root contains the WebView. bind
 * performs the single required lookup for the WebView. On success it stores the root twice, as
 * rootView and containerLayout, so both fields and getRoot refer to one object. A missing WebView
 * produces a NullPointerException naming its resource id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

public final class FragmentMobileConnectWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  /**
   * Same object as rootView, so padding or children set through this field change the root that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout containerLayout;

  private FragmentMobileConnectWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull WebView webView, @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.webView = webView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileConnectWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileConnectWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent only sizes the root. Attaching is done below so that bind gets
    // the FrameLayout root.
    View root = inflater.inflate(LayoutIds.fragmentMobileConnectWebView, parent, false);
    // attachToParent true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileConnectWebViewBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block even though only the WebView lookup can break out of it. Falling through
    // leads straight to the exception below.
    missingId: {
      id = ViewIds.mobileConnectPageWebView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root layout doubles as the container.
      FrameLayout containerLayout = (FrameLayout) rootView;

      return new FragmentMobileConnectWebViewBinding((FrameLayout) rootView, webView,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
