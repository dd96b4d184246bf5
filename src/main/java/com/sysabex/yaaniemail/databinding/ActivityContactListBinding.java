/*
 * Binds the contact list layout, whose root is a CoordinatorLayout. bind looks up four views by
 * id, in order: the floating action button, the RecyclerView, the SwipeRefreshLayout and a
 * FrameLayout container. It throws a NullPointerException naming the first one that is absent, and
 * when all four are found it returns a binding that hands back the root through getRoot.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sysabex.yaaniemail.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityContactListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private ActivityContactListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton contactActionFab, @NonNull RecyclerView yaaniContactListRv,
      @NonNull SwipeRefreshLayout yaaniContactListSwiperefresh,
      @NonNull FrameLayout yaaniContactsContainer) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactListBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the return and lands on the throw, with id left at the
    // lookup that failed; a missing swipe-refresh view leaves id as
    // R.id.yaani_contact_list_swiperefresh.
    missingId: {
      id = R.id.contact_action_fab;
      FloatingActionButton contactActionFab = (FloatingActionButton) rootView.findViewById(id);
      if (contactActionFab == null) {
        break missingId;
      }

      id = R.id.yaani_contact_list_rv;
      RecyclerView yaaniContactListRv = (RecyclerView) rootView.findViewById(id);
      if (yaaniContactListRv == null) {
        break missingId;
      }

      id = R.id.yaani_contact_list_swiperefresh;
      SwipeRefreshLayout yaaniContactListSwiperefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (yaaniContactListSwiperefresh == null) {
        break missingId;
      }

      id = R.id.yaani_contacts_container;
      FrameLayout yaaniContactsContainer = (FrameLayout) rootView.findViewById(id);
      if (yaaniContactsContainer == null) {
        break missingId;
      }

      // The root view must itself be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityContactListBinding((CoordinatorLayout) rootView, contactActionFab,
          yaaniContactListRv, yaaniContactListSwiperefresh, yaaniContactsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
