/*
 * Wraps the profile settings layout, whose root is a ScrollView, and holds typed references to its
 * nine child views so a fragment can use them without its own lookups. Callers either inflate the
 * layout through one of the two inflate overloads, which both end in bind, or pass an already
 * inflated root straight to bind. bind checks each required child in a fixed order and builds the
 * object only when all are present, so every public field is non-null once an instance exists. The
 * first absent child stops binding with a NullPointerException that names its id resource.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.EolConvertingEditText;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EolConvertingEditText bioEdit;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final YaaniButton btnSave;

  @NonNull
  public final YaaniTextInputLayout emailEdit;

  @NonNull
  public final YaaniTextInputLayout nameEdit;

  @NonNull
  public final YaaniTextInputLayout phoneEdit;

  @NonNull
  public final YaaniTextView subtitleTextView;

  @NonNull
  public final YaaniTextView titleTextView;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private, and only called from bind, so every argument has already passed its null check before
   * it is stored.
   */
  private FragmentSettingsProfileBinding(@NonNull ScrollView rootView,
      @NonNull EolConvertingEditText bioEdit, @NonNull LinearLayout bottomLayout,
      @NonNull YaaniButton btnSave, @NonNull YaaniTextInputLayout emailEdit,
      @NonNull YaaniTextInputLayout nameEdit, @NonNull YaaniTextInputLayout phoneEdit,
      @NonNull YaaniTextView subtitleTextView, @NonNull YaaniTextView titleTextView,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.bioEdit = bioEdit;
    this.bottomLayout = bottomLayout;
    this.btnSave = btnSave;
    this.emailEdit = emailEdit;
    this.nameEdit = nameEdit;
    this.phoneEdit = phoneEdit;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and is not
    // attached; the caller adds it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent is passed only so the inflater can build
    // matching layout params, and attaching is done below with addView.
    View root = inflater.inflate(LayoutIds.fragment_settings_profile, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in this block's order, not the field order. If both bottom_layout and
    // bio_edit are absent, the exception names bottom_layout because it is checked first.
    missingId: {
      id = ViewIds.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text_view;
      YaaniTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = ViewIds.title_text_view;
      YaaniTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = ViewIds.email_edit;
      YaaniTextInputLayout emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = ViewIds.btn_save;
      YaaniButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = ViewIds.name_edit;
      YaaniTextInputLayout nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = ViewIds.phone_edit;
      YaaniTextInputLayout phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = ViewIds.bio_edit;
      EolConvertingEditText bioEdit = ViewBindings.findChildViewById(rootView, id);
      if (bioEdit == null) {
        break missingId;
      }

      // The layout root must be a ScrollView; any other root type throws ClassCastException here,
      // after all nine children were found.
      return new FragmentSettingsProfileBinding((ScrollView) rootView, bioEdit, bottomLayout,
          btnSave, emailEdit, nameEdit, phoneEdit, subtitleTextView, titleTextView, topLayout);
    }
    // Turns the numeric id back into its resource name for the message; id still holds the value
    // set just before the check that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
