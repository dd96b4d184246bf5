/*
 * Binds the language picker bottom sheet layout. inflate inflates
 * AiLayouts.bottomSheetLanguagePicker and passes it to bind, which finds the RecyclerView and
 * SearchView by ID and wraps them with the root, throwing if either is absent.
 */
package com.sysabex.yaaniemail.aifeature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.aifeature.AiIds;
import com.sysabex.yaaniemail.aifeature.AiLayouts;

import androidx.viewbinding.ViewBinding;

public final class BottomSheetLanguagePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView languageList;

  @NonNull
  public final SearchView searchView;

  private BottomSheetLanguagePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView languageList, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.languageList = languageList;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLanguagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLanguagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params. Attaching is done by
    // addView below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(AiLayouts.bottomSheetLanguagePicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLanguagePickerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the ID that was not found.
    missingId: {
      id = AiIds.languageList;
      RecyclerView languageList = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (languageList == null) {
        break missingId;
      }

      id = AiIds.searchView;
      SearchView searchView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast fails.
      return new BottomSheetLanguagePickerBinding((ConstraintLayout) rootView, languageList,
          searchView);
    }
    // getResourceName turns the missing ID into its package:type/entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
