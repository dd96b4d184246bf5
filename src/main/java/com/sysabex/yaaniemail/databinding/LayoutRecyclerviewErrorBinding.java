/*
 * Binds the recyclerview error layout's views to typed fields, so callers can reach its button,
 * image, text and label without repeated lookups. The inflate overloads build the view tree and
 * pass it to bind. bind finds each required child by id and builds the immutable holder. bind can
 * also be called directly on a tree that was inflated elsewhere.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRecyclerviewErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniButton button;

  /**
   * This is the same object as the root that getRoot returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final YaaniImageView image;

  @NonNull
  public final YaaniTextView text;

  @NonNull
  public final TextView label;

  private LayoutRecyclerviewErrorBinding(@NonNull LinearLayout rootView,
      @NonNull YaaniButton button, @NonNull LinearLayout layout, @NonNull YaaniImageView image,
      @NonNull YaaniTextView text, @NonNull TextView label) {
    this.rootView = rootView;
    this.button = button;
    this.layout = layout;
    this.image = image;
    this.text = text;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes from the XML are not turned into layout params.
   * The caller must then supply params when adding the view.
   */
  @NonNull
  public static LayoutRecyclerviewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerviewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return this layout's root rather than the
    // parent, and that root is the view bind must search. Attaching is then done by hand, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_recyclerview_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerviewErrorBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = ViewIds.error_button;
      YaaniButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // This step does no lookup. It casts the root itself, so a root that is not a LinearLayout
      // throws ClassCastException before the image is searched for.
      LinearLayout layout = (LinearLayout) rootView;

      id = ViewIds.error_image;
      YaaniImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.error_text;
      YaaniTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ViewIds.error_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new LayoutRecyclerviewErrorBinding((LinearLayout) rootView, button, layout, image,
          text, label);
    }
    // This line is reached only through a break, while id still holds the lookup that failed. For
    // example, if the button is found but the image is missing, the message names the resource of
    // ViewIds.error_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
