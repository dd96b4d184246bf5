/*
 * Holds the load-more row once it is inflated: a RelativeLayout root with one required TextView,
 * loadMoreButton. Both inflate overloads end in bind. bind finds the button by id and wraps the
 * root and the button in a new binding, or throws a NullPointerException that names the id when
 * the button is absent.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.mails.R;

public final class ItemInboxWidgetLoadMoreButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView loadMoreButton;

  private ItemInboxWidgetLoadMoreButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView loadMoreButton) {
    this.rootView = rootView;
    this.loadMoreButton = loadMoreButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInboxWidgetLoadMoreButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInboxWidgetLoadMoreButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it.
    // Attaching stays false here and happens below, so a null parent works when attachToParent is
    // false, but attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_inbox_widget_load_more_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInboxWidgetLoadMoreButtonBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.loadMoreButton;
      TextView loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; a root of any other type ends in a ClassCastException
      // here, after the button lookup has succeeded.
      return new ItemInboxWidgetLoadMoreButtonBinding((RelativeLayout) rootView, loadMoreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
