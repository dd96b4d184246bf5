/*
 * Binds the appointment show-as dialog layout: a LinearLayout root with a divider, a list and a
 * title. bind checks the divider, then the list, then the title, throwing with the resource name
 * of the first one absent, and otherwise builds the binding. inflate builds the view tree and
 * hands it to bind.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAppointmentShowAsDialogBinding implements ViewBinding {
  /**
   * Root of the dialog content, returned by getRoot as a LinearLayout. bind's cast fails with
   * ClassCastException for any other root class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final YaaniTextView titleText;

  private FragmentAppointmentShowAsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull RecyclerView recyclerView,
      @NonNull YaaniTextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppointmentShowAsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppointmentShowAsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root even when a
    // parent is passed. Attaching, if asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.fragmentAppointmentShowAsDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppointmentShowAsDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The divider uses the same ID as in the reminder dialog binding. Each bind only searches
      // its own root's descendants, so the two layouts do not clash.
      id = ViewIds.dialogDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.showAsRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.showAsTitleText;
      YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views. The null tests above do not cover the
      // cast of rootView, which throws ClassCastException for a root that is not a LinearLayout.
      return new FragmentAppointmentShowAsDialogBinding((LinearLayout) rootView, divider,
          recyclerView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
