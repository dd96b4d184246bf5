/*
 * Inflates the safe senders settings layout and binds its five required children under a
 * ConstraintLayout root, including a plain View divider, a list and an empty-state text. inflate
 * creates the tree, optionally attaches it, then calls bind. bind looks up the children in a fixed
 * order and either returns a complete binding or throws for the first one missing.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the safe senders settings layout.
 * @see FragmentSettingsSafeSendersBinding#inflate
 * @see #root
 */
@SuppressWarnings("unused")
public final class FragmentSettingsSafeSendersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;
  @NonNull
  public final View divider;
  @NonNull
  public final YaaniImageView imageView;
  @NonNull
  public final YaaniTextView emptyText;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final YaaniTextView titleText;
  /**
   * Arguments are matched by position, and bind passes them in an order different from its
   * lookups. Parameter changes must be made in both places.
   */
  private FragmentSettingsSafeSendersBinding(@NonNull ConstraintLayout root, @NonNull View divider,
      @NonNull YaaniImageView imageView, @NonNull YaaniTextView emptyText,
      @NonNull RecyclerView recyclerView, @NonNull YaaniTextView titleText) {
    this.root = root;
    this.divider = divider;
    this.imageView = imageView;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSettingsSafeSendersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSafeSendersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends layout params here because attachToRoot is false. The explicit
    // addView below does the attaching and requires parent to be non-null when attachToParent is
    // true.
    @SuppressWarnings("UnnecessaryLocalVariable")
    View root = inflater.inflate(LayoutIds.fragment_settings_safe_senders, parent, false);

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSafeSendersBinding bind(@NonNull View root) {
    // Holds the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // Reaching the code after this block means a break fired, leaving id at the failing lookup.
    // For example, if the divider and title text are found but the list is not, id is
    // safe_senders_recycler_view and the message names it.
    missingId: {
      id = DestinationIds.safe_senders_divider;
      View divider = ViewBindings.findChildViewById(root, id);
      if (divider == null) {
        break missingId;
      }

      id = DestinationIds.safe_senders_title_text;
      YaaniTextView titleText = ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      id = DestinationIds.safe_senders_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = DestinationIds.safe_senders_empty_text;
      YaaniTextView emptyText = ViewBindings.findChildViewById(root, id);
      if (emptyText == null) {
        break missingId;
      }

      id = DestinationIds.safe_senders_image_view;
      YaaniImageView imageView = ViewBindings.findChildViewById(root, id);
      if (imageView == null) {
        break missingId;
      }

      //noinspection UnnecessaryLocalVariable
      FragmentSettingsSafeSendersBinding result = new FragmentSettingsSafeSendersBinding((ConstraintLayout) root, divider,
          imageView, emptyText, recyclerView, titleText);
      // Casting root to ConstraintLayout in the constructor call throws ClassCastException if the
      // layout's root is another type.
      return result;
    } // missingId
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
