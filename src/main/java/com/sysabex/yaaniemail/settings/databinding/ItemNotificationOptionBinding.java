/*
 * Binds a list row laid out in a ConstraintLayout with a radio button, a title and a subtitle.
 * bind resolves the three children by ID in that order and throws a NullPointerException naming
 * the first one missing; inflate inflates the row, attaches it only on request, and passes it to
 * bind.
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

public final class ItemNotificationOptionBinding implements ViewBinding {

    private final ConstraintLayout root;

    
    /**
     * All three view fields are non-null once a binding exists, since bind returns only after
     * every lookup succeeds.
     */
    public final RadioButton radioButton;
    public final YaaniTextView titleText;
    public final YaaniTextView subtitleText;

    private ItemNotificationOptionBinding(
            ConstraintLayout root,
            RadioButton radioButton,
            YaaniTextView titleText,
            YaaniTextView subtitleText
    ) {
        this.root = root;
        this.radioButton = radioButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

public static ItemNotificationOptionBinding bind(View view) {

        int id;
        missingId:  {
            // The lookup searches the root's children and their subtrees, not the root itself; the
            // order of lookups decides only which missing ID is reported.
            id = DestinationIds.notification_option_radio;
            RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, id);
            if (radioButton == null) {
                break missingId;
            }

            id = DestinationIds.notification_option_title;
            YaaniTextView titleText = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = DestinationIds.notification_option_subtitle;
            YaaniTextView subtitleText = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; otherwise the cast fails with
            // ClassCastException, and only after all three lookups have passed.
            return new ItemNotificationOptionBinding((ConstraintLayout) view, radioButton, titleText,
                    subtitleText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

/**
 * The one-argument form inflates with no parent, so nothing is attached and the row's root layout
 * attributes have no parent to resolve against.
 */
public static ItemNotificationOptionBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
public static ItemNotificationOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.item_notification_option, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

@Override
    public ConstraintLayout getRoot() { return root;}

}
