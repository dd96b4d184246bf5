/*
 * Binds the calendar day legend: a LinearLayout root holding a legend container and seven text
 * labels, all required. bind checks the eight lookups in order and builds the holder once all are
 * found. Otherwise it throws with the first missing ID. The inflate overloads create the view and
 * then delegate to bind.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

/** View binding for the calendar day legend layout. */
public final class CalendarDayLegendBinding implements ViewBinding {
    /**
     * Root LinearLayout, a different object from legendContainer, which is a child found by its
     * own ID.
     */
    private final LinearLayout rootView;
    public final LinearLayout legendContainer;
    /**
     * First of seven labels, bound from CalendarIds.firstLabel through CalendarIds.seventhLabel in
     * order. The binding only holds them and sets no text.
     */
    public final YaaniTextView firstLabel;
    public final YaaniTextView secondLabel;
    public final YaaniTextView thirdLabel;
    public final YaaniTextView fourthLabel;
    public final YaaniTextView fifthLabel;
    public final YaaniTextView sixthLabel;
    public final YaaniTextView seventhLabel;

    private CalendarDayLegendBinding(
            LinearLayout rootView,
            LinearLayout legendContainer,
            YaaniTextView firstLabel,
            YaaniTextView secondLabel,
            YaaniTextView thirdLabel,
            YaaniTextView fourthLabel,
            YaaniTextView fifthLabel,
            YaaniTextView sixthLabel,
            YaaniTextView seventhLabel) {
        this.rootView = rootView;
        this.legendContainer = legendContainer;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
        this.seventhLabel = seventhLabel;
    }

    /**
     * Typed as LinearLayout, matching the cast bind applies to the root.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CalendarDayLegendBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, with parent only supplying layout params, then adds the root when
     * attachToParent is true. That case requires a non-null parent.
     */
    public static CalendarDayLegendBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(CalendarLayouts.calendar_day_legend, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up legendContainer, then the labels from first to seventh, each under the previous
     * check. The root is cast to LinearLayout only when all eight are present, so a missing label
     * is reported before any root-type mismatch.
     */
    public static CalendarDayLegendBinding bind(View view) {
        // Assigned by each lookup. If fourthLabel is absent, the loop of checks stops there and id
        // holds CalendarIds.fourthLabel at the throw.
        int id;
        LinearLayout legendContainer = ViewBindings.findChildViewById(view, id = CalendarIds.legendContainer);
        if (legendContainer != null) {
            YaaniTextView firstLabel = ViewBindings.findChildViewById(view, id = CalendarIds.firstLabel);
            if (firstLabel != null) {
                YaaniTextView secondLabel = ViewBindings.findChildViewById(view, id = CalendarIds.secondLabel);
                if (secondLabel != null) {
                    YaaniTextView thirdLabel = ViewBindings.findChildViewById(view, id = CalendarIds.thirdLabel);
                    if (thirdLabel != null) {
                        YaaniTextView fourthLabel = ViewBindings.findChildViewById(view, id = CalendarIds.fourthLabel);
                        if (fourthLabel != null) {
                            YaaniTextView fifthLabel = ViewBindings.findChildViewById(view, id = CalendarIds.fifthLabel);
                            if (fifthLabel != null) {
                                YaaniTextView sixthLabel = ViewBindings.findChildViewById(view, id = CalendarIds.sixthLabel);
                                if (sixthLabel != null) {
                                    YaaniTextView seventhLabel = ViewBindings.findChildViewById(view, id = CalendarIds.seventhLabel);
                                    if (seventhLabel != null) {
                                        return new CalendarDayLegendBinding(
                                                (LinearLayout) view,
                                                legendContainer,
                                                firstLabel,
                                                secondLabel,
                                                thirdLabel,
                                                fourthLabel,
                                                fifthLabel,
                                                sixthLabel,
                                                seventhLabel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup. The message carries the resource name of the ID held
        // in id.
        throw new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(id));
    }
}
