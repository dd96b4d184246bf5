/*
 * Binds the calendar day legend: an inner LinearLayout and seven labels under a LinearLayout root.
 * inflate delegates to bind. bind requires all eight children, checks them in order from
 * legend_layout to legend_seventh_label, and throws with the name of the first one absent.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarDayLegendBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * A child found by id, so it is a different object from the root that getRoot returns.
   */
  public final LinearLayout legendLayout;

  /**
   * The seven labels are separate fields rather than an array, so code that walks them has to name
   * each one.
   */
  public final YaaniTextView firstLabel;

  public final YaaniTextView secondLabel;

  public final YaaniTextView thirdLabel;

  public final YaaniTextView fourthLabel;

  public final YaaniTextView fifthLabel;

  public final YaaniTextView sixthLabel;

  public final YaaniTextView seventhLabel;

  /**
   * Seven parameters of the same type follow legendLayout. Their order in bind decides which label
   * lands in which field, and a swap would still compile.
   */
  private CalendarDayLegendBinding(LinearLayout rootView,
      LinearLayout legendLayout, YaaniTextView firstLabel,
      YaaniTextView secondLabel, YaaniTextView thirdLabel,
      YaaniTextView fourthLabel, YaaniTextView fifthLabel,
      YaaniTextView sixthLabel, YaaniTextView seventhLabel) {
    this.rootView = rootView;
    this.legendLayout = legendLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CalendarDayLegendBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CalendarDayLegendBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; addView does the attach, so
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(LayoutIds.calendar_day_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CalendarDayLegendBinding bind(View rootView) {
    int id;
    // The labelled block lets each of the eight lookups jump straight to one shared error path.
    missingId: {
      id = ViewIds.legend_layout;
      LinearLayout legendLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }

      id = ViewIds.legend_first_label;
      YaaniTextView firstLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.legend_second_label;
      YaaniTextView secondLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.legend_third_label;
      YaaniTextView thirdLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ViewIds.legend_fourth_label;
      YaaniTextView fourthLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = ViewIds.legend_fifth_label;
      YaaniTextView fifthLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = ViewIds.legend_sixth_label;
      YaaniTextView sixthLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all eight children exist.
      id = ViewIds.legend_seventh_label;
      YaaniTextView seventhLabel = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a wrong root class shows up as
      // ClassCastException, not as a missing id.
      return new CalendarDayLegendBinding((LinearLayout) rootView, legendLayout, firstLabel,
          secondLabel, thirdLabel, fourthLabel, fifthLabel, sixthLabel, seventhLabel);
    }
    // Example: a layout that lacks only the fourth label throws with the full name of
    // ViewIds.legend_fourth_label, because the lookups stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
