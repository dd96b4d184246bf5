/*
 * Binds the rooted-device warning screen layout, rooted at a ScrollView, to typed references for
 * its image, linear layout, toolbar and three text views. inflate creates the view tree and hands
 * its root to bind. bind checks each required id in turn and either builds the binding or throws
 * with the name of the first one not found. The scrollView field and getRoot return the same root
 * object.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityRootedDeviceWarningBinding implements ViewBinding {
  private final ScrollView root;

  public final YaaniImageView imageView;

  public final LinearLayout linearLayout;

  public final Toolbar toolbar;

  /**
   * Holds the root view again; bind sets it by casting rather than finding it by id.
   */
  public final ScrollView scrollView;

  public final YaaniTextView firstTextView;

  public final YaaniTextView secondTextView;

  public final YaaniTextView thirdTextView;

  private ActivityRootedDeviceWarningBinding(ScrollView root, YaaniImageView imageView,
      LinearLayout linearLayout, Toolbar toolbar, ScrollView scrollView,
      YaaniTextView firstTextView, YaaniTextView secondTextView, YaaniTextView thirdTextView) {
    this.root = root;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  public ScrollView getRoot() {
    return root;
  }

  public static ActivityRootedDeviceWarningBinding bind(View view) {
    int id;
    // A null lookup breaks out with id unchanged, so the throw below names that view; only a full
    // pass reaches the return.
    missingId: {
      id = AppViewIds.rootedWarningImageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppViewIds.rootedWarningLinearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = AppViewIds.rootedWarningToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast sits between lookups, after the toolbar check. An absent image, layout or
      // toolbar is therefore reported before a root of the wrong type fails here.
      ScrollView scrollView = (ScrollView) view;

      id = AppViewIds.rootedWarningFirstTextView;
      YaaniTextView firstTextView = ViewBindings.findChildViewById(view, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = AppViewIds.rootedWarningSecondTextView;
      YaaniTextView secondTextView = ViewBindings.findChildViewById(view, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = AppViewIds.rootedWarningThirdTextView;
      YaaniTextView thirdTextView = ViewBindings.findChildViewById(view, id);
      if (thirdTextView == null) {
        break missingId;
      }

      return new ActivityRootedDeviceWarningBinding((ScrollView) view, imageView, linearLayout,
          toolbar, scrollView, firstTextView, secondTextView, thirdTextView);
    }
    // Reached only by break; the id is turned into its full resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityRootedDeviceWarningBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  public static ActivityRootedDeviceWarningBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root comes back for bind. A given
    // parent only informs layout params until addView below, which needs a non-null parent.
    View root = inflater.inflate(AppLayouts.activityRootedDeviceWarning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
