/*
 * Holds typed references to the views of the mail list screen layout, whose root is a
 * DrawerLayout. Either inflate method builds the layout from its resource and passes the root to
 * bind. bind finds each child by id and throws on the first one that is absent, so an instance
 * only exists with every public view field set. The private rootView, container and dlMailList all
 * hold that same DrawerLayout. Views are looked up once, at bind time, and the fields are never
 * refreshed afterwards.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Final, with a private constructor, so bind is the only path to an instance and its checks always
 * run first.
 */
public final class ActivityMailListBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as container and dlMailList, so attaching or
   * removing any one of them affects all three.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Looked up first in bind. If it is absent, the error names main_bottom_navigation even when
   * later views are missing too.
   */
  @NonNull
  public final BottomNavigationView mainBottomNavigation;

  @NonNull
  public final YaaniImageView hamburgerMail;

  /**
   * Not searched for by id: bind casts the root itself, because the child search only looks
   * beneath the root and would never match the root's own id.
   */
  @NonNull
  public final DrawerLayout container;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final LinearLayoutCompat llSort;

  @NonNull
  public final ConstraintLayout typeMail;

  /**
   * A second FragmentContainerView alongside fragmentContainerView, found under its own id.
   * Fragment transactions must target the intended container id.
   */
  @NonNull
  public final FragmentContainerView bottomReadMail;

  @NonNull
  public final YaaniTextView tvSendMailTitle;

  @NonNull
  public final NavigationView nvSlideMenu;

  @NonNull
  public final ProgressBar pbMailList;

  @NonNull
  public final RecyclerView rvMailList;

  @NonNull
  public final ConstraintLayout noMail;

  @NonNull
  public final YaaniImageView ivFileEmpty;

  /** The root DrawerLayout itself, like container. */
  @NonNull
  public final DrawerLayout dlMailList;

  /**
   * This field and the ones after it take their ids from the application R.id class instead of
   * ViewIds. bind looks up both kinds of int id the same way.
   */
  @NonNull
  public final CoordinatorLayout mailListActivityCoordinator;

  /**
   * A second BottomNavigationView besides mainBottomNavigation, resolved from a different id.
   */
  @NonNull
  public final BottomNavigationView bottomNavigationGroup;

  @NonNull
  public final RecyclerView rvAccountsMenu;

  @NonNull
  public final YaaniTextView tbMailTitle;

  @NonNull
  public final YaaniTextView tvSettingsMenu;

  @NonNull
  public final YaaniTextView debugToolsButton;

  /**
   * Only stores references. dlMailList is taken from rootView rather than from a parameter, so it
   * always equals the root whatever is passed as container.
   */
  private ActivityMailListBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView mainBottomNavigation, @NonNull YaaniImageView hamburgerMail,
      @NonNull DrawerLayout container, @NonNull FragmentContainerView fragmentContainerView,
      @NonNull LinearLayoutCompat llSort, @NonNull ConstraintLayout typeMail,
      @NonNull FragmentContainerView bottomReadMail, @NonNull YaaniTextView tvSendMailTitle,
      @NonNull NavigationView nvSlideMenu, @NonNull ProgressBar pbMailList,
      @NonNull RecyclerView rvMailList, @NonNull ConstraintLayout noMail,
      @NonNull YaaniImageView ivFileEmpty, @NonNull CoordinatorLayout mailListActivityCoordinator,
      @NonNull BottomNavigationView bottomNavigationGroup, @NonNull RecyclerView rvAccountsMenu,
      @NonNull YaaniTextView tbMailTitle, @NonNull YaaniTextView tvSettingsMenu,
      @NonNull YaaniTextView debugToolsButton) {
    this.rootView = rootView;
    this.mainBottomNavigation = mainBottomNavigation;
    this.hamburgerMail = hamburgerMail;
    this.container = container;
    this.fragmentContainerView = fragmentContainerView;
    this.llSort = llSort;
    this.typeMail = typeMail;
    this.bottomReadMail = bottomReadMail;
    this.tvSendMailTitle = tvSendMailTitle;
    this.nvSlideMenu = nvSlideMenu;
    this.pbMailList = pbMailList;
    this.rvMailList = rvMailList;
    this.noMail = noMail;
    this.ivFileEmpty = ivFileEmpty;
    this.dlMailList = rootView;
    this.mailListActivityCoordinator = mailListActivityCoordinator;
    this.bottomNavigationGroup = bottomNavigationGroup;
    this.rvAccountsMenu = rvAccountsMenu;
    this.tbMailTitle = tbMailTitle;
    this.tvSettingsMenu = tvSettingsMenu;
    this.debugToolsButton = debugToolsButton;
  }

  /**
   * Narrows the ViewBinding return type to DrawerLayout, so callers can work with the drawer
   * without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; a given parent only supplies layout params for the root. Inflating
    // with attach set to true would make the inflater return the parent instead of the layout
    // root.
    View root = inflater.inflate(LayoutIds.activity_mail_list, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMailListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Labeled block: each failed lookup breaks past the return to the throw, with id still holding
    // the id that failed. For example, if main_bottom_navigation is found but hamburger_mail is
    // not, id holds ViewIds.hamburger_mail and the message names that resource.
    missingId: {
      id = ViewIds.main_bottom_navigation;
      BottomNavigationView mainBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavigation == null) {
        break missingId;
      }

      id = ViewIds.hamburger_mail;
      YaaniImageView hamburgerMail = ViewBindings.findChildViewById(rootView, id);
      if (hamburgerMail == null) {
        break missingId;
      }

      // Casts the root between two lookups. A root that is not a DrawerLayout throws
      // ClassCastException here, before the remaining lookups run.
      DrawerLayout container = (DrawerLayout) rootView;

      id = ViewIds.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = ViewIds.ll_sort;
      LinearLayoutCompat llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = ViewIds.type_mail;
      ConstraintLayout typeMail = ViewBindings.findChildViewById(rootView, id);
      if (typeMail == null) {
        break missingId;
      }

      id = ViewIds.bottom_read_mail;
      FragmentContainerView bottomReadMail = ViewBindings.findChildViewById(rootView, id);
      if (bottomReadMail == null) {
        break missingId;
      }

      id = ViewIds.tv_send_mail_title;
      YaaniTextView tvSendMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSendMailTitle == null) {
        break missingId;
      }

      id = ViewIds.nv_slideMenu;
      NavigationView nvSlideMenu = ViewBindings.findChildViewById(rootView, id);
      if (nvSlideMenu == null) {
        break missingId;
      }

      id = ViewIds.pb_mail_list;
      ProgressBar pbMailList = ViewBindings.findChildViewById(rootView, id);
      if (pbMailList == null) {
        break missingId;
      }

      id = ViewIds.rv_mail_list;
      RecyclerView rvMailList = ViewBindings.findChildViewById(rootView, id);
      if (rvMailList == null) {
        break missingId;
      }

      id = ViewIds.no_mail;
      ConstraintLayout noMail = ViewBindings.findChildViewById(rootView, id);
      if (noMail == null) {
        break missingId;
      }

      id = ViewIds.iv_file_empty;
      YaaniImageView ivFileEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivFileEmpty == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.mail_list_activity_coordinator;
      CoordinatorLayout mailListActivityCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (mailListActivityCoordinator == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.bottom_navigation_group;
      BottomNavigationView bottomNavigationGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationGroup == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.rv_accounts_menu;
      RecyclerView rvAccountsMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvAccountsMenu == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.tb_mail_title;
      YaaniTextView tbMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tbMailTitle == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.tv_settings_menu;
      YaaniTextView tvSettingsMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsMenu == null) {
        break missingId;
      }

      id = com.sysabex.yaaniemail.R.id.debug_tools_button;
      YaaniTextView debugToolsButton = ViewBindings.findChildViewById(rootView, id);
      if (debugToolsButton == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container; both are the same
      // object.
      return new ActivityMailListBinding((DrawerLayout) rootView, mainBottomNavigation, hamburgerMail,
          container, fragmentContainerView, llSort, typeMail, bottomReadMail,
          tvSendMailTitle, nvSlideMenu, pbMailList, rvMailList, noMail, ivFileEmpty,
          mailListActivityCoordinator, bottomNavigationGroup, rvAccountsMenu, tbMailTitle,
          tvSettingsMenu, debugToolsButton);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id, even when several are absent, because the block stops at
    // the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
