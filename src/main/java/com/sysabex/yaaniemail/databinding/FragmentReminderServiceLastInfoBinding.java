/*
 * Wraps the reminder-service final info screen. Its root is a ScrollView holding one include. bind
 * finds the include under the shared include id and delegates to
 * FragmentCreateAccountEnterLastInfoBinding.bind, exposing the inner views through
 * lastInfoBinding. A missing include makes bind throw with the include's resource name.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentReminderServiceLastInfoBinding implements ViewBinding {
  /**
   * bind casts the passed root to ScrollView, so any other top element type fails with
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FragmentCreateAccountEnterLastInfoBinding lastInfoBinding;

  private FragmentReminderServiceLastInfoBinding(@NonNull ScrollView rootView,
      @NonNull FragmentCreateAccountEnterLastInfoBinding lastInfoBinding) {
    this.rootView = rootView;
    this.lastInfoBinding = lastInfoBinding;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderServiceLastInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderServiceLastInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters. Attaching happens below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_reminder_service_last_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderServiceLastInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.includeLayout;
      View lastInfoBinding = ViewBindings.findChildViewById(rootView, id);
      if (lastInfoBinding == null) {
        break missingId;
      }
      // This nested bind throws itself if a view inside the include is missing.
      FragmentCreateAccountEnterLastInfoBinding binding_lastInfoBinding = FragmentCreateAccountEnterLastInfoBinding.bind(lastInfoBinding);

      return new FragmentReminderServiceLastInfoBinding((ScrollView) rootView,
          binding_lastInfoBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still names the include set before the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
