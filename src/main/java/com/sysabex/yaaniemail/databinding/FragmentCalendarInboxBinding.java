/*
 * Wraps an inflated layout in a typed holder exposing its ConstraintLayout root, a RecyclerView, a
 * YaaniTextView and a nested YaanitoolbarBinding. inflate builds the view tree and hands its root
 * to bind. bind looks the three children up in a fixed order and either constructs the holder or
 * throws for the first one that is absent.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentCalendarInboxBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  public final YaaniTextView textView;

  public final YaanitoolbarBinding toolbar;

  private FragmentCalendarInboxBinding(ConstraintLayout rootView, RecyclerView recyclerView,
      YaaniTextView textView, YaanitoolbarBinding toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCalendarInboxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCalendarInboxBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_calendar_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCalendarInboxBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.inboxRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.textView;
      YaaniTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.inboxToolbar;
      // Fetched as a plain View because the holder keeps a YaanitoolbarBinding built from it
      // rather than the view itself.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      YaanitoolbarBinding binding_toolbar = YaanitoolbarBinding.bind(toolbar);

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout, even when all children were found.
      return new FragmentCalendarInboxBinding((ConstraintLayout) rootView, recyclerView, textView,
          binding_toolbar);
    }
    // Reached only through a break, so id names the first absent view in lookup order: if textView
    // and inboxToolbar are both missing, the search stops with id equal to ViewIds.textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
