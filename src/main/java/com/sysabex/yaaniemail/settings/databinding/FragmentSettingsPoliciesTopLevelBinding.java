/*
 * Inflates the top-level policies settings layout and pairs its LinearLayout root with the one
 * list view it contains. The inflate overloads inflate without attaching, optionally add the view
 * to the parent, and hand it to bind. bind returns a binding only when the list view is found;
 * otherwise it throws a NullPointerException naming the missing id.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the top-level policies settings layout.
 * @see FragmentSettingsPoliciesTopLevelBinding#inflate
 * @see #root
 */
@SuppressWarnings("unused")
public final class FragmentSettingsPoliciesTopLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;
  @NonNull
  public final RecyclerView recyclerView;
  private FragmentSettingsPoliciesTopLevelBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSettingsPoliciesTopLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPoliciesTopLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from a non-null parent
    // without adding it. attachToParent true with a null parent fails at addView.
    @SuppressWarnings("UnnecessaryLocalVariable")
    View root = inflater.inflate(LayoutIds.fragment_settings_policies_top_level, parent, false);

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPoliciesTopLevelBinding bind(@NonNull View root) {
    int id_recyclerView = DestinationIds.policies_recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(root, id_recyclerView);
    // The root is cast to LinearLayout, which throws ClassCastException if the layout's root is of
    // another type.
    if (recyclerView != null) {
      //noinspection UnnecessaryLocalVariable
      FragmentSettingsPoliciesTopLevelBinding result = new FragmentSettingsPoliciesTopLevelBinding((LinearLayout) root, recyclerView);
      return result;
    }
    String missingId = root.getResources().getResourceName(id_recyclerView);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
