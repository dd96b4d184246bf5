/*
 * Binds the settings screen layout: its NestedScrollView root and one included toolbar layout,
 * which is wrapped in its own YaanitoolbarBinding. If the include is absent, bind throws a
 * NullPointerException naming its id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * A nested binding, not a view; the toolbar's views are reached through this object's own
   * fields.
   */
  @NonNull
  public final YaanitoolbarBinding yaanitoolbarLayout;

  private ActivitySettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView scrollView, @NonNull YaanitoolbarBinding yaanitoolbarLayout) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.yaanitoolbarLayout = yaanitoolbarLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Cast before the labeled block, so a root of the wrong type fails with ClassCastException
    // rather than with the missing-view message.
    NestedScrollView scrollView = (NestedScrollView) rootView;

    // The included toolbar is required; a missing one is reported below.
    int id;
    missingId: {
      id = ViewIds.Yanitoolbar_layout;
      View yaanitoolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (yaanitoolbarLayout == null) {
        break missingId;
      }
      // Delegates to YaanitoolbarBinding.bind with the found include root. Nothing here catches,
      // so any exception from that call propagates out of this bind unchanged.
      YaanitoolbarBinding bindingYaanitoolbarLayout = YaanitoolbarBinding.bind(yaanitoolbarLayout);

      return new ActivitySettingsBinding((NestedScrollView) rootView, scrollView,
          bindingYaanitoolbarLayout);
    }
    // Only reachable through the break, so id here always holds the toolbar include id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
