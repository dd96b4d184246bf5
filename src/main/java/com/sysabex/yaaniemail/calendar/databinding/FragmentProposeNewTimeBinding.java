/*
 * Turns the propose-new-time layout into typed view references. inflate builds the view tree from
 * the calendar layout, bind finds each named child under the root, and the private constructor
 * stores them as final fields. A binding exists only when every child is found and the root is a
 * LinearLayout; otherwise bind throws before any object is made. Callers then reach the views
 * through the fields and getRoot with no further lookups.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.R;

import res.CalendarLayouts;

/**
 * Binding of fragment_propose_new_time.xml, written from its one user, fragments/ProposeNewTimeFragment.
 */
public final class FragmentProposeNewTimeBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, typed as the layout's root class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once in the constructor and is never null in a finished binding,
   * because bind reaches the constructor only after all lookups succeed.
   */
  @NonNull
  public final EditText proposeNoteInput;

  @NonNull
  public final ImageView proposeCancelButton;

  @NonNull
  public final ImageView proposeProgressImage;

  @NonNull
  public final SwitchCompat proposeAllDaySwitch;

  @NonNull
  public final TextView proposeSummaryText;

  @NonNull
  public final TextView proposeEndDateText;

  @NonNull
  public final TextView proposeEndTimeText;

  @NonNull
  public final TextView proposeTitleText;

  @NonNull
  public final TextView proposeSaveButton;

  @NonNull
  public final TextView proposeStartDateText;

  @NonNull
  public final TextView proposeStartTimeText;

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private FragmentProposeNewTimeBinding(@NonNull LinearLayout rootView, @NonNull EditText proposeNoteInput, @NonNull ImageView proposeCancelButton, @NonNull ImageView proposeProgressImage, @NonNull SwitchCompat proposeAllDaySwitch, @NonNull TextView proposeSummaryText, @NonNull TextView proposeEndDateText, @NonNull TextView proposeEndTimeText, @NonNull TextView proposeTitleText, @NonNull TextView proposeSaveButton, @NonNull TextView proposeStartDateText, @NonNull TextView proposeStartTimeText) {
    this.rootView = rootView;
    this.proposeNoteInput = proposeNoteInput;
    this.proposeCancelButton = proposeCancelButton;
    this.proposeProgressImage = proposeProgressImage;
    this.proposeAllDaySwitch = proposeAllDaySwitch;
    this.proposeSummaryText = proposeSummaryText;
    this.proposeEndDateText = proposeEndDateText;
    this.proposeEndTimeText = proposeEndTimeText;
    this.proposeTitleText = proposeTitleText;
    this.proposeSaveButton = proposeSaveButton;
    this.proposeStartDateText = proposeStartDateText;
    this.proposeStartTimeText = proposeStartTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the new tree is attached nowhere and the root's layout_
   * attributes are not applied.
   */
  @NonNull
  public static FragmentProposeNewTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProposeNewTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root. With true it would return the
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(CalendarLayouts.fragment_propose_new_time, parent, false);
    // Attaching is done by hand after inflating, so the parent receives the root while the binding
    // still wraps the root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProposeNewTimeBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run in this fixed order. If both the note input and the save button are absent,
      // the note input's id is the one reported.
      id = R.id.propose_note_input;
      EditText proposeNoteInput = ViewBindings.findChildViewById(rootView, id);
      if (proposeNoteInput == null) {
        break missingId;
      }

      id = R.id.propose_cancel_button;
      ImageView proposeCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (proposeCancelButton == null) {
        break missingId;
      }

      id = R.id.propose_progress_image;
      ImageView proposeProgressImage = ViewBindings.findChildViewById(rootView, id);
      if (proposeProgressImage == null) {
        break missingId;
      }

      id = R.id.propose_all_day_switch;
      SwitchCompat proposeAllDaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (proposeAllDaySwitch == null) {
        break missingId;
      }

      id = R.id.propose_summary_text;
      TextView proposeSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (proposeSummaryText == null) {
        break missingId;
      }

      id = R.id.propose_end_date_text;
      TextView proposeEndDateText = ViewBindings.findChildViewById(rootView, id);
      if (proposeEndDateText == null) {
        break missingId;
      }

      id = R.id.propose_end_time_text;
      TextView proposeEndTimeText = ViewBindings.findChildViewById(rootView, id);
      if (proposeEndTimeText == null) {
        break missingId;
      }

      id = R.id.propose_title_text;
      TextView proposeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (proposeTitleText == null) {
        break missingId;
      }

      id = R.id.propose_save_button;
      TextView proposeSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (proposeSaveButton == null) {
        break missingId;
      }

      id = R.id.propose_start_date_text;
      TextView proposeStartDateText = ViewBindings.findChildViewById(rootView, id);
      if (proposeStartDateText == null) {
        break missingId;
      }

      id = R.id.propose_start_time_text;
      TextView proposeStartTimeText = ViewBindings.findChildViewById(rootView, id);
      if (proposeStartTimeText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even when
      // every child was found.
      return new FragmentProposeNewTimeBinding((LinearLayout) rootView, proposeNoteInput, proposeCancelButton, proposeProgressImage, proposeAllDaySwitch, proposeSummaryText, proposeEndDateText, proposeEndTimeText, proposeTitleText, proposeSaveButton, proposeStartDateText, proposeStartTimeText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
