/*
 * Binds the advanced-search activity layout to typed references: a FrameLayout root holding one
 * FragmentContainerView. Both inflate overloads build the view tree from the layout resource and
 * pass it to bind. bind finds the container by id and throws a NullPointerException naming that id
 * if it is absent. The constructor is private, so instances come only from these static factories.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class ActivityAdvancedSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityAdvancedSearchBinding(@NonNull final FrameLayout rootView,
      @NonNull final FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvancedSearchBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvancedSearchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false here still lets a non-null parent supply layout params for the root, while the
    // add below is done by hand, so parent must be non-null whenever attachToParent is true.
    final View root = inflater.inflate(LayoutRes.activity_advanced_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvancedSearchBinding bind(@NonNull final View rootView) {
    int id;
    // Any failed lookup breaks out of the labeled block with id still holding the missing id, and
    // the code after the block turns that id into the exception.
    missingId: {
      id = IdRes.fragmentContainer;
      final FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityAdvancedSearchBinding((FrameLayout) rootView, fragmentContainer);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // id that was not found.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
