/*
 * Inflates fragment_advanced_search_results, or wraps an existing root, and finds seventeen
 * required children, keeping them in public final fields. These include image and icon views, a
 * text input layout, a SwipeRefreshLayout, two RecyclerViews, two constraint Groups, text views
 * and two nested ConstraintLayouts. Both inflate overloads go through bind, which checks the ids
 * one at a time in field order. It either builds the binding through the private constructor or
 * throws an exception naming the first missing id. The fields only hold references; showing,
 * hiding or filling the views is left to the caller.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAdvancedSearchResultsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final YaaniTextInputLayout inputLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final YaaniImageView firstImageView;

  @NonNull
  public final YaaniImageView secondImageView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final YaaniTextView titleView;

  @NonNull
  public final RecyclerView firstRecyclerView;

  @NonNull
  public final RecyclerView secondRecyclerView;

  /**
   * A ConstraintLayout Group applies its visibility setting to the views it references, so
   * toggling firstGroup can show or hide several views at once.
   */
  @NonNull
  public final Group firstGroup;

  @NonNull
  public final YaaniImageView firstIconView;

  @NonNull
  public final YaaniImageView secondIconView;

  @NonNull
  public final YaaniImageView thirdIconView;

  @NonNull
  public final YaaniTextView captionView;

  @NonNull
  public final Group secondGroup;

  @NonNull
  public final YaaniTextView footerView;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Arguments are stored in the order bind passes them. This parameter list must stay in step with
   * the call in bind, because many parameters share a type and a swap would still compile.
   */
  private FragmentAdvancedSearchResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniImageView imageView, @NonNull YaaniTextInputLayout inputLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull YaaniImageView firstImageView,
      @NonNull YaaniImageView secondImageView, @NonNull ConstraintLayout contentLayout,
      @NonNull YaaniTextView titleView, @NonNull RecyclerView firstRecyclerView,
      @NonNull RecyclerView secondRecyclerView, @NonNull Group firstGroup,
      @NonNull YaaniImageView firstIconView, @NonNull YaaniImageView secondIconView,
      @NonNull YaaniImageView thirdIconView, @NonNull YaaniTextView captionView,
      @NonNull Group secondGroup, @NonNull YaaniTextView footerView,
      @NonNull ConstraintLayout footerLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.inputLayout = inputLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.firstGroup = firstGroup;
    this.firstIconView = firstIconView;
    this.secondIconView = secondIconView;
    this.thirdIconView = thirdIconView;
    this.captionView = captionView;
    this.secondGroup = secondGroup;
    this.footerView = footerView;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvancedSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvancedSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind needs.
    // parent, if given, only supplies layout params until addView below attaches the view, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_advanced_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvancedSearchResultsBinding bind(@NonNull View rootView) {
    int id;
    // Seventeen lookups share one id variable. Any null breaks out of the labeled block to the
    // throw, with id still holding that lookup's resource id.
    missingId: {
      // Several fields come from ids with a searchResults prefix: imageView, contentLayout,
      // titleView and both RecyclerViews. For those, the field name and the id name differ.
      id = R.id.searchResultsImageView;
      YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      YaaniTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // findChildViewById searches below rootView, not rootView itself. Its result is cast to the
      // declared type at this assignment, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.firstImageView;
      YaaniImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.secondImageView;
      YaaniImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.searchResultsContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.searchResultsTitleView;
      YaaniTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.searchResultsFirstRecyclerView;
      RecyclerView firstRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (firstRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchResultsSecondRecyclerView;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = R.id.firstGroup;
      // Groups are looked up like any other child, so the layout must contain a Group with each of
      // these ids.
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = R.id.firstIconView;
      YaaniImageView firstIconView = ViewBindings.findChildViewById(rootView, id);
      if (firstIconView == null) {
        break missingId;
      }

      id = R.id.secondIconView;
      YaaniImageView secondIconView = ViewBindings.findChildViewById(rootView, id);
      if (secondIconView == null) {
        break missingId;
      }

      id = R.id.thirdIconView;
      YaaniImageView thirdIconView = ViewBindings.findChildViewById(rootView, id);
      if (thirdIconView == null) {
        break missingId;
      }

      id = R.id.captionView;
      YaaniTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.secondGroup;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = R.id.footerView;
      YaaniTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentAdvancedSearchResultsBinding((ConstraintLayout) rootView, imageView,
          inputLayout, swipeRefreshLayout, firstImageView, secondImageView, contentLayout,
          titleView, firstRecyclerView, secondRecyclerView, firstGroup, firstIconView,
          secondIconView, thirdIconView, captionView, secondGroup, footerView, footerLayout);
    }
    // Example: if every view up to firstGroup is found but firstIconView is missing, id is
    // R.id.firstIconView and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
