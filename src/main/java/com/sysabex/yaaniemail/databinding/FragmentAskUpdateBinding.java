/*
 * Binds the ask-update layout, a ScrollView root holding two LinearLayouts, an image, three text
 * views and a button. Both inflate overloads end in bind, which finds the seven children under the
 * root in a fixed order. It throws with the resource name of the first absent ID, and otherwise
 * passes the children to the private constructor. Every reference is final and non-null once the
 * binding exists.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAskUpdateBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView. bind casts the root to this type, so the layout's top
   * element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final YaaniImageView iconImage;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniButton actionButton;

  @NonNull
  public final YaaniTextView primaryText;

  @NonNull
  public final YaaniTextView secondaryText;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Private; bind is the only caller and has already rejected any missing view, so no argument
   * reaches here as null.
   */
  private FragmentAskUpdateBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout contentLayout, @NonNull YaaniImageView iconImage,
      @NonNull YaaniTextView titleText, @NonNull YaaniButton actionButton,
      @NonNull YaaniTextView primaryText, @NonNull YaaniTextView secondaryText,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAskUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAskUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, which bind needs. A passed
    // parent still supplies layout params, and when attaching is requested addView does it, which
    // requires a non-null parent.
    View root = inflater.inflate(LayoutIds.fragmentAskUpdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAskUpdateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    // For example, if only the title is absent, id holds ViewIds.askUpdateTitleText and the later
    // button and text lookups are skipped.
    missingId: {
      id = ViewIds.askUpdateContentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.askUpdateIconImage;
      YaaniImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.askUpdateTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.askUpdateActionButton;
      // Assigning to YaaniButton casts the found view, so a view with this ID but another class
      // throws ClassCastException instead of the missing-view error.
      YaaniButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.askUpdatePrimaryText;
      YaaniTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.askUpdateSecondaryText;
      YaaniTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ViewIds.askUpdateFooterLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      return new FragmentAskUpdateBinding((ScrollView) rootView, contentLayout, iconImage,
          titleText, actionButton, primaryText, secondaryText, footerLayout);
    }
    // getResourceName gives the full resource name of the failed ID for the message. It throws
    // Resources.NotFoundException itself if that ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
