/*
 * Binds the inbox widget configuration screen, a ConstraintLayout root holding a button, a list, a
 * text view and an included toolbar, to typed fields. inflate builds the tree and passes it to
 * bind. bind looks up each child in order, wraps the toolbar view in its own binding, and returns
 * through the private constructor. A missing view makes bind throw with that view's resource name
 * instead of returning.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;

public final class ActivityInboxWidgetConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniButton configurationButton;

  @NonNull
  public final RecyclerView configurationList;

  @NonNull
  public final TextView configurationText;

  /**
   * A nested binding rather than a view: its fields come from YaanitoolbarBinding.bind on the view
   * found under the toolbar id.
   */
  @NonNull
  public final YaanitoolbarBinding configurationToolbar;

  private ActivityInboxWidgetConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniButton configurationButton, @NonNull RecyclerView configurationList, @NonNull TextView configurationText,
      @NonNull YaanitoolbarBinding configurationToolbar) {
    this.rootView = rootView;
    this.configurationButton = configurationButton;
    this.configurationList = configurationList;
    this.configurationText = configurationText;
    this.configurationToolbar = configurationToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxWidgetConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxWidgetConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.activityInboxWidgetConfiguration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxWidgetConfigurationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go button, list, text, toolbar. The first null breaks out with id holding that
      // view's id, so the error names the first gap found, not every gap.
      id = ViewIds.configurationButton;
      YaaniButton configurationButton = (YaaniButton) ViewBindings.findChildViewById(rootView, id);
      if (configurationButton == null) {
        break missingId;
      }

      id = ViewIds.configurationList;
      RecyclerView configurationList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (configurationList == null) {
        break missingId;
      }

      id = ViewIds.configurationText;
      // Cast to plain TextView, so any TextView subclass under this id is accepted.
      TextView configurationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (configurationText == null) {
        break missingId;
      }

      id = ViewIds.configurationToolbar;
      View configurationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (configurationToolbar == null) {
        break missingId;
      }
      // A view missing inside the included toolbar throws from this nested bind, with that
      // layout's missing id.
      YaanitoolbarBinding bindingConfigurationToolbar = YaanitoolbarBinding.bind(configurationToolbar);

      // The root cast happens only here, after all lookups, so a root of the wrong class fails
      // with ClassCastException once every child has been found.
      return new ActivityInboxWidgetConfigurationBinding((ConstraintLayout) rootView, configurationButton, configurationList, configurationText, bindingConfigurationToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
