/*
 * Binds the email-service row: a ConstraintLayout with two image views and a text view. Callers
 * inflate through either overload or call bind on an existing view. bind resolves the first icon,
 * the second icon and the text in that order. The first id with no matching view is named in a
 * NullPointerException.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSimpleEmailServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * firstIcon and secondIcon share a type, so the constructor call must keep them in this order;
   * swapping them would still compile.
   */
  @NonNull
  public final YaaniImageView firstIcon;

  @NonNull
  public final YaaniImageView secondIcon;

  @NonNull
  public final YaaniTextView text;

  private ItemSimpleEmailServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull YaaniImageView firstIcon, @NonNull YaaniImageView secondIcon,
      @NonNull YaaniTextView text) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleEmailServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleEmailServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, with attachment done by addView, so layout params come from the
    // parent. attachToParent true with a null parent throws.
    View root = inflater.inflate(LayoutIds.item_simple_email_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleEmailServiceBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The order of lookups decides the reported id: with both icons missing,
    // email_service_first_icon is named. A found view of the wrong class raises ClassCastException
    // instead.
    missingId: {
      id = ViewIds.email_service_first_icon;
      YaaniImageView firstIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.email_service_second_icon;
      YaaniImageView secondIcon = (YaaniImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ViewIds.email_service_text;
      YaaniTextView text = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemSimpleEmailServiceBinding((ConstraintLayout) rootView, firstIcon, secondIcon,
          text);
    }
    // Maps the numeric id back to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
