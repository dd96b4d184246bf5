/*
 * Binds the logout widget layout, a LinearLayout root with one label, to typed fields; the root
 * also serves as the layout field. inflate builds the tree detached, optionally adds it to a
 * parent, and calls bind. bind casts the root and then finds the label, throwing with the label's
 * resource name if it is absent.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetLogoutLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView label;

  private WidgetLogoutLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.layout = layout;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLogoutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLogoutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand means bind receives the layout's
    // root rather than the parent.
    View root = inflater.inflate(LayoutIds.widget_logout_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before any lookup, so a root that is not a LinearLayout throws
   * ClassCastException even when the label is present. The label is the only child searched for.
   */
  @NonNull
  public static WidgetLogoutLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its id can be reported.
    LinearLayout layout = (LinearLayout) rootView;
    int id;
    missingId: {
      id = ViewIds.logout_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new WidgetLogoutLayoutBinding((LinearLayout) rootView, layout, label);
    }
    // This is reached only when the label lookup fails, so the message always names the resource
    // of ViewIds.logout_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
