/*
 * Binds the top-level policies settings layout, a LinearLayout root holding one required
 * RecyclerView. inflate hands the inflated view to bind, which is the only path to the private
 * constructor.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsPoliciesTopLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView policiesList;

  private FragmentSettingsPoliciesTopLevelBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView policiesList) {
    this.rootLayout = rootView;
    this.policiesList = policiesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSettingsPoliciesTopLevelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPoliciesTopLevelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the LinearLayout root is returned. Attaching to parent happens
    // next and needs parent non-null.
    View root = inflater.inflate(LayoutIds.fragment_settings_policies_top_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPoliciesTopLevelBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block. A failed lookup throws at once, with
    // the message built from this id's package:type/entry resource name.
    int id = ViewIds.policies_list;
    RecyclerView policiesList = ViewBindings.findChildViewById(rootView, id);
    if (policiesList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast to LinearLayout happens only after the list is found, so a wrong root type throws
    // ClassCastException rather than the missing-view error.
    return new FragmentSettingsPoliciesTopLevelBinding((LinearLayout) rootView, policiesList);
  }
}
