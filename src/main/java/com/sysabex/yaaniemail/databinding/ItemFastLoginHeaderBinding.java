/*
 * Binds a header row made of a FrameLayout root holding one text view, which is either inflated
 * here or supplied to bind. bind throws when the header text view cannot be found.
 */
package com.sysabex.yaaniemail.databinding;

import res.AppLayouts;
import res.AppViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFastLoginHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final YaaniTextView headerText;

  private ItemFastLoginHeaderBinding(@NonNull final FrameLayout rootView,
      @NonNull final YaaniTextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFastLoginHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFastLoginHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // false goes to the inflater so that the returned view is the header itself. Attaching is done
    // separately, and only when asked for, which needs a non-null parent.
    final View view = inflater.inflate(AppLayouts.item_fast_login_header, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemFastLoginHeaderBinding bind(@NonNull final View rootView) {
    final int id;
    final YaaniTextView headerText;
    // There is only one required child, so a single null check is enough and no labelled block is
    // needed.
    id = AppViewIds.header_text;
    headerText = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
    if (headerText == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires a FrameLayout root. A different root type throws a ClassCastException even
    // when the header text view exists.
    return new ItemFastLoginHeaderBinding((FrameLayout) rootView, headerText);
  }
}
