/*
 * Binds the add-account list fragment layout: inflate builds it from
 * LayoutIds.fragment_add_account_list and bind gathers a RecyclerView, three text views and the
 * toolbar. The toolbar is not kept as a plain view: the view under the toolbar id goes to
 * YaanitoolbarBinding.bind, and the nested binding it returns is stored. Lookups run recyclerView,
 * account_list_title, toolbar, headerTextView, footerTextView, and the first absent view stops
 * binding with a NullPointerException naming it.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentAddAccountListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniTextView footerTextView;

  @NonNull
  public final YaaniTextView headerTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding for the included toolbar, built in bind from the view found under the toolbar
   * id.
   */
  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  /**
   * Filled from the account_list_title id.
   */
  @NonNull
  public final YaaniTextView titleView;

  /**
   * Parameters follow lookup order, not field order: recyclerView, titleView, toolbarBinding,
   * headerTextView, footerTextView. The three text views share one type, so passing them in the
   * wrong positions would still compile.
   */
  private FragmentAddAccountListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull YaaniTextView titleView,
      @NonNull YaanitoolbarBinding toolbarBinding, @NonNull YaaniTextView headerTextView,
      @NonNull YaaniTextView footerTextView) {
    this.rootView = rootView;
    this.footerTextView = footerTextView;
    this.headerTextView = headerTextView;
    this.recyclerView = recyclerView;
    this.toolbarBinding = toolbarBinding;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root; the addView below attaches it when
    // asked.
    View root = inflater.inflate(LayoutIds.fragment_add_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAccountListBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource name.
    int id;
    // Example: if recyclerView and account_list_title are found but toolbar is missing, id holds
    // toolbar at the break, no nested binding is made, and the header and footer are not searched.
    missingId: {
      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.account_list_title;
      YaaniTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      // Fetched as a plain View, since only the nested binding needs the toolbar's inner views.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only after the null check above, so YaanitoolbarBinding.bind is never handed a
      // null view.
      YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

      id = ViewIds.headerTextView;
      YaaniTextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = ViewIds.footerTextView;
      YaaniTextView footerTextView = ViewBindings.findChildViewById(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      return new FragmentAddAccountListBinding((ConstraintLayout) rootView, recyclerView, titleView,
          toolbarBinding, headerTextView, footerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
