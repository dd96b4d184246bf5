/*
 * Binds the calendar appointments screen, exposing its title, list, progress widgets, refresh
 * layout, both calendar views, and the icon and message views as typed fields. Both inflate
 * overloads funnel into bind, which checks thirteen lookups in order. The toolbar is the one child
 * stored not as a view but as its own nested binding. A missing view stops bind with an exception
 * naming the ID that was not found, and the root must be a ConstraintLayout.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.kizitonwose.calendar.view.CalendarView;
import com.kizitonwose.calendar.view.WeekCalendarView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import com.sysabex.yaaniemail.databinding.ItemCalendarFragmentContentToolbarBinding;
import res.CalendarIds;
import res.CalendarLayouts;

/** View binding for the calendar appointments layout. */
public final class CalendarAppointmentsBinding implements ViewBinding {
    /**
     * Root returned by getRoot, typed as ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final YaaniTextView titleText;
    public final RecyclerView appointmentsList;
    public final LinearLayout progressContainer;
    public final LinearProgressIndicator progressIndicator;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Nested binding for the toolbar view rather than the raw view. The toolbar's children are
     * reached through this object.
     */
    public final ItemCalendarFragmentContentToolbarBinding toolbar;
    /**
     * Required just like weekCalendarView, so the layout must contain both calendar views for bind
     * to succeed.
     */
    public final CalendarView calendarView;
    /**
     * Bound from CalendarIds.calendarBarrier, not the itemBarrier ID the item bindings read.
     */
    public final Barrier barrier;
    public final LinearLayout listContainer;
    /**
     * Bound from CalendarIds.calendarGuideline.
     */
    public final Guideline guideline;
    public final YaaniImageView iconView;
    public final YaaniTextView messageText;
    public final WeekCalendarView weekCalendarView;

    /**
     * Stores the references as given. It is called only from bind, once all thirteen lookups have
     * passed.
     */
    private CalendarAppointmentsBinding(
            ConstraintLayout rootView,
            YaaniTextView titleText,
            RecyclerView appointmentsList,
            LinearLayout progressContainer,
            LinearProgressIndicator progressIndicator,
            SwipeRefreshLayout refreshLayout,
            ItemCalendarFragmentContentToolbarBinding toolbar,
            CalendarView calendarView,
            Barrier barrier,
            LinearLayout listContainer,
            Guideline guideline,
            YaaniImageView iconView,
            YaaniTextView messageText,
            WeekCalendarView weekCalendarView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.appointmentsList = appointmentsList;
        this.progressContainer = progressContainer;
        this.progressIndicator = progressIndicator;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.calendarView = calendarView;
        this.barrier = barrier;
        this.listContainer = listContainer;
        this.guideline = guideline;
        this.iconView = iconView;
        this.messageText = messageText;
        this.weekCalendarView = weekCalendarView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root element's layout_ attributes yield no layout params and
     * nothing is attached.
     */
    public static CalendarAppointmentsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, with parent used only for layout params, then adds the root when
     * attachToParent is true. In that case parent must be non-null.
     */
    public static CalendarAppointmentsBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(CalendarLayouts.calendar_appointments, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Walks the lookups in order, wrapping the toolbar along the way, and builds the binding in
     * the innermost branch. The root is cast to ConstraintLayout only at construction, so missing
     * children are reported before a wrong root type.
     */
    public static CalendarAppointmentsBinding bind(View view) {
        // Set by each lookup, so the exception names the first absent view. For example, it holds
        // CalendarIds.weekCalendarView if only that last view is missing.
        int id;
        YaaniTextView titleText = ViewBindings.findChildViewById(view, id = CalendarIds.appointmentsTitleText);
        if (titleText != null) {
            RecyclerView appointmentsList = ViewBindings.findChildViewById(view, id = CalendarIds.appointmentsList);
            if (appointmentsList != null) {
                LinearLayout progressContainer = ViewBindings.findChildViewById(view, id = CalendarIds.progressContainer);
                if (progressContainer != null) {
                    LinearProgressIndicator progressIndicator =
                            ViewBindings.findChildViewById(view, id = CalendarIds.progressIndicator);
                    if (progressIndicator != null) {
                        SwipeRefreshLayout refreshLayout =
                                ViewBindings.findChildViewById(view, id = CalendarIds.refreshLayout);
                        if (refreshLayout != null) {
                            // Looked up as a plain View first, so its null check can report the
                            // toolbar ID like any other child. Only after that is it wrapped.
                            View toolbarRaw = ViewBindings.findChildViewById(view, id = CalendarIds.toolbar);
                            if (toolbarRaw != null) {
                                // The toolbar binding is created before the remaining lookups, so
                                // it is built even when a later view such as calendarView turns
                                // out to be missing and bind throws.
                                ItemCalendarFragmentContentToolbarBinding toolbar =
                                        ItemCalendarFragmentContentToolbarBinding.bind(toolbarRaw);
                                CalendarView calendarView =
                                        ViewBindings.findChildViewById(view, id = CalendarIds.calendarView);
                                if (calendarView != null) {
                                    Barrier barrier = ViewBindings.findChildViewById(view, id = CalendarIds.calendarBarrier);
                                    if (barrier != null) {
                                        LinearLayout listContainer =
                                                ViewBindings.findChildViewById(view, id = CalendarIds.listContainer);
                                        if (listContainer != null) {
                                            Guideline guideline =
                                                    ViewBindings.findChildViewById(view, id = CalendarIds.calendarGuideline);
                                            if (guideline != null) {
                                                YaaniImageView iconView =
                                                        ViewBindings.findChildViewById(view, id = CalendarIds.iconView);
                                                if (iconView != null) {
                                                    YaaniTextView messageText =
                                                            ViewBindings.findChildViewById(view, id = CalendarIds.messageText);
                                                    if (messageText != null) {
                                                        WeekCalendarView weekCalendarView =
                                                                ViewBindings.findChildViewById(view, id = CalendarIds.weekCalendarView);
                                                        if (weekCalendarView != null) {
                                                            return new CalendarAppointmentsBinding(
                                                                    (ConstraintLayout) view,
                                                                    titleText,
                                                                    appointmentsList,
                                                                    progressContainer,
                                                                    progressIndicator,
                                                                    refreshLayout,
                                                                    toolbar,
                                                                    calendarView,
                                                                    barrier,
                                                                    listContainer,
                                                                    guideline,
                                                                    iconView,
                                                                    messageText,
                                                                    weekCalendarView);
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
        }
        // Reached only when some lookup returned null. getResourceName converts that lookup's ID
        // into the name shown in the message.
        throw new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(id));
    }
}
