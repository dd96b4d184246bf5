/*
 * Binds the appointment week item layout, turning its inflated view tree into eighteen typed
 * public references. Both inflate overloads end in bind, which checks seventeen child lookups one
 * after another and casts the root once. The root ConstraintLayout fills both rootView and
 * innerLayout. The constructor is private, so a binding exists only after every required view was
 * found, and the first missing one aborts with an exception naming its resource ID.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

/** View binding for the calendar appointment week item layout. */
public final class CalendarAppointmentWeekItemBinding implements ViewBinding {
    /**
     * Private root returned by getRoot. The same object is also exposed publicly as innerLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * Found under CalendarIds.weekHeaderContainer and checked first, before any of the IDs this
     * layout shares with the day item layout.
     */
    public final LinearLayout headerContainer;
    /**
     * This field and the next four use the same IDs as the day item binding: itemBarrier,
     * separatorView, eventsContainer, itemTitleText and itemDotView. Both layouts must therefore
     * keep those IDs for their bindings to succeed.
     */
    public final Barrier barrier;
    public final View separatorView;
    public final LinearLayout eventsContainer;
    public final YaaniTextView titleText;
    public final View dotView;
    public final YaaniTextView subtitleText;
    public final NestedScrollView scrollView;
    /**
     * Same object as rootView, not a separate child, because bind passes the cast root for both
     * parameters.
     */
    public final ConstraintLayout innerLayout;
    /**
     * Bound from CalendarIds.contentContainer, the ID the day item binding also reads as a
     * FrameLayout named contentContainer.
     */
    public final FrameLayout dayContainer;
    public final YaaniImageView startIcon;
    public final YaaniImageView endIcon;
    /**
     * Bound from CalendarIds.itemContainer as a ConstraintLayout, while the day item binding reads
     * that ID as a LinearLayout. Each layout file must give the view the type its own binding
     * assigns it to.
     */
    public final ConstraintLayout itemLayout;
    public final YaaniImageView moreIcon;
    /**
     * Bound from CalendarIds.itemTimeText, the ID the day item binding stores as footerText.
     */
    public final YaaniTextView timeText;
    /**
     * Bound from CalendarIds.itemGuideline.
     */
    public final Guideline guideline;
    public final LinearLayout footerContainer;
    public final FrameLayout footerFrame;

