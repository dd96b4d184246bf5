/*
 * Wraps an inflated appointment-day item view so callers get each required child as a typed public
 * field instead of repeated lookups. Callers either use one of the two inflate overloads or hand
 * an existing root to bind, and both paths end in bind. bind looks up twelve children in a fixed
 * order and builds the holder only if all of them are present. The root must be a
 * ConstraintLayout. The first absent child stops the chain with an exception naming that child's
 * resource ID.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

/** View binding for the calendar appointment day item layout. */
public final class CalendarAppointmentDayItemBinding implements ViewBinding {
    /**
     * Root of the inflated layout. It is private and reached only through getRoot, which returns
     * it with its ConstraintLayout type.
     */
    private final ConstraintLayout rootView;
    public final Barrier barrier;
    public final View separatorView;
    public final LinearLayout eventsContainer;
    public final YaaniTextView titleText;
    public final View dotView;
    public final LinearLayout detailsContainer;
    /**
     * Looked up under CalendarIds.dayHeaderContainer, which is not the header ID that the week
     * item binding reads.
     */
    public final FrameLayout headerContainer;
    public final NestedScrollView scrollView;
    public final FrameLayout contentContainer;
    public final View bottomDivider;
    /**
     * Bound from CalendarIds.itemContainer, so the field name differs from the resource ID it
     * comes from.
     */
    public final LinearLayout footerContainer;
    /**
     * Bound from CalendarIds.itemTimeText, the same ID the week item binding stores as timeText.
     */
    public final YaaniTextView footerText;

    /**
     * Private, so instances come only from bind, which passes every argument after its null check.
     * The constructor itself checks nothing and only stores the references.
     */
    private CalendarAppointmentDayItemBinding(
            ConstraintLayout rootView,
            Barrier barrier,
            View separatorView,
            LinearLayout eventsContainer,
            YaaniTextView titleText,
            View dotView,
            LinearLayout detailsContainer,
            FrameLayout headerContainer,
            NestedScrollView scrollView,
            FrameLayout contentContainer,
            View bottomDivider,
            LinearLayout footerContainer,
            YaaniTextView footerText) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.separatorView = separatorView;
        this.eventsContainer = eventsContainer;
        this.titleText = titleText;
        this.dotView = dotView;
        this.detailsContainer = detailsContainer;
        this.headerContainer = headerContainer;
        this.scrollView = scrollView;
        this.contentContainer = contentContainer;
        this.bottomDivider = bottomDivider;
        this.footerContainer = footerContainer;
        this.footerText = footerText;
    }

    /**
     * Returns the same root that bind received, typed as ConstraintLayout rather than the plain
     * View of the ViewBinding interface.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout_ attributes on the layout's root element produce no
     * layout params and the view stays unattached until the caller adds it.
     */
    public static CalendarAppointmentDayItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Gives parent to the inflater only so it can build layout params, and always inflates
     * detached. When attachToParent is true, parent must be non-null, or the addView call below
     * dereferences null.
     */
    public static CalendarAppointmentDayItemBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(CalendarLayouts.calendar_appointment_day_item, parent, false);
        // Attaching here, after inflating, keeps the inflater's return value as the item root,
        // which is what bind needs. Letting the inflater attach would return the parent instead.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Resolves each child with ViewBindings.findChildViewById, which returns null when the ID is
     * not found beneath the root. The checks are nested so the constructor is reached only when
     * all twelve are non-null. The root is cast to ConstraintLayout only at construction, so a
     * missing child is reported before a wrong root type would raise ClassCastException.
     */
    public static CalendarAppointmentDayItemBinding bind(View view) {
        // Holds the ID of the lookup in progress, because each lookup assigns it inline. When a
        // check fails it still names the missing child; for example, if itemDotView is absent, id
        // equals CalendarIds.itemDotView at the throw.
        int id;
        Barrier barrier = ViewBindings.findChildViewById(view, id = CalendarIds.itemBarrier);
        if (barrier != null) {
            View separator = ViewBindings.findChildViewById(view, id = CalendarIds.separatorView);
            if (separator != null) {
                LinearLayout eventsContainer = ViewBindings.findChildViewById(view, id = CalendarIds.eventsContainer);
                if (eventsContainer != null) {
                    YaaniTextView titleText = ViewBindings.findChildViewById(view, id = CalendarIds.itemTitleText);
                    if (titleText != null) {
                        View dotView = ViewBindings.findChildViewById(view, id = CalendarIds.itemDotView);
                        if (dotView != null) {
                            LinearLayout detailsContainer = ViewBindings.findChildViewById(view, id = CalendarIds.detailsContainer);
                            if (detailsContainer != null) {
                                FrameLayout headerContainer = ViewBindings.findChildViewById(view, id = CalendarIds.dayHeaderContainer);
                                if (headerContainer != null) {
                                    NestedScrollView scrollView = ViewBindings.findChildViewById(view, id = CalendarIds.scrollView);
                                    if (scrollView != null) {
                                        FrameLayout contentContainer =
                                                ViewBindings.findChildViewById(view, id = CalendarIds.contentContainer);
                                        if (contentContainer != null) {
                                            View bottomDivider =
                                                    ViewBindings.findChildViewById(view, id = CalendarIds.bottomDivider);
                                            if (bottomDivider != null) {
                                                LinearLayout footerContainer =
                                                        ViewBindings.findChildViewById(view, id = CalendarIds.itemContainer);
                                                if (footerContainer != null) {
                                                    YaaniTextView footerText =
                                                            ViewBindings.findChildViewById(view, id = CalendarIds.itemTimeText);
                                                    if (footerText != null) {
                                                        return new CalendarAppointmentDayItemBinding(
                                                                (ConstraintLayout) view,
                                                                barrier,
                                                                separator,
                                                                eventsContainer,
                                                                titleText,
                                                                dotView,
                                                                detailsContainer,
                                                                headerContainer,
                                                                scrollView,
                                                                contentContainer,
                                                                bottomDivider,
                                                                footerContainer,
                                                                footerText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the nested checks. getResourceName turns the last tried
        // ID into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(id));
    }
}
