/*
 * Binds the toolbar layout to typed fields: a LinearLayout root holding a title, an icon, a
 * Toolbar and a word text view. inflate builds the tree detached, adds it to the parent only when
 * asked, and delegates to bind. bind searches for the four children in a fixed order and throws
 * with the first missing one's resource name. The root is cast only after all four are found.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class YaanitoolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YaaniTextView title;

  @NonNull
  public final YaaniImageView icon;

  /**
   * The Toolbar is found by id like the other children, so it is a view below the root, not the
   * root itself.
   */
  @NonNull
  public final Toolbar toolbar;

  /** The icon's word, under its square; hidden along with the icon. */
  @NonNull
  public final TextView iconWord;

  private YaanitoolbarBinding(@NonNull LinearLayout rootView, @NonNull YaaniTextView title,
      @NonNull YaaniImageView icon, @NonNull Toolbar toolbar, @NonNull TextView iconWord) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.toolbar = toolbar;
    this.iconWord = iconWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YaanitoolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YaanitoolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns this layout's root, not the parent, and that root is
    // the view bind must search. A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.yaanitoolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YaanitoolbarBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block so its id can be reported.
    int id;
    // Title, icon, toolbar and the icon's word are looked up in that order; the first missing one
    // ends the search and is the one reported.
    missingId: {
      id = ViewIds.toolbar_title;
      YaaniTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toolbar_icon;
      YaaniImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      // The cast to the appcompat Toolbar happens on assignment. A view with this id but of
      // another class throws ClassCastException instead of the missing-view error.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.toolbar_icon_word;
      TextView iconWord = ViewBindings.findChildViewById(rootView, id);
      if (iconWord == null) {
        break missingId;
      }

      return new YaanitoolbarBinding((LinearLayout) rootView, title, icon, toolbar, iconWord);
    }
    // For example, if the title and icon are found but the toolbar is not, id is ViewIds.toolbar
    // here and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
