/*
 * Wraps the top-level settings layout, rooted at a CoordinatorLayout, with references to two
 * RecyclerView lists, a footer LinearLayout and a title view. The root is exposed twice, through
 * getRoot and through coordinatorLayout. Both inflate overloads end in bind, which checks the four
 * children in a fixed order and stops at the first one missing with a NullPointerException naming
 * its id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsTopLevelBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up by id: it is the same object as the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout footerView;

  @NonNull
  public final RecyclerView sectionList1;

  @NonNull
  public final RecyclerView sectionList2;

  @NonNull
  public final YaaniTextView topTitle;

  private FragmentSettingsTopLevelBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout footerView,
      @NonNull RecyclerView sectionList1, @NonNull RecyclerView sectionList2,
      @NonNull YaaniTextView topTitle) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.footerView = footerView;
    this.sectionList1 = sectionList1;
    this.sectionList2 = sectionList2;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsTopLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsTopLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.fragment_settings_top_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsTopLevelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The first missing child in this order is the one reported; section_list1 is checked first.
    missingId: {
      id = ViewIds.section_list1;
      RecyclerView sectionList1 = ViewBindings.findChildViewById(rootView, id);
      if (sectionList1 == null) {
        break missingId;
      }

      id = ViewIds.section_list2;
      RecyclerView sectionList2 = ViewBindings.findChildViewById(rootView, id);
      if (sectionList2 == null) {
        break missingId;
      }

      id = ViewIds.footer_view;
      LinearLayout footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The cast comes after three lookups, so a non-CoordinatorLayout root throws
      // ClassCastException only once those three children exist.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = ViewIds.top_title;
      YaaniTextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // The cast root is passed twice, filling both rootView and coordinatorLayout.
      return new FragmentSettingsTopLevelBinding(coordinatorLayout, coordinatorLayout,
          footerView, sectionList1, sectionList2, topTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
