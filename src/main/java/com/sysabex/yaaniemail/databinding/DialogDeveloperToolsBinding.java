/*
 * Binds the developer tools dialog layout, which has one required child: the YaaniButton under
 * btn_forceSendAttachedEmail. inflate builds the tree from LayoutIds.dialog_developer_tools,
 * attaches it to parent if asked, and hands it to bind. bind fails with a NullPointerException
 * naming that id when the button is absent.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;

public final class DialogDeveloperToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YaaniButton btnForceSendAttachedEmail;

  private DialogDeveloperToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniButton btnForceSendAttachedEmail) {
    this.rootView = rootView;
    this.btnForceSendAttachedEmail = btnForceSendAttachedEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeveloperToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeveloperToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root reaches bind; the addView below does any
    // attaching.
    View root = inflater.inflate(LayoutIds.dialog_developer_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeveloperToolsBinding bind(@NonNull View rootView) {
    // Each missing child breaks out to report its resource name.
    int id;
    // Even with one lookup, the labeled block sends a failure to the shared error path below,
    // where id names the button.
    missingId: {
      id = ViewIds.btn_forceSendAttachedEmail;
      YaaniButton btnForceSendAttachedEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnForceSendAttachedEmail == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogDeveloperToolsBinding((ConstraintLayout) rootView,
          btnForceSendAttachedEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
