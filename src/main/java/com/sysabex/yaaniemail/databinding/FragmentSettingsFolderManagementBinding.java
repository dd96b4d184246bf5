/*
 * Binds the folder management settings layout: its root ConstraintLayout plus seven required
 * descendants, among them a nested ConstraintLayout, a text input layout with an edit text, two
 * buttons, an icon and a constraint Barrier. Both inflate overloads end in bind, which looks up
 * each id under the root. It stops with a NullPointerException naming the first id not found, and
 * otherwise passes every view to the private constructor.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsFolderManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final YaaniImageView closeIcon;

  @NonNull
  public final YaaniButton backButton;

  /**
   * A second ConstraintLayout distinct from the root. It is found by its own id and is not the
   * view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final YaaniTextInputLayout nameInputLayout;

  /**
   * Barrier is a ConstraintLayout helper that extends View, so the same id lookup finds it. It is
   * required like every other entry, and a layout without it fails to bind.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final YaaniButton saveButton;

  /**
   * nameInputLayout and folderNameInput are bound separately by their own ids; this class does not
   * check that one contains the other.
   */
  @NonNull
  public final YaaniEditText folderNameInput;

  /**
   * backButton and saveButton are both YaaniButton, so swapping them in the bind call compiles but
   * wires the wrong button.
   */
  private FragmentSettingsFolderManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniImageView closeIcon, @NonNull YaaniButton backButton,
      @NonNull ConstraintLayout contentLayout, @NonNull YaaniTextInputLayout nameInputLayout,
      @NonNull Barrier barrier, @NonNull YaaniButton saveButton,
      @NonNull YaaniEditText folderNameInput) {
    this.rootLayout = rootView;
    this.closeIcon = closeIcon;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.nameInputLayout = nameInputLayout;
    this.barrier = barrier;
    this.saveButton = saveButton;
    this.folderNameInput = folderNameInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSettingsFolderManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsFolderManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. parent, if given, only supplies layout params, and attachment
    // happens below through addView.
    View root = inflater.inflate(LayoutIds.fragment_settings_folder_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsFolderManagementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Checked in declared order, so with both the close icon and the save button missing, only
      // the close icon's id is reported.
      id = ViewIds.folder_management_close_icon;
      YaaniImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ViewIds.folder_management_back_button;
      YaaniButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.folder_management_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.folder_management_name_input_layout;
      YaaniTextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = ViewIds.folder_management_barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.folder_management_save_button;
      YaaniButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ViewIds.folder_management_folder_name_input;
      YaaniEditText folderNameInput = ViewBindings.findChildViewById(rootView, id);
      if (folderNameInput == null) {
        break missingId;
      }

      return new FragmentSettingsFolderManagementBinding((ConstraintLayout) rootView, closeIcon,
          backButton, contentLayout, nameInputLayout, barrier, saveButton, folderNameInput);
    }
    // Reached only by a break, so id holds the lookup that returned null. getResourceName turns it
    // into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
