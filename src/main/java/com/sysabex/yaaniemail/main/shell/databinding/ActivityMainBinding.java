/*
 * Gives typed access to the main shell layout's views: inflate builds the tree from
 * ShellLayouts.activityMain and hands it to bind, which resolves thirteen child views by id, takes
 * the root itself as the drawer, and stores all of them in final fields. The root must be a
 * DrawerLayout and serves both as getRoot() and as drawerLayout. bind can also be called on a tree
 * inflated elsewhere; either way a missing view or a view of the wrong type stops construction
 * with an exception, so a returned binding has every field set.
 */
package com.sysabex.yaaniemail.main.shell.databinding;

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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.sysabex.yaaniemail.main.shell.ShellViewIds;
import com.sysabex.yaaniemail.main.shell.ShellLayouts;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind passes this same DrawerLayout object for drawerLayout too, so the
   * two fields refer to one view.
   */
  @NonNull
  private final DrawerLayout rootLayout;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final YaaniImageView logoImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FragmentContainerView secondFragmentContainer;

  @NonNull
  public final LinearLayoutCompat linearContainer;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final YaaniTextView titleText;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final YaaniImageView avatarImage;

  /**
   * Private so instances come only from bind, after each argument has been found; the constructor
   * just stores the references.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootLayout,
      @NonNull BottomNavigationView bottomNavigation, @NonNull YaaniImageView logoImage,
      @NonNull ConstraintLayout contentLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull FloatingActionButton addButton, @NonNull FragmentContainerView fragmentContainer,
      @NonNull FragmentContainerView secondFragmentContainer,
      @NonNull LinearLayoutCompat linearContainer, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull YaaniTextView titleText, @NonNull NavigationView navigationView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull YaaniImageView avatarImage) {
    this.rootLayout = rootLayout;
    this.bottomNavigation = bottomNavigation;
    this.logoImage = logoImage;
    this.contentLayout = contentLayout;
    this.drawerLayout = drawerLayout;
    this.addButton = addButton;
    this.fragmentContainer = fragmentContainer;
    this.secondFragmentContainer = secondFragmentContainer;
    this.linearContainer = linearContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.titleText = titleText;
    this.navigationView = navigationView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.avatarImage = avatarImage;
  }

  /**
   * Returns the view passed to bind, already typed as DrawerLayout so callers need no cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is attached nowhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens by hand below, and with attachToParent true a null parent throws at addView.
    View root = inflater.inflate(ShellLayouts.activityMain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child throws with the root already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the throw below.
    int id;
    // The labeled block lets each failed lookup break straight to the shared error path; reaching
    // the return means every lookup succeeded.
    missingId: {
      // id is overwritten before every lookup, so when a break fires it still holds the id that
      // was not found; for example, a missing logoImage leaves id at ShellViewIds.logoImage and
      // the message names that resource.
      id = ShellViewIds.bottomNavigation;
      // The cast throws ClassCastException if a view with this id exists but has another type.
      BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = ShellViewIds.logoImage;
      YaaniImageView logoImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ShellViewIds.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The drawer is the root itself, so there is no lookup and no missing-id check; a root of
      // any other type fails here with ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = ShellViewIds.addButton;
      FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = ShellViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ShellViewIds.secondFragmentContainer;
      FragmentContainerView secondFragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (secondFragmentContainer == null) {
        break missingId;
      }

      id = ShellViewIds.linearContainer;
      LinearLayoutCompat linearContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = ShellViewIds.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = ShellViewIds.titleText;
      YaaniTextView titleText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ShellViewIds.navigationView;
      NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = ShellViewIds.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ShellViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ShellViewIds.avatarImage;
      YaaniImageView avatarImage = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, bottomNavigation, logoImage,
          contentLayout, drawerLayout, addButton, fragmentContainer, secondFragmentContainer,
          linearContainer, coordinatorLayout, titleText, navigationView, progressBar, recyclerView,
          avatarImage);
    }
    // Turns the numeric id into its full resource name so the message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers receive either a complete binding or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
