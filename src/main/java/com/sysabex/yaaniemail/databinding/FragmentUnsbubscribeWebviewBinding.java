/*
 * Wraps the views of the unsubscribe web-view layout in one object. The inflate overloads load the
 * layout and pass its root to bind. bind looks up the progress bar, the included toolbar and the
 * web view beneath that root, and the private constructor stores them only after every lookup has
 * succeeded. Callers then reach the views through the public fields and the ConstraintLayout root
 * through getRoot.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentUnsbubscribeWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final YaanitoolbarBinding toolbar;

  @NonNull
  public final WebView webView;

  private FragmentUnsbubscribeWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull YaanitoolbarBinding toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnsbubscribeWebviewBinding bind(@NonNull View rootView) {
    // The first missing required view leaves the block and its ID is reported below.
    int id;
    // Lookups run in field order and id is set before each search, so a break leaves the exact
    // failing ID for the error message. For example, if the progress bar is found but the toolbar
    // is not, id still holds ViewIds.toolbar when control falls out of the block.
    missingId: {
      id = ViewIds.unsubscribe_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // The toolbar is an included layout, so it gets its own nested binding. That binding is
      // created here, before the web view is looked up.
      YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbarView);

      id = ViewIds.unsubscribe_webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // with ClassCastException.
      return new FragmentUnsbubscribeWebviewBinding((ConstraintLayout) rootView, progressBar, toolbarBinding, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentUnsbubscribeWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnsbubscribeWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while leaving the attach to the next lines. With true, the inflater would return the parent
    // rather than the layout root, and bind would search the wrong view.
    View root = inflater.inflate(LayoutIds.fragment_unsbubscribe_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
