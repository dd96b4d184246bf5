/*
 * Binds the views of the calendar toolbar layout to typed fields, giving callers direct access to
 * each one without repeated lookups. inflate builds the view tree from
 * CalendarLayouts.calendarToolbar, optionally adds it to a parent, and hands the new root to bind.
 * bind can also be called directly on a tree inflated elsewhere. bind looks up each child by id in
 * a fixed order. It then either returns a binding in which every view field is non-null, or throws
 * an exception that names the first id it could not find. All fields are final and are set once in
 * the private constructor, which only bind calls.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements the ViewBinding contract, whose only required method is getRoot. Everything else here
 * is static factory code plus public final view references.
 */
public final class CalendarToolbarBinding implements ViewBinding {
    /**
     * The inflated top-level view. It is kept private and exposed only through getRoot, so the
     * ViewBinding contract has a single source for the root.
     */
    private final LinearLayout rootLayout;

    /**
     * Holds the same object as rootLayout, because bind passes the root for both constructor
     * arguments. This public field therefore gives access to the root under its LinearLayout type,
     * without going through getRoot.
     */
    public final LinearLayout contentLayout;
    public final YaaniTextView titleText;
    public final YaaniTextView subtitleText;
    /**
     * Barrier is a ConstraintLayout helper that draws nothing and places itself at the outer edge
     * of the views it references. All three barriers are still required by bind, so removing one
     * from the layout makes bind throw.
     */
    public final Barrier startBarrier;
    public final Barrier endBarrier;
    public final Barrier topBarrier;
    public final YaaniImageView startImage;
    public final YaaniImageView endImage;
    /**
     * The RadioGroup and the three RadioButton fields (dayViewButton, weekButton, monthButton) are
     * looked up independently. Nothing in this class links the buttons to the group or sets which
     * one is checked.
     */
    public final RadioGroup viewModeGroup;
    public final RadioButton dayViewButton;
    public final YaaniTextView monthText;
    public final YaaniTextView yearText;
    public final YaaniImageView previousImage;
    public final YaaniImageView nextImage;
    public final YaaniTextView dateText;
    public final YaaniTextView timeText;
    public final YaaniTextView dayText;
    public final YaaniTextView headerText;
    public final YaaniTextView labelText;
    public final RadioButton weekButton;
    /**
     * The ConstraintLayout is bound only as a view reference. The text and image views that bind
     * requires are all looked up from the same root, whether or not they sit inside this layout.
     */
    public final ConstraintLayout headerLayout;
    public final YaaniTextView eventTitleText;
    public final YaaniTextView eventTimeText;
    public final YaaniTextView eventLocationText;
    public final YaaniImageView eventIconImage;
    public final YaaniTextView footerText;
    public final RadioButton monthButton;
    /**
     * This is the androidx.appcompat Toolbar, not android.widget.Toolbar. The view with
     * CalendarIds.toolbarId must be that class, or the assignment in bind fails with
     * ClassCastException.
     */
    public final Toolbar toolbar;
    public final YaaniImageView leftIcon;
    public final YaaniImageView rightIcon;
    public final YaaniTextView emptyText;

