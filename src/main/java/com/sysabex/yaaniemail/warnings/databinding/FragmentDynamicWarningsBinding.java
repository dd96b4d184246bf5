/*
 * Inflates or wraps the warnings fragment's layout and exposes its root LinearLayout, its toolbar
 * (wrapped in turn by ToolbarDynamicWarningsBinding) and its recycler view as fields. Both inflate
 * paths end in bind. bind looks up each required child and throws as soon as one is absent, so
 * callers can use the fields without null checks.
 */
package com.sysabex.yaaniemail.warnings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.R;

/** Binds fragment_dynamic_warnings: the included toolbar and the list of warnings. */
public final class FragmentDynamicWarningsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarDynamicWarningsBinding toolbar;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentDynamicWarningsBinding(@NonNull LinearLayout rootView,
            @NonNull ToolbarDynamicWarningsBinding toolbar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDynamicWarningsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDynamicWarningsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching, so parent only supplies layout parameters;
        // attachToParent set to true therefore needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_dynamic_warnings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentDynamicWarningsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of this block leaves id
        // naming the first missing view, checking the toolbar before recyclerView.
        missingId: {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            ToolbarDynamicWarningsBinding toolbar = ToolbarDynamicWarningsBinding.bind(toolbarView);
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
            return new FragmentDynamicWarningsBinding((LinearLayout) rootView, toolbar, recyclerView);
        }
        // getResourceName gives the full package, type and entry name of the missing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
