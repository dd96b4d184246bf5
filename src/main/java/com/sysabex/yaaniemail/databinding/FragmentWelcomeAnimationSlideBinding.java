/*
 * Binds one welcome slide layout and keeps its slogan image, slogan text and sub-slogan text as
 * public final fields for callers to use. bind finds each of these views by id under a
 * LinearLayout root and throws a NullPointerException naming the first id it could not find.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;

public final class FragmentWelcomeAnimationSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field names differ from the layout ids: sloganImage comes from img_slogan_resource, slogan
   * from tv_welcome_slogan and subSlogan from tv_welcome_subSlogan.
   */
  @NonNull
  public final YaaniImageView sloganImage;

  @NonNull
  public final YaaniTextView slogan;

  @NonNull
  public final YaaniTextView subSlogan;

  private FragmentWelcomeAnimationSlideBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniImageView sloganImage, @NonNull YaaniTextView slogan,
      @NonNull YaaniTextView subSlogan) {
    this.rootView = rootView;
    this.sloganImage = sloganImage;
    this.slogan = slogan;
    this.subSlogan = subSlogan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeAnimationSlideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_slogan_resource;
      YaaniImageView sloganImage = (YaaniImageView) rootView.findViewById(id);
      if (sloganImage == null) {
        break missingId;
      }

      id = R.id.tv_welcome_slogan;
      YaaniTextView slogan = (YaaniTextView) rootView.findViewById(id);
      if (slogan == null) {
        break missingId;
      }

      id = R.id.tv_welcome_subSlogan;
      YaaniTextView subSlogan = (YaaniTextView) rootView.findViewById(id);
      if (subSlogan == null) {
        break missingId;
      }

      return new FragmentWelcomeAnimationSlideBinding((LinearLayout) rootView, sloganImage, slogan,
          subSlogan);
    }
    // This is reached only through a break; if only the sub-slogan is missing, id is
    // R.id.tv_welcome_subSlogan and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
