/*
 * Binds the language settings layout, a ConstraintLayout root with one RecyclerView child, to
 * typed fields. inflate builds the tree from LayoutIds.fragmentLanguageSettings, optionally adds
 * it to a parent and hands it to bind. bind throws if the RecyclerView is absent rather than
 * returning a binding with a null field.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLanguageSettingsBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    private FragmentLanguageSettingsBinding(ConstraintLayout rootView,
                                            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public static FragmentLanguageSettingsBinding bind(View view) {
        int id = DestinationIds.languageRecyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            // Throws ClassCastException here if the inflated root is not a ConstraintLayout.
            return new FragmentLanguageSettingsBinding((ConstraintLayout) view, recyclerView);
        }
        // With a single lookup, id can only be DestinationIds.languageRecyclerView, so the message
        // always names the RecyclerView.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentLanguageSettingsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentLanguageSettingsBinding inflate(LayoutInflater layoutInflater,
                                                          ViewGroup viewGroup,
                                                          boolean attachToViewGroup) {
        // The parent is passed only for layout params. addView below needs a non-null viewGroup
        // when attachToViewGroup is true.
        View view = layoutInflater.inflate(LayoutIds.fragmentLanguageSettings, viewGroup, false);
        if (attachToViewGroup) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
