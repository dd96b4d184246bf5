/*
 * Wraps a security settings layout whose root is a LinearLayout holding a single required
 * RecyclerView, sectionList. Both inflate overloads inflate without attaching, optionally add the
 * root to the parent, and then call bind, which checks that one child and builds the object.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsSecurityTopLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView sectionList;

  private FragmentSettingsSecurityTopLevelBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView sectionList) {
    this.rootView = rootView;
    this.sectionList = sectionList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsSecurityTopLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSecurityTopLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a true attachToParent needs a non-null parent for the addView
    // call.
    View root = inflater.inflate(LayoutIds.fragment_settings_security_top_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSecurityTopLevelBinding bind(@NonNull View rootView) {
    // With a single required child no labeled block is needed: the check throws at once, naming
    // the section_list id resource.
    int id = ViewIds.section_list;
    RecyclerView sectionList = ViewBindings.findChildViewById(rootView, id);
    if (sectionList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException after the child was
    // found.
    return new FragmentSettingsSecurityTopLevelBinding((LinearLayout) rootView, sectionList);
  }
}
