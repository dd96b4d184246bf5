/*
 * Inflates the top-level settings layout and binds two list views, a content LinearLayout and a
 * text view under a CoordinatorLayout root. inflate creates the tree and calls bind, which looks
 * up the children in a fixed order and throws for the first one missing. The root itself fills
 * both the private root field and the public layout field, so the two always refer to the same
 * object.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the top-level settings layout.
 * @see FragmentSettingsTopLevelBinding#inflate
 * @see #root
 */
@SuppressWarnings("unused")
public final class FragmentSettingsTopLevelBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;
  @NonNull
  public final RecyclerView firstRecyclerView;
  @NonNull
  public final RecyclerView secondRecyclerView;
  @NonNull
  public final LinearLayout contentLayout;
  /**
   * Same object as the value returned by getRoot. It is set from the root cast, not from a lookup
   * by id.
   */
  @NonNull
  public final CoordinatorLayout layout;
  @NonNull
  public final YaaniTextView textView;
  private FragmentSettingsTopLevelBinding(@NonNull CoordinatorLayout root,
      @NonNull RecyclerView firstRecyclerView, @NonNull RecyclerView secondRecyclerView,
      @NonNull LinearLayout contentLayout, @NonNull CoordinatorLayout layout,
      @NonNull YaaniTextView textView) {
    this.root = root;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.contentLayout = contentLayout;
    this.layout = layout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSettingsTopLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsTopLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params. The addView below
    // attaches the view and needs a non-null parent when attachToParent is true.
    @SuppressWarnings("UnnecessaryLocalVariable")
    View root = inflater.inflate(LayoutIds.fragment_settings_top_level, parent, false);

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsTopLevelBinding bind(@NonNull View root) {
    // Holds the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // Code after this block runs only when a break fires, with id at the failing lookup. For
    // example, if both list views are found but the content layout is not, id is
    // top_level_content_layout.
    missingId: {
      id = DestinationIds.top_level_first_recycler_view;
      RecyclerView firstRecyclerView = ViewBindings.findChildViewById(root, id);
      if (firstRecyclerView == null) {
        break missingId;
      }

      id = DestinationIds.top_level_second_recycler_view;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(root, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = DestinationIds.top_level_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(root, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root view itself is also exposed as a binding field.
      CoordinatorLayout layout = (CoordinatorLayout) root;

      // The cast above runs before this lookup, so a root of the wrong type throws
      // ClassCastException even when the text view is missing.
      id = DestinationIds.top_level_text_view;
      YaaniTextView textView = ViewBindings.findChildViewById(root, id);
      if (textView == null) {
        break missingId;
      }

      //noinspection UnnecessaryLocalVariable
      FragmentSettingsTopLevelBinding result = new FragmentSettingsTopLevelBinding(layout, firstRecyclerView,
          secondRecyclerView, contentLayout, layout, textView);
      return result;
    } // missingId
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
