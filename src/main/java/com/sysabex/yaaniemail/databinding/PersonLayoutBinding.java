/*
 * Binds a person row. bind finds the avatar frame, the AvatarView, the mail address text and the
 * name text by id, in that order. The first one missing stops the search and is reported by
 * resource name in a NullPointerException. When all four are present, they are stored together
 * with the root, cast to ConstraintLayout, in public final fields.
 */
package com.sysabex.yaaniemail.databinding;

import agency.tango.android.avatarview.views.AvatarView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.RoundedCornerLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class PersonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * avatar and ivAvatar are looked up independently under their own ids, R.id.avatar and
   * R.id.iv_avatar. Each must be present and of its own class: RoundedCornerLayout for avatar and
   * AvatarView for ivAvatar.
   */
  @NonNull
  public final RoundedCornerLayout avatar;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final YaaniTextView tvPersonMailAddress;

  @NonNull
  public final YaaniTextView tvPersonName;

  private PersonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedCornerLayout avatar, @NonNull AvatarView ivAvatar,
      @NonNull YaaniTextView tvPersonMailAddress, @NonNull YaaniTextView tvPersonName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.ivAvatar = ivAvatar;
    this.tvPersonMailAddress = tvPersonMailAddress;
    this.tvPersonName = tvPersonName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      RoundedCornerLayout avatar = (RoundedCornerLayout) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = (AvatarView) rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_person_mail_address;
      YaaniTextView tvPersonMailAddress = (YaaniTextView) rootView.findViewById(id);
      if (tvPersonMailAddress == null) {
        break missingId;
      }

      id = R.id.tv_person_name;
      YaaniTextView tvPersonName = (YaaniTextView) rootView.findViewById(id);
      if (tvPersonName == null) {
        break missingId;
      }

      return new PersonLayoutBinding((ConstraintLayout) rootView, avatar, ivAvatar,
          tvPersonMailAddress, tvPersonName);
    }
    // For example, with no view of id tv_person_name the message ends in that entry's
    // package-qualified name, of the form package:id/tv_person_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
