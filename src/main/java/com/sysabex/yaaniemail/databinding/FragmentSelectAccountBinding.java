/*
 * Holds the views of the account selection screen: a list, a toolbar binding, an image, two text
 * views, a divider and a container layout. Both inflate methods end in bind, which searches the
 * tree for seven ids in turn and stops at the first one not found, throwing with that id's
 * resource name. The holder is built only when every lookup succeeds, so all its public fields are
 * then non-null.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSelectAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods from it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding built from the view found under the toolbar id, not the toolbar view itself.
   */
  @NonNull
  public final YaanitoolbarBinding toolbarBinding;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final YaaniTextView titleText;

  /**
   * The parameter order here differs from the field order: layout comes before divider, and
   * titleText before subtitleText. The call at the end of bind passes arguments in this parameter
   * order, so changing one requires changing the other.
   */
  private FragmentSelectAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layout, @NonNull View divider, @NonNull YaaniImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull YaanitoolbarBinding toolbarBinding,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView subtitleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageView = imageView;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.toolbarBinding = toolbarBinding;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. Attaching is done below and needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_select_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order decides which id is reported when several views are missing. For example,
    // with both the list and the subtitle absent, the break happens at the recyclerView lookup and
    // that id is named.
    missingId: {
      id = ViewIds.layout;
      // A view of another class under this id throws ClassCastException here, not the missing-view
      // error.
      LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The field is named imageView but is read from the accountImageView id. The toolbar, title
      // and subtitle fields likewise drop the account prefix of their ids.
      id = ViewIds.accountImageView;
      YaaniImageView imageView = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.accountToolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind can throw by itself if a view inside the toolbar include is missing.
      YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

      id = ViewIds.accountTitleText;
      YaaniTextView titleText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.accountSubtitleText;
      YaaniTextView subtitleText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only after all seven lookups found a view.
      return new FragmentSelectAccountBinding((ConstraintLayout) rootView, layout, divider,
          imageView, recyclerView, toolbarBinding, titleText, subtitleText);
    }
    // id holds the value set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
