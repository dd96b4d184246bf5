/*
 * Binds the add-guests layout's views to typed fields. inflate builds the tree from
 * CalendarLayouts.fragmentAddGuests, optionally attaches it to a parent, and passes it to bind.
 * bind looks up seven children in a fixed order and either returns a binding holding all of them
 * or throws naming the first missing id.
 */
package com.sysabex.yaaniemail.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.widgets.ContactsCompletionView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import res.CalendarIds;
import res.CalendarLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAddGuestsBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. No public field refers to the root.
     */
    private final LinearLayout rootLayout;

    public final YaaniTextView titleText;
    public final ContactsCompletionView guestsInput;
    public final RecyclerView guestsList;
    public final YaaniTextView emptyText;
    public final YaaniImageView closeImage;
    public final YaaniTextView doneText;
    public final Toolbar toolbar;

    private FragmentAddGuestsBinding(LinearLayout rootLayout, YaaniTextView titleText,
                                     ContactsCompletionView guestsInput, RecyclerView guestsList,
                                     YaaniTextView emptyText, YaaniImageView closeImage,
                                     YaaniTextView doneText, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.guestsInput = guestsInput;
        this.guestsList = guestsList;
        this.emptyText = emptyText;
        this.closeImage = closeImage;
        this.doneText = doneText;
        this.toolbar = toolbar;
    }

    public static FragmentAddGuestsBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes are ignored and nothing is attached, so
        // the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static FragmentAddGuestsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root that bind needs. The addView
        // below attaches it when requested, and a null parent with attachToParent true throws
        // there.
        final View view = inflater.inflate(CalendarLayouts.fragmentAddGuests, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentAddGuestsBinding bind(View view) {
        // id always holds the id of the view currently being looked up, so the error names the missing one
        int id = CalendarIds.guestsTitleTextId;
        // Each lookup is nested in the previous lookup's null check. The first null stops the
        // chain and leaves id at that view's id for the error message.
        final YaaniTextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = CalendarIds.guestsInputId;
            final ContactsCompletionView guestsInput = ViewBindings.findChildViewById(view, id);
            if (guestsInput != null) {
                id = CalendarIds.guestsListId;
                final RecyclerView guestsList = ViewBindings.findChildViewById(view, id);
                if (guestsList != null) {
                    id = CalendarIds.footerTextId;
                    final YaaniTextView emptyText = ViewBindings.findChildViewById(view, id);
                    if (emptyText != null) {
                        id = CalendarIds.closeImageId;
                        final YaaniImageView closeImage = ViewBindings.findChildViewById(view, id);
                        if (closeImage != null) {
                            id = CalendarIds.doneTextId;
                            final YaaniTextView doneText = ViewBindings.findChildViewById(view, id);
                            if (doneText != null) {
                                id = CalendarIds.toolbarId;
                                final Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                                if (toolbar != null) {
                                    // The root is cast only after all seven lookups succeed. A
                                    // root of the wrong type with every child present therefore
                                    // fails here with ClassCastException, while a missing child is
                                    // reported first.
                                    return new FragmentAddGuestsBinding((LinearLayout) view,
                                            titleText, guestsInput, guestsList,
                                            emptyText, closeImage, doneText, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the resource name of the id stored when the chain stopped.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
