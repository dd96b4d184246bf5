/*
 * Binds the login toolbar. bind finds the divider, the back image and the logo by id under the
 * given root, stops at the first one that is absent and throws a NullPointerException naming it.
 * Otherwise it wraps them with the root in a new binding whose public final fields give direct
 * access. The root is cast to ConstraintLayout, so any other root class fails with
 * ClassCastException.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.YaaniImageView;

public final class LayoutLoginToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final YaaniImageView imgLoginBack;

  @NonNull
  public final YaaniImageView ivYaaniMailLogo;

  private LayoutLoginToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull YaaniImageView imgLoginBack, @NonNull YaaniImageView ivYaaniMailLogo) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgLoginBack = imgLoginBack;
    this.ivYaaniMailLogo = ivYaaniMailLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img_login_back;
      YaaniImageView imgLoginBack = (YaaniImageView) rootView.findViewById(id);
      if (imgLoginBack == null) {
        break missingId;
      }

      id = R.id.iv_yaanimail_logo;
      YaaniImageView ivYaaniMailLogo = (YaaniImageView) rootView.findViewById(id);
      if (ivYaaniMailLogo == null) {
        break missingId;
      }

      // The root cast happens only here, after all three children were found, so a missing child
      // is reported before a wrong root type.
      return new LayoutLoginToolbarBinding((ConstraintLayout) rootView, divider, imgLoginBack,
          ivYaaniMailLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
