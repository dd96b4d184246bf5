/*
 * Binds the inline image detail layout, a LinearLayout root holding a YaaniImageView and a
 * YaaniTextView caption. Both inflate methods lead into bind, which looks up the image first and
 * the caption second and builds a binding only when both are present.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemInlineImageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniImageView imageView;

  @NonNull
  public final YaaniTextView captionText;

  private ItemInlineImageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniImageView imageView, @NonNull YaaniTextView captionText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInlineImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInlineImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the layout root. Attaching
    // follows through addView and requires a non-null parent.
    View root = inflater.inflate(LayoutIds.item_inline_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInlineImageDetailBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be named in the error.
    int id;
    // A missing image breaks out before the caption is looked up, so only the first absent view is
    // ever reported.
    missingId: {
      id = ViewIds.inline_image_detail_image;
      YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.inline_image_detail_caption;
      YaaniTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so any other root type throws
      // ClassCastException.
      return new ItemInlineImageDetailBinding((LinearLayout) rootView, imageView, captionText);
    }
    // id still holds the id of the failed lookup, and it resolves to a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
