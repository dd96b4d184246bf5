/*
 * Binds a layout whose root is a LinearLayout holding one RecyclerView, exposing both through a
 * typed holder. inflate builds the view tree from the layout resource and hands it to bind, which
 * looks up the RecyclerView by ID and either returns a binding or throws naming the missing ID.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsTopLevelListBinding implements ViewBinding {

    private final LinearLayout root;

    
    public final RecyclerView recyclerView;

    private FragmentSettingsTopLevelListBinding(
            LinearLayout root,
            RecyclerView recyclerView
    ) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

public static FragmentSettingsTopLevelListBinding bind(View view) {

        int id;
        // The labeled block lets a failed lookup break out to the shared error path below, with id
        // still holding the ID that was not found.
        missingId:  {
            id = DestinationIds.settings_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentSettingsTopLevelListBinding((LinearLayout) view, recyclerView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

public static FragmentSettingsTopLevelListBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
public static FragmentSettingsTopLevelListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes LayoutInflater return the layout's own root
        // rather than the parent, so bind receives the right view.
        View view = inflater.inflate(LayoutIds.fragment_settings_top_level_list, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

@Override
    public LinearLayout getRoot() { return root;}

}