    /**
     * Only bind calls this, and only after every lookup has returned non-null. Arguments are
     * stored by position, so the parameter order must match the call in bind exactly. Many
     * neighbouring parameters share a type, such as YaaniTextView or YaaniImageView, so a
     * reordering would compile and silently swap fields.
     */
    private CalendarToolbarBinding(LinearLayout rootLayout, LinearLayout contentLayout,
                                   YaaniTextView titleText, YaaniTextView subtitleText,
                                   Barrier startBarrier, Barrier endBarrier, Barrier topBarrier,
                                   YaaniImageView startImage, YaaniImageView endImage,
                                   RadioGroup viewModeGroup, RadioButton dayViewButton,
                                   YaaniTextView monthText, YaaniTextView yearText,
                                   YaaniImageView previousImage, YaaniImageView nextImage,
                                   YaaniTextView dateText, YaaniTextView timeText,
                                   YaaniTextView dayText, YaaniTextView headerText,
                                   YaaniTextView labelText, RadioButton weekButton,
                                   ConstraintLayout headerLayout,
                                   YaaniTextView eventTitleText, YaaniTextView eventTimeText,
                                   YaaniTextView eventLocationText, YaaniImageView eventIconImage,
                                   YaaniTextView footerText, RadioButton monthButton,
                                   Toolbar toolbar,
                                   YaaniImageView leftIcon, YaaniImageView rightIcon,
                                   YaaniTextView emptyText) {
        // There are no null checks here. The guarantee that each field is non-null comes entirely
        // from bind's chain of checks.
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.startBarrier = startBarrier;
        this.endBarrier = endBarrier;
        this.topBarrier = topBarrier;
        this.startImage = startImage;
        this.endImage = endImage;
        this.viewModeGroup = viewModeGroup;
        this.dayViewButton = dayViewButton;
        this.monthText = monthText;
        this.yearText = yearText;
        this.previousImage = previousImage;
        this.nextImage = nextImage;
        this.dateText = dateText;
        this.timeText = timeText;
        this.dayText = dayText;
        this.headerText = headerText;
        this.labelText = labelText;
        this.weekButton = weekButton;
        this.headerLayout = headerLayout;
        this.eventTitleText = eventTitleText;
        this.eventTimeText = eventTimeText;
        this.eventLocationText = eventLocationText;
        this.eventIconImage = eventIconImage;
        this.footerText = footerText;
        this.monthButton = monthButton;
        this.toolbar = toolbar;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.emptyText = emptyText;
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes get no container to produce
     * LayoutParams and the view is not attached. The caller must add getRoot() to a hierarchy
     * itself.
     */
    public static CalendarToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * When attachToParent is true, parent must be non-null, or the addView call throws
     * NullPointerException before bind runs.
     */
    public static CalendarToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing parent lets the root's layout_* attributes become LayoutParams suited to that
        // parent type. attachToRoot is false, so inflate returns the layout root rather than
        // parent, and that root is what bind expects. Attaching is done by the explicit addView
        // below.
        final View view = inflater.inflate(CalendarLayouts.calendarToolbar, parent, false);
        if (attachToParent) {
            // The view is added before bind checks its children. If bind then throws, the
            // incomplete view stays attached to parent.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Accepts any view whose root is a LinearLayout and that contains views for all thirty ids
     * listed below, whether it came from inflate or from elsewhere.
     */
    public static CalendarToolbarBinding bind(View view) {
        // The cast runs before any lookup. A root of another type therefore fails here with
        // ClassCastException instead of the missing-view error at the end.
        final LinearLayout rootLayout = (LinearLayout) view;
        // id always holds the id of the view currently being looked up, so the error names the missing one
        int id = CalendarIds.titleTextId;
        // findChildViewById is generic, so its result is cast to the declared type on assignment.
        // A view that has the right id but the wrong class throws ClassCastException here rather
        // than producing null.
        final YaaniTextView titleText = ViewBindings.findChildViewById(view, id);
        // Each lookup sits inside the previous lookup's null check, so the first missing view ends
        // the chain and control falls through to the throw. For example, if titleText and
        // subtitleText are found but startBarrier is not, id still equals
        // CalendarIds.startBarrierId when the exception is built.
        if (titleText != null) {
            id = CalendarIds.subtitleTextId;
            final YaaniTextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText != null) {
                // The order of these blocks only decides which id the error names when several
                // views are missing. When all views are present, reordering changes nothing, as
                // long as the constructor call keeps its own argument order.
                id = CalendarIds.startBarrierId;
                final Barrier startBarrier = ViewBindings.findChildViewById(view, id);
                if (startBarrier != null) {
                    id = CalendarIds.endBarrierId;
                    final Barrier endBarrier = ViewBindings.findChildViewById(view, id);
                    if (endBarrier != null) {
                        id = CalendarIds.topBarrierId;
                        final Barrier topBarrier = ViewBindings.findChildViewById(view, id);
                        if (topBarrier != null) {
                            id = CalendarIds.startImageId;
                            final YaaniImageView startImage = ViewBindings.findChildViewById(view, id);
                            if (startImage != null) {
                                id = CalendarIds.endImageId;
                                final YaaniImageView endImage = ViewBindings.findChildViewById(view, id);
                                if (endImage != null) {
                                    id = CalendarIds.viewModeGroupId;
                                    // The group is required on its own; finding it does not imply
                                    // that the RadioButton fields below are found, because each is
                                    // checked separately.
                                    final RadioGroup viewModeGroup = ViewBindings.findChildViewById(view, id);
                                    if (viewModeGroup != null) {
                                        id = CalendarIds.dayViewButtonId;
                                        final RadioButton dayViewButton = ViewBindings.findChildViewById(view, id);
                                        if (dayViewButton != null) {
                                            id = CalendarIds.monthTextId;
                                            final YaaniTextView monthText = ViewBindings.findChildViewById(view, id);
                                            if (monthText != null) {
                                                id = CalendarIds.yearTextId;
                                                final YaaniTextView yearText = ViewBindings.findChildViewById(view, id);
                                                if (yearText != null) {
                                                    id = CalendarIds.previousImageId;
                                                    final YaaniImageView previousImage = ViewBindings.findChildViewById(view, id);
                                                    if (previousImage != null) {
                                                        id = CalendarIds.nextImageId;
                                                        final YaaniImageView nextImage = ViewBindings.findChildViewById(view, id);
                                                        if (nextImage != null) {
                                                            id = CalendarIds.dateTextId;
                                                            final YaaniTextView dateText = ViewBindings.findChildViewById(view, id);
                                                            if (dateText != null) {
                                                                id = CalendarIds.timeTextId;
                                                                final YaaniTextView timeText = ViewBindings.findChildViewById(view, id);
                                                                if (timeText != null) {
                                                                    id = CalendarIds.dayTextId;
                                                                    final YaaniTextView dayText = ViewBindings.findChildViewById(view, id);
                                                                    if (dayText != null) {
                                                                        id = CalendarIds.headerTextId;
                                                                        final YaaniTextView headerText = ViewBindings.findChildViewById(view, id);
                                                                        if (headerText != null) {
                                                                            id = CalendarIds.labelTextId;
                                                                            final YaaniTextView labelText = ViewBindings.findChildViewById(view, id);
                                                                            if (labelText != null) {
                                                                                id = CalendarIds.weekButtonId;
                                                                                final RadioButton weekButton = ViewBindings.findChildViewById(view, id);
                                                                                if (weekButton != null) {
                                                                                    id = CalendarIds.headerLayoutId;
                                                                                    // The header ConstraintLayout is needed only as a
                                                                                    // reference. The event text and icon views that
                                                                                    // follow are still looked up against the root view,
                                                                                    // not against this layout.
                                                                                    final ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, id);
                                                                                    if (headerLayout != null) {
                                                                                        id = CalendarIds.eventTitleTextId;
                                                                                        final YaaniTextView eventTitleText = ViewBindings.findChildViewById(view, id);
                                                                                        if (eventTitleText != null) {
                                                                                            id = CalendarIds.eventTimeTextId;
                                                                                            final YaaniTextView eventTimeText = ViewBindings.findChildViewById(view, id);
                                                                                            if (eventTimeText != null) {
                                                                                                id = CalendarIds.eventLocationTextId;
                                                                                                final YaaniTextView eventLocationText = ViewBindings.findChildViewById(view, id);
                                                                                                if (eventLocationText != null) {
                                                                                                    id = CalendarIds.eventIconImageId;
                                                                                                    final YaaniImageView eventIconImage = ViewBindings.findChildViewById(view, id);
                                                                                                    if (eventIconImage != null) {
                                                                                                        id = CalendarIds.footerTextId;
                                                                                                        final YaaniTextView footerText = ViewBindings.findChildViewById(view, id);
                                                                                                        if (footerText != null) {
                                                                                                            id = CalendarIds.monthButtonId;
                                                                                                            final RadioButton monthButton = ViewBindings.findChildViewById(view, id);
                                                                                                            if (monthButton != null) {
                                                                                                                // The lookup fails with ClassCastException if the
                                                                                                                // view with this id is a platform Toolbar rather
                                                                                                                // than the appcompat one declared here.
                                                                                                                id = CalendarIds.toolbarId;
                                                                                                                final Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                                                                                                                if (toolbar != null) {
                                                                                                                    id = CalendarIds.leftIconId;
                                                                                                                    final YaaniImageView leftIcon = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (leftIcon != null) {
                                                                                                                        id = CalendarIds.rightIconId;
                                                                                                                        final YaaniImageView rightIcon = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (rightIcon != null) {
                                                                                                                            // This is the last required view. The constructor
                                                                                                                            // call below is reached only when all thirty lookups
                                                                                                                            // have returned non-null.
                                                                                                                            id = CalendarIds.emptyTextId;
                                                                                                                            final YaaniTextView emptyText = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (emptyText != null) {
                                                                                                                                // rootLayout is passed twice, filling both the
                                                                                                                                // private root and the public contentLayout field
                                                                                                                                // with the same LinearLayout.
                                                                                                                                return new CalendarToolbarBinding(rootLayout, rootLayout,
                                                                                                                                        titleText, subtitleText, startBarrier, endBarrier,
                                                                                                                                        topBarrier, startImage, endImage, viewModeGroup, dayViewButton,
                                                                                                                                        monthText, yearText, previousImage, nextImage, dateText,
                                                                                                                                        timeText, dayText, headerText, labelText, weekButton,
                                                                                                                                        headerLayout, eventTitleText, eventTimeText,
                                                                                                                                        eventLocationText, eventIconImage, footerText, monthButton,
                                                                                                                                        toolbar, leftIcon, rightIcon, emptyText);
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
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with id still holding that view's id.
        // getResourceName turns the integer into the resource's package:type/entry name, so the
        // message identifies the layout element rather than a raw number. The exception is
        // unchecked, so callers need no throws clause to propagate it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
