/*
 * Binds the mail list screen's CoordinatorLayout tree into final fields. These cover three
 * constraint barriers, the collapsing toolbar, the recycler view with its swipe refresh, empty
 * state and error include, the search view, the compose button, the toolbar icons and texts, and
 * two toolbar layouts for default and edit mode. Both inflate overloads hand the new root to bind,
 * which queries each id in a fixed order and calls the private constructor once every lookup has
 * succeeded. Most ids come from ViewIds, while the last six lookups use R.id names. contentLayout
 * is not looked up at all: it is the root cast a second time, so it and getRoot return the same
 * object.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentMailListBinding implements ViewBinding {
  /**
   * Same object as contentLayout. Unlike the other bindings, the cast to CoordinatorLayout happens
   * partway through bind, right after the collapsing toolbar lookup.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The three barriers are ConstraintLayout helpers, and bind still requires each id to resolve
   * before anything is constructed.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final Barrier barrierMiddle;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Not a separate child: bind assigns the root view here, so anything done to this field, such as
   * changing padding or adding children, acts on the whole screen root.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final RecyclerView mailRecyclerView;

  /**
   * Built by LayoutRecyclerviewErrorBinding.bind from the include found under
   * ViewIds.mailListErrorInclude. The error views themselves live on that nested binding.
   */
  @NonNull
  public final LayoutRecyclerviewErrorBinding errorBinding;

  @NonNull
  public final YaaniImageView avatarImage;

  @NonNull
  public final YaaniImageView refreshIcon;

  @NonNull
  public final YaaniImageView filterIcon;

  @NonNull
  public final YaaniImageView menuIcon;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ConstraintLayout emptyStateLayout;

  @NonNull
  public final ConstraintLayout listLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final FloatingActionButton composeButton;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final YaaniTextView subtitleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This field and the five after it are filled from R.id constants rather than ViewIds, but they
   * are just as required as the rest.
   */
  @NonNull
  public final YaaniImageView ivQuotaWarning;

  @NonNull
  public final YaaniImageView ivAccessibilityNewMessage;

  @NonNull
  public final YaaniTextView tvSelectedCount;

  @NonNull
  public final YaaniImageView imgBackButton;

  @NonNull
  public final ConstraintLayout layoutDefaultToolbar;

  @NonNull
  public final ConstraintLayout layoutEditmodeToolbar;

  /**
   * Called only from bind. Many parameters share a type (seven YaaniImageView, four
   * ConstraintLayout, three YaaniTextView, three Barrier), so argument order is the only thing
   * tying each view to its field.
   */
  private FragmentMailListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Barrier barrierTop, @NonNull Barrier barrierMiddle, @NonNull Barrier barrierBottom,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout contentLayout, @NonNull RecyclerView mailRecyclerView,
      @NonNull LayoutRecyclerviewErrorBinding errorBinding, @NonNull YaaniImageView avatarImage,
      @NonNull YaaniImageView refreshIcon, @NonNull YaaniImageView filterIcon,
      @NonNull YaaniImageView menuIcon, @NonNull SearchView searchView,
      @NonNull ConstraintLayout emptyStateLayout, @NonNull ConstraintLayout listLayout,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull FloatingActionButton composeButton,
      @NonNull YaaniTextView titleText, @NonNull YaaniTextView subtitleText,
      @NonNull Toolbar toolbar, @NonNull YaaniImageView ivQuotaWarning, @NonNull YaaniImageView ivAccessibilityNewMessage, @NonNull YaaniTextView tvSelectedCount, @NonNull YaaniImageView imgBackButton, @NonNull ConstraintLayout layoutDefaultToolbar, @NonNull ConstraintLayout layoutEditmodeToolbar) {
    this.rootView = rootView;
    this.barrierTop = barrierTop;
    this.barrierMiddle = barrierMiddle;
    this.barrierBottom = barrierBottom;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.mailRecyclerView = mailRecyclerView;
    this.errorBinding = errorBinding;
    this.avatarImage = avatarImage;
    this.refreshIcon = refreshIcon;
    this.filterIcon = filterIcon;
    this.menuIcon = menuIcon;
    this.searchView = searchView;
    this.emptyStateLayout = emptyStateLayout;
    this.listLayout = listLayout;
    this.swipeRefresh = swipeRefresh;
    this.composeButton = composeButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.ivQuotaWarning = ivQuotaWarning;
    this.ivAccessibilityNewMessage = ivAccessibilityNewMessage;
    this.tvSelectedCount = tvSelectedCount;
    this.imgBackButton = imgBackButton;
    this.layoutDefaultToolbar = layoutDefaultToolbar;
    this.layoutEditmodeToolbar = layoutEditmodeToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching happens below by hand so that bind
    // always gets the inflated CoordinatorLayout root.
    View root = inflater.inflate(LayoutIds.fragmentMailList, parent, false);
    // attachToParent true with a null parent throws NullPointerException at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order fixes the reported id: if both mailRecyclerView and composeButton are
      // missing, the message names mailRecyclerView because it is checked earlier.
      id = ViewIds.mailListBarrierTop;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = ViewIds.mailListBarrierMiddle;
      Barrier barrierMiddle = ViewBindings.findChildViewById(rootView, id);
      if (barrierMiddle == null) {
        break missingId;
      }

      id = ViewIds.mailListBarrierBottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = ViewIds.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so no missing-id message can ever name it. If the
      // root is not a CoordinatorLayout, this cast throws ClassCastException after the first four
      // lookups and before the rest.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = ViewIds.mailRecyclerView;
      RecyclerView mailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mailRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.mailListErrorInclude;
      View errorBinding = ViewBindings.findChildViewById(rootView, id);
      if (errorBinding == null) {
        break missingId;
      }
      // The nested bind runs here, so any exception it raises occurs before the avatar image and
      // the later views are looked up.
      LayoutRecyclerviewErrorBinding binding_errorBinding = LayoutRecyclerviewErrorBinding.bind(errorBinding);

      id = ViewIds.mailListAvatarImage;
      YaaniImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.mailListRefreshIcon;
      YaaniImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = ViewIds.mailListFilterIcon;
      YaaniImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = ViewIds.mailListMenuIcon;
      YaaniImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = ViewIds.mailSearchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = ViewIds.mailListEmptyStateLayout;
      ConstraintLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = ViewIds.mailListLayout;
      ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = ViewIds.mailListSwipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = ViewIds.composeButton;
      FloatingActionButton composeButton = ViewBindings.findChildViewById(rootView, id);
      if (composeButton == null) {
        break missingId;
      }

      id = ViewIds.mailListTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.mailListSubtitleText;
      YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.mailListToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // From here on the ids are read from R.id by full name. A missing view still breaks out of
      // the block and is reported through the same message.
      id = com.sysabex.yaaniemail.R.id.mail_list_quota_warning;
      YaaniImageView ivQuotaWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivQuotaWarning == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.mail_list_accessibility_new_message;
      YaaniImageView ivAccessibilityNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessibilityNewMessage == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.mail_list_selected_count;
      YaaniTextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.mail_list_back_button;
      YaaniImageView imgBackButton = ViewBindings.findChildViewById(rootView, id);
      if (imgBackButton == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.mail_list_default_toolbar;
      ConstraintLayout layoutDefaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefaultToolbar == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.mail_list_editmode_toolbar;
      ConstraintLayout layoutEditmodeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditmodeToolbar == null) {
        break missingId;
      }

      // The order must match the constructor exactly. With so many same-typed parameters, a
      // swapped pair would compile and silently bind the wrong view.
      return new FragmentMailListBinding((CoordinatorLayout) rootView, barrierTop, barrierMiddle,
          barrierBottom, collapsingToolbar, contentLayout, mailRecyclerView, binding_errorBinding,
          avatarImage, refreshIcon, filterIcon, menuIcon, searchView, emptyStateLayout, listLayout,
          swipeRefresh, composeButton, titleText, subtitleText, toolbar, ivQuotaWarning, ivAccessibilityNewMessage, tvSelectedCount, imgBackButton, layoutDefaultToolbar, layoutEditmodeToolbar);
    }
    // id holds the failed lookup's id. getResourceName turns it into the name shown in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
