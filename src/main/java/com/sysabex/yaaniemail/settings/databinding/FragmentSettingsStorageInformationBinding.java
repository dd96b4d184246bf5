/*
 * Inflates the storage information settings layout and binds its required children under a
 * ScrollView root. These include three included sections, each wrapped in its own
 * ItemStorageActionBinding. inflate creates the tree and calls bind, which walks the ids in a
 * fixed order and breaks out at the first missing view so the failing id can be reported. For each
 * included section it finds the section's root view first and then delegates to
 * ItemStorageActionBinding.bind, so the outer binding holds nested bindings rather than raw views.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.sysabex.yaaniemail.widgets.MultiColorProgressBar;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the storage information settings layout.
 * @see FragmentSettingsStorageInformationBinding#inflate
 * @see #root
 */
@SuppressWarnings("unused")
public final class FragmentSettingsStorageInformationBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;
  @NonNull
  public final MaterialCardView cardView;
  /**
   * Holds a nested binding rather than a view, so callers reach the section's own views through
   * this object's fields.
   */
  @NonNull
  public final ItemStorageActionBinding firstAction;
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ConstraintLayout layout;
  @NonNull
  public final MultiColorProgressBar progressBar;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final ItemStorageActionBinding secondAction;
  @NonNull
  public final YaaniTextView firstText;
  @NonNull
  public final YaaniTextView secondText;
  @NonNull
  public final ItemStorageActionBinding thirdAction;
  @NonNull
  public final YaaniTextView thirdText;
  /**
   * Parameters are positional, in an order unlike the lookup order in bind. The single call in
   * bind must be kept in step with any change here.
   */
  private FragmentSettingsStorageInformationBinding(@NonNull ScrollView root,
      @NonNull MaterialCardView cardView, @NonNull ItemStorageActionBinding firstAction,
      @NonNull LinearLayout container, @NonNull ConstraintLayout layout,
      @NonNull MultiColorProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ItemStorageActionBinding secondAction, @NonNull YaaniTextView firstText,
      @NonNull YaaniTextView secondText, @NonNull ItemStorageActionBinding thirdAction,
      @NonNull YaaniTextView thirdText) {
    this.root = root;
    this.cardView = cardView;
    this.firstAction = firstAction;
    this.container = container;
    this.layout = layout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.secondAction = secondAction;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdAction = thirdAction;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSettingsStorageInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsStorageInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a non-null parent only supplies layout params. The view is
    // added below when attachToParent is true, which needs a non-null parent.
    @SuppressWarnings("UnnecessaryLocalVariable")
    View root = inflater.inflate(LayoutIds.fragment_settings_storage_information, parent, false);

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsStorageInformationBinding bind(@NonNull View root) {
    // Holds the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // The only ways out of this block are the final return and the breaks. The code after it runs
    // only when some lookup failed, with id holding that lookup's resource id.
    missingId: {
      id = DestinationIds.storage_first_action;
      // Initialized to null because it is assigned in only one branch. The other branch leaves the
      // block, so past this check the variable holds the result of ItemStorageActionBinding.bind.
      ItemStorageActionBinding firstAction = null;
      View firstActionView = ViewBindings.findChildViewById(root, id);
      if (firstActionView != null) {
        // A failure inside the nested bind is not caught here. It propagates as that call's own
        // exception instead of one naming storage_first_action.
        firstAction = ItemStorageActionBinding.bind(firstActionView);
      } else {
        break missingId;
      }

      id = DestinationIds.storage_card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(root, id);
      if (cardView == null) {
        break missingId;
      }

      id = DestinationIds.storage_layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(root, id);
      if (layout == null) {
        break missingId;
      }

      id = DestinationIds.storage_container;
      LinearLayout container = ViewBindings.findChildViewById(root, id);
      if (container == null) {
        break missingId;
      }

      id = DestinationIds.storage_progress_bar;
      MultiColorProgressBar progressBar = ViewBindings.findChildViewById(root, id);
      if (progressBar == null) {
        break missingId;
      }

      id = DestinationIds.storage_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Suppose the first action and the five views after it are found but this section is absent.
      // The block then exits with id set to storage_second_action, and that name is put into the
      // exception message.
      id = DestinationIds.storage_second_action;
      ItemStorageActionBinding secondAction = null;
      View secondActionView = ViewBindings.findChildViewById(root, id);
      if (secondActionView != null) {
        secondAction = ItemStorageActionBinding.bind(secondActionView);
      } else {
        break missingId;
      }

      id = DestinationIds.storage_third_action;
      ItemStorageActionBinding thirdAction = null;
      View thirdActionView = ViewBindings.findChildViewById(root, id);
      if (thirdActionView != null) {
        thirdAction = ItemStorageActionBinding.bind(thirdActionView);
      } else {
        break missingId;
      }

      id = DestinationIds.storage_first_text;
      YaaniTextView firstText = ViewBindings.findChildViewById(root, id);
      if (firstText == null) {
        break missingId;
      }

      id = DestinationIds.storage_second_text;
      YaaniTextView secondText = ViewBindings.findChildViewById(root, id);
      if (secondText == null) {
        break missingId;
      }

      id = DestinationIds.storage_third_text;
      YaaniTextView thirdText = ViewBindings.findChildViewById(root, id);
      if (thirdText == null) {
        break missingId;
      }

      //noinspection UnnecessaryLocalVariable
      FragmentSettingsStorageInformationBinding result = new FragmentSettingsStorageInformationBinding((ScrollView) root, cardView,
          firstAction, container, layout, progressBar, recyclerView, secondAction, firstText,
          secondText, thirdAction, thirdText);
      return result;
    } // missingId
    // getResourceName converts the numeric id to its full resource name for the message. If the id
    // is unknown to these resources, it throws Resources.NotFoundException instead.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
