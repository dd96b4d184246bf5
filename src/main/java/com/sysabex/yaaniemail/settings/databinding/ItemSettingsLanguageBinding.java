/*
 * Binds a language choice row: a ConstraintLayout root holding a radio button and a label. bind
 * casts the root first, then finds the radio button and the label by ID in that order, and throws
 * with the resource name of the first one missing; inflate inflates the row and hands it to bind.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSettingsLanguageBinding implements ViewBinding {

    private final ConstraintLayout root;

    
    /**
     * Same object as root, kept under a second name as well.
     */
    public final ConstraintLayout container;
    public final RadioButton radioButton;
    public final YaaniTextView labelText;

    private ItemSettingsLanguageBinding(
            ConstraintLayout root,
            ConstraintLayout container,
            RadioButton radioButton,
            YaaniTextView labelText
    ) {
        this.root = root;
        this.container = container;
        this.radioButton = radioButton;
        this.labelText = labelText;
    }

public static ItemSettingsLanguageBinding bind(View view) {

        // The cast comes before the lookups, so a root of any other type fails with
        // ClassCastException rather than with the missing-view error.
        ConstraintLayout container = (ConstraintLayout) view;
        int id;
        missingId:  {
            id = DestinationIds.language_radio;
            RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (radioButton == null) {
                break missingId;
            }

            id = DestinationIds.language_label;
            YaaniTextView labelText = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (labelText == null) {
                break missingId;
            }

            // container is passed twice, filling both root and the container field.
            return new ItemSettingsLanguageBinding(container, container, radioButton, labelText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

public static ItemSettingsLanguageBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
public static ItemSettingsLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.item_settings_language, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

@Override
    public ConstraintLayout getRoot() { return root;}

}
