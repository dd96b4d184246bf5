/*
 * Binds the drawer menu layout, a FrameLayout root holding one RecyclerView. bind needs no
 * labelled block because there is only one lookup. A null result throws at once with the id's
 * resource name; otherwise the private constructor stores both references.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

public final class FragmentMailListDrawerMenuBinding implements ViewBinding {
  /**
   * Cast from the given view in bind, so the layout root must be a FrameLayout or bind throws
   * ClassCastException after the lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView drawerMenuRecycler;

  private FragmentMailListDrawerMenuBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView drawerMenuRecycler) {
    this.rootView = rootView;
    this.drawerMenuRecycler = drawerMenuRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailListDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailListDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done below so that bind gets the
    // FrameLayout root and not the parent.
    View root = inflater.inflate(LayoutIds.fragmentMailListDrawerMenu, parent, false);
    // With attachToParent true, parent must not be null, or this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailListDrawerMenuBinding bind(@NonNull View rootView) {
    int id = ViewIds.drawerMenuRecycler;
    RecyclerView drawerMenuRecycler = ViewBindings.findChildViewById(rootView, id);
    if (drawerMenuRecycler == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentMailListDrawerMenuBinding((FrameLayout) rootView, drawerMenuRecycler);
  }
}
