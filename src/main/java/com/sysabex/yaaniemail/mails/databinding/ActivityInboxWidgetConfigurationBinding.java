/*
 * Binds the inbox widget configuration activity layout: a ConstraintLayout root with a button, a
 * recycler list, a text view and an included toolbar. Both inflate overloads create the tree from
 * the layout resource and pass it to bind. bind resolves the views in a fixed order and wraps the
 * toolbar's view in its own binding. The first missing view ends the lookup with a
 * NullPointerException naming its id.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding;
import com.sysabex.yaaniemail.widgets.YaaniButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class ActivityInboxWidgetConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniButton button;

  /**
   * Resolved from id configurationRecyclerView, so a missing-view message names that id rather
   * than this field.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A plain TextView resolved from id configurationTextView, unlike the custom widget types used
   * for the other views.
   */
  @NonNull
  public final TextView textView;

  /**
   * Wraps the included toolbar layout; its views are reached through this nested binding.
   */
  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  private ActivityInboxWidgetConfigurationBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final YaaniButton button, @NonNull final RecyclerView recyclerView,
      @NonNull final TextView textView, @NonNull final YaanitoolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.button = button;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxWidgetConfigurationBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxWidgetConfigurationBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // The root is inflated unattached and added by hand only when attachToParent is true, which
    // then requires a non-null parent.
    final View root = inflater.inflate(LayoutRes.activity_inbox_widget_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxWidgetConfigurationBinding bind(@NonNull final View rootView) {
    int id;
    // Lookups run in this order; if several views are missing, only the first one in this order is
    // reported.
    missingId: {
      id = IdRes.button;
      final YaaniButton button = (YaaniButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = IdRes.configurationRecyclerView;
      final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes.configurationTextView;
      final TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = IdRes.toolbarBinding;
      final View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // The nested bind checks the toolbar layout's own ids and may throw its own missing-view
      // exception.
      final YaanitoolbarBinding binding_toolbarBinding = YaanitoolbarBinding.bind(toolbarBinding);

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityInboxWidgetConfigurationBinding((ConstraintLayout) rootView, button,
          recyclerView, textView, binding_toolbarBinding);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
