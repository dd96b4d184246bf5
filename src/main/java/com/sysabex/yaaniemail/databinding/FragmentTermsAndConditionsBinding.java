/*
 * Wraps the terms and conditions layout, rooted at a ConstraintLayout, with references to accept
 * and decline buttons, the row that holds them, and a WebView. Both inflate overloads end in bind,
 * which checks the four children in a fixed order and stops at the first one missing with a
 * NullPointerException naming its id. Several fields are named differently from the ids they are
 * looked up by, so an error message names the id resource, not the field.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the btnAccept id, so a missing accept button is reported under btnAccept
   * rather than this field name.
   */
  @NonNull
  public final YaaniButton btnTermsAndConditionsAccept;

  @NonNull
  public final YaaniButton btnTermsAndConditionsDecline;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final WebView webView;

  private FragmentTermsAndConditionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniButton btnTermsAndConditionsAccept, @NonNull YaaniButton btnTermsAndConditionsDecline,
      @NonNull LinearLayout buttonLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnTermsAndConditionsAccept = btnTermsAndConditionsAccept;
    this.btnTermsAndConditionsDecline = btnTermsAndConditionsDecline;
    this.buttonLayout = buttonLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.fragment_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsAndConditionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checked in this order, so with both btnAccept and termsWebView absent the exception names
    // btnAccept.
    missingId: {
      id = ViewIds.btnAccept;
      YaaniButton btnTermsAndConditionsAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsAndConditionsAccept == null) {
        break missingId;
      }

      id = ViewIds.btnDecline;
      YaaniButton btnTermsAndConditionsDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsAndConditionsDecline == null) {
        break missingId;
      }

      id = ViewIds.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // The WebView is found under termsWebView but stored in the webView field.
      id = ViewIds.termsWebView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException after all
      // four children were found.
      return new FragmentTermsAndConditionsBinding((ConstraintLayout) rootView, btnTermsAndConditionsAccept,
          btnTermsAndConditionsDecline, buttonLayout, webView);
    }
    // id still holds the value from the failed check, so the message names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
