/*
 * Binds the add-guests fragment layout: inflate builds it from LayoutIds.fragment_add_guests and
 * bind finds seven required views under a LinearLayout root: a header, a contacts completion view,
 * a guest list, a footer, an image, a title and an AppCompat Toolbar. Lookups run guests_header,
 * completionView, guests_list, guests_footer, imageView, guests_title, guests_toolbar, and the
 * first absent view ends binding with a NullPointerException carrying its resource name. Unlike
 * FragmentAddAccountListBinding, the toolbar is stored as the raw Toolbar view rather than as a
 * nested binding.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.ContactsCompletionView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentAddGuestsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContactsCompletionView completionView;

  /**
   * Filled from the guests_footer id.
   */
  @NonNull
  public final YaaniTextView footerTextView;

  /**
   * Filled from the guests_header id.
   */
  @NonNull
  public final YaaniTextView headerTextView;

  @NonNull
  public final YaaniImageView imageView;

  /**
   * Filled from the guests_list id.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled from the guests_toolbar id and kept as the Toolbar view itself.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Filled from the guests_title id.
   */
  @NonNull
  public final YaaniTextView titleView;

  /**
   * Parameter order differs from the lookup order in bind. Header, footer and title share the
   * YaaniTextView type, so mixing up their positions would compile and bind the wrong views.
   */
  private FragmentAddGuestsBinding(@NonNull LinearLayout rootView,
      @NonNull ContactsCompletionView completionView, @NonNull YaaniTextView footerTextView,
      @NonNull YaaniTextView headerTextView, @NonNull YaaniImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull YaaniTextView titleView) {
    this.rootView = rootView;
    this.completionView = completionView;
    this.footerTextView = footerTextView;
    this.headerTextView = headerTextView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddGuestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddGuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root reaches bind; the addView below attaches it when
    // asked.
    View root = inflater.inflate(LayoutIds.fragment_add_guests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddGuestsBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource name.
    int id;
    // Example: if guests_header and completionView are found but guests_list is absent, id holds
    // guests_list at the break, the message names it, and the footer, image, title and toolbar are
    // not searched.
    missingId: {
      id = ViewIds.guests_header;
      YaaniTextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = ViewIds.completionView;
      ContactsCompletionView completionView = ViewBindings.findChildViewById(rootView, id);
      if (completionView == null) {
        break missingId;
      }

      id = ViewIds.guests_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.guests_footer;
      YaaniTextView footerTextView = ViewBindings.findChildViewById(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.guests_title;
      YaaniTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.guests_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentAddGuestsBinding((LinearLayout) rootView, completionView, footerTextView,
          headerTextView, imageView, recyclerView, toolbar, titleView);
    }
    // The failing id is turned into its resource name so the message identifies which of the seven
    // views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
