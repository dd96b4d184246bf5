/*
 * Binds the calendar widget configuration layout: a ConstraintLayout root with a button, an
 * included toolbar, a RecyclerView and a TextView. bind looks them up in that order, throws on the
 * first one missing and turns the toolbar view into its own YaanitoolbarBinding. Both inflate
 * overloads inflate LayoutIds.activityCalendarWidgetConfiguration and finish in bind.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;

public final class ActivityCalendarWidgetConfigurationBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final YaaniButton button;

    /**
     * Nested binding built from the included toolbar view, so its children are reached through
     * this object rather than through fields here.
     */
    public final YaanitoolbarBinding toolbar;

    public final RecyclerView recyclerView;

    public final TextView textView;

    private ActivityCalendarWidgetConfigurationBinding(ConstraintLayout constraintLayout, YaaniButton yaaniButton, YaanitoolbarBinding yaanitoolbarBinding, RecyclerView recyclerView, TextView textView) {
        this.rootView = constraintLayout;
        this.button = yaaniButton;
        this.toolbar = yaanitoolbarBinding;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    public static ActivityCalendarWidgetConfigurationBinding bind(View view) {
        int viewId = ViewIds.calendarWidgetButton;
        YaaniButton yaaniButton = (YaaniButton) ViewBindings.findChildViewById(view, viewId);
        if (yaaniButton != null) {
            viewId = ViewIds.calendarWidgetToolbar;
            View toolbarView = ViewBindings.findChildViewById(view, viewId);
            if (toolbarView != null) {
                // Built as soon as the toolbar view is found and before the remaining two checks,
                // so the nested binding is created even when a later view is missing and the
                // method throws.
                YaanitoolbarBinding yaanitoolbarBinding = YaanitoolbarBinding.bind(toolbarView);
                viewId = ViewIds.calendarWidgetRecyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, viewId);
                if (recyclerView != null) {
                    viewId = ViewIds.calendarWidgetTextView;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (textView != null) {
                        return new ActivityCalendarWidgetConfigurationBinding((ConstraintLayout) view, yaaniButton, yaanitoolbarBinding, recyclerView, textView);
                    }
                }
            }
        }

        // viewId holds the id of the lookup that returned null, e.g.
        // ViewIds.calendarWidgetRecyclerView when only the button and toolbar were found.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    public static ActivityCalendarWidgetConfigurationBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToRoot is passed as false, so viewGroup only supplies layout params; when
     * attachToParent is true the view is added here and viewGroup must not be null.
     */
    public static ActivityCalendarWidgetConfigurationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(LayoutIds.activityCalendarWidgetConfiguration, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
