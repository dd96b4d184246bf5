/*
 * Builds typed references to the AI usage screen's views. Either inflate overload inflates the
 * layout without attaching it and adds it to the parent only when asked. It then passes the view
 * to bind, whose constructor looks up every id through require. Construction stops at the first id
 * that require cannot find, so an instance exists only with all its fields set.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This binding is for the AI usage preferences layout, whose root is a LinearLayout: the loading
 * spinner, the shared-limit header and description, the usage card with its labels, values and
 * bar, and the message box. Written from the views SettingsAiUsagePreferencesFragment uses.
 */
public final class FragmentSettingsAiUsagePreferencesBinding implements ViewBinding {

    /**
     * The inflated view itself; the cast fails with a ClassCastException if the layout's root is
     * not a LinearLayout.
     */
    private final LinearLayout rootView;
    public final ProgressBar pbAiUsage;
    public final MaterialCardView cardSharedLimit;
    public final ConstraintLayout clNoInfoBox;
    public final TextView tvSharedLimitHeader;
    public final TextView tvSharedLimitDesc;
    public final TextView tvFreeLabel;
    public final TextView tvWeeklyUsageLabel;
    public final TextView tvRemainingLabel;
    public final TextView tvPlanLabel;
    public final TextView tvInfoMessage;
    public final TextView tvTotalMessageRightsLabel;
    public final TextView tvWeeklyMessagesLabel;
    public final TextView tvWeeklyMessageRemainingLabel;
    public final TextView tvMessageRightUsageUntilLabel;
    public final TextView tvTotalMessageRightsValue;
    public final TextView tvWeeklyMessagesValue;
    public final TextView tvWeeklyMessageRemainingValue;
    public final TextView tvWeeklyStatusValue;
    public final ProgressBar pbUsage;
    public final TextView tvMessageRightUsageUntilValue;

    private FragmentSettingsAiUsagePreferencesBinding(View view) {
        // Each missing view throws right away, naming the failing resource.
        this.rootView = (LinearLayout) view;
        this.pbAiUsage = require(view, R.id.pbAiUsage);
        this.cardSharedLimit = require(view, R.id.cardSharedLimit);
        this.clNoInfoBox = require(view, R.id.clNoInfoBox);
        this.tvSharedLimitHeader = require(view, R.id.tvSharedLimitHeader);
        this.tvSharedLimitDesc = require(view, R.id.tvSharedLimitDesc);
        this.tvFreeLabel = require(view, R.id.tvFreeLabel);
        this.tvWeeklyUsageLabel = require(view, R.id.tvWeeklyUsageLabel);
        this.tvRemainingLabel = require(view, R.id.tvRemainingLabel);
        this.tvPlanLabel = require(view, R.id.tvPlanLabel);
        this.tvInfoMessage = require(view, R.id.tvInfoMessage);
        this.tvTotalMessageRightsLabel = require(view, R.id.tvTotalMessageRightsLabel);
        this.tvWeeklyMessagesLabel = require(view, R.id.tvWeeklyMessagesLabel);
        this.tvWeeklyMessageRemainingLabel = require(view, R.id.tvWeeklyMessageRemainingLabel);
        this.tvMessageRightUsageUntilLabel = require(view, R.id.tvMessageRightUsageUntilLabel);
        this.tvTotalMessageRightsValue = require(view, R.id.tvTotalMessageRightsValue);
        this.tvWeeklyMessagesValue = require(view, R.id.tvWeeklyMessagesValue);
        this.tvWeeklyMessageRemainingValue = require(view, R.id.tvWeeklyMessageRemainingValue);
        this.tvWeeklyStatusValue = require(view, R.id.tvWeeklyStatusValue);
        this.pbUsage = require(view, R.id.pbUsage);
        this.tvMessageRightUsageUntilValue = require(view, R.id.tvMessageRightUsageUntilValue);
    }

    /**
     * T is inferred from the field being assigned; because of erasure, a view of the wrong class
     * fails with a ClassCastException at that assignment in the constructor, not inside this
     * method.
     */
    private static <T extends View> T require(View view, int id) {
        // findChildViewById looks only among the descendants of view, so an id set on the root
        // itself is not found.
        T found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            // getResourceName gives the full package:type/name form of the id, so the message
            // names the view missing from the layout.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }

    public static FragmentSettingsAiUsagePreferencesBinding bind(View view) {
        return new FragmentSettingsAiUsagePreferencesBinding(view);
    }

    public static FragmentSettingsAiUsagePreferencesBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root gets no layout params from its layout_ attributes; the caller
        // adds it somewhere itself.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSettingsAiUsagePreferencesBinding inflate(LayoutInflater layoutInflater,
                                                                    ViewGroup viewGroup,
                                                                    boolean attachToViewGroup) {
        // Inflating against viewGroup while passing false gives the root layout params from that
        // parent without adding it. The adding happens just below, so a null viewGroup with
        // attachToViewGroup true throws a NullPointerException at addView.
        View view = layoutInflater.inflate(LayoutIds.fragmentSettingsAiUsagePreferences, viewGroup, false);
        if (attachToViewGroup) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