    /**
     * Stores the nineteen references unchanged. It is reached only from bind, after every lookup
     * has passed its null check.
     */
    private CalendarAppointmentWeekItemBinding(
            ConstraintLayout rootView,
            LinearLayout headerContainer,
            Barrier barrier,
            View separatorView,
            LinearLayout eventsContainer,
            YaaniTextView titleText,
            View dotView,
            YaaniTextView subtitleText,
            NestedScrollView scrollView,
            ConstraintLayout innerLayout,
            FrameLayout dayContainer,
            YaaniImageView startIcon,
            YaaniImageView endIcon,
            ConstraintLayout itemLayout,
            YaaniImageView moreIcon,
            YaaniTextView timeText,
            Guideline guideline,
            LinearLayout footerContainer,
            FrameLayout footerFrame) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.barrier = barrier;
        this.separatorView = separatorView;
        this.eventsContainer = eventsContainer;
        this.titleText = titleText;
        this.dotView = dotView;
        this.subtitleText = subtitleText;
        this.scrollView = scrollView;
        this.innerLayout = innerLayout;
        this.dayContainer = dayContainer;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.itemLayout = itemLayout;
        this.moreIcon = moreIcon;
        this.timeText = timeText;
        this.guideline = guideline;
        this.footerContainer = footerContainer;
        this.footerFrame = footerFrame;
    }

    /**
     * Returns the ConstraintLayout root, which is the same instance as innerLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so layout_ attributes on the layout's root element are not turned
     * into layout params and the view is left unattached.
     */
    public static CalendarAppointmentWeekItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent goes to the inflater only for layout params, with attaching disabled, so the call
     * returns the item root. The root is then added manually when attachToParent is true, which
     * requires a non-null parent.
     */
    public static CalendarAppointmentWeekItemBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(CalendarLayouts.calendar_appointment_week_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Runs the lookups in a fixed order, each nested inside the previous one's null check, and
     * only the innermost branch constructs the binding. The root cast sits after the scrollView
     * check. A root of the wrong type therefore throws ClassCastException once the first eight
     * lookups succeed, before dayContainer is tried.
     */
    public static CalendarAppointmentWeekItemBinding bind(View view) {
        // Assigned inline by every lookup. If, say, startIcon is missing, id still holds
        // CalendarIds.startIcon when control drops to the throw.
        int id;
        LinearLayout headerContainer =
                ViewBindings.findChildViewById(view, id = CalendarIds.weekHeaderContainer);
        if (headerContainer != null) {
            Barrier barrier = ViewBindings.findChildViewById(view, id = CalendarIds.itemBarrier);
            if (barrier != null) {
                View separatorView = ViewBindings.findChildViewById(view, id = CalendarIds.separatorView);
                if (separatorView != null) {
                    LinearLayout eventsContainer =
                            ViewBindings.findChildViewById(view, id = CalendarIds.eventsContainer);
                    if (eventsContainer != null) {
                        YaaniTextView titleText =
                                ViewBindings.findChildViewById(view, id = CalendarIds.itemTitleText);
                        if (titleText != null) {
                            View dotView = ViewBindings.findChildViewById(view, id = CalendarIds.itemDotView);
                            if (dotView != null) {
                                YaaniTextView subtitleText =
                                        ViewBindings.findChildViewById(view, id = CalendarIds.subtitleText);
                                if (subtitleText != null) {
                                    NestedScrollView scrollView =
                                            ViewBindings.findChildViewById(view, id = CalendarIds.scrollView);
                                    if (scrollView != null) {
                                        // The root view itself is the ConstraintLayout.
                                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                        FrameLayout dayContainer =
                                                ViewBindings.findChildViewById(view, id = CalendarIds.contentContainer);
                                        if (dayContainer != null) {
                                            YaaniImageView startIcon =
                                                    ViewBindings.findChildViewById(view, id = CalendarIds.startIcon);
                                            if (startIcon != null) {
                                                YaaniImageView endIcon =
                                                        ViewBindings.findChildViewById(view, id = CalendarIds.endIcon);
                                                if (endIcon != null) {
                                                    // The ID read here is the one the day item binding
                                                    // reads as a LinearLayout. In this layout the view
                                                    // must be a ConstraintLayout.
                                                    ConstraintLayout itemLayout =
                                                            ViewBindings.findChildViewById(view, id = CalendarIds.itemContainer);
                                                    if (itemLayout != null) {
                                                        YaaniImageView moreIcon =
                                                                ViewBindings.findChildViewById(view, id = CalendarIds.moreIcon);
                                                        if (moreIcon != null) {
                                                            YaaniTextView timeText =
                                                                    ViewBindings.findChildViewById(view, id = CalendarIds.itemTimeText);
                                                            if (timeText != null) {
                                                                Guideline guideline =
                                                                        ViewBindings.findChildViewById(view, id = CalendarIds.itemGuideline);
                                                                if (guideline != null) {
                                                                    LinearLayout footerContainer =
                                                                            ViewBindings.findChildViewById(
                                                                                    view, id = CalendarIds.footerContainer);
                                                                    if (footerContainer != null) {
                                                                        FrameLayout footerFrame =
                                                                                ViewBindings.findChildViewById(view, id = CalendarIds.footerFrame);
                                                                        if (footerFrame != null) {
                                                                            // constraintLayout appears twice in the argument
                                                                            // list, once for rootView and once for innerLayout.
                                                                            return new CalendarAppointmentWeekItemBinding(
                                                                                    constraintLayout,
                                                                                    headerContainer,
                                                                                    barrier,
                                                                                    separatorView,
                                                                                    eventsContainer,
                                                                                    titleText,
                                                                                    dotView,
                                                                                    subtitleText,
                                                                                    scrollView,
                                                                                    constraintLayout,
                                                                                    dayContainer,
                                                                                    startIcon,
                                                                                    endIcon,
                                                                                    itemLayout,
                                                                                    moreIcon,
                                                                                    timeText,
                                                                                    guideline,
                                                                                    footerContainer,
                                                                                    footerFrame);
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
        // The only exit besides the return above. The message is built from the ID of the lookup
        // that failed.
        throw new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(id));
    }
}
