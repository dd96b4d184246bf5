/*
 * Binds the person filter layout of advanced search: a LinearLayout root with a contact completion
 * input, a list of selected entries, three text views, an icon and a toolbar. inflate creates the
 * tree and delegates to bind. bind finds seven required children in order and returns an immutable
 * holder of them, or throws naming the first missing id.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.yaaniemail.widgets.ContactsCompletionView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

/**
 * {@link ViewBinding} for the advanced search person filter layout.
 */
public final class FragmentAdvancedSearchPersonFilterBinding
        implements ViewBinding {
    private final LinearLayout root;
    public final ContactsCompletionView contactsInput;
    public final RecyclerView selectedList;
    public final YaaniTextView titleText;
    public final YaaniTextView hintText;
    public final YaaniTextView emptyText;
    /**
     * Exposed as clearIcon but bound from the id named actionIcon. FragmentMailDetailBinding binds
     * its own actionIcon field from the same id name, within its own layout.
     */
    public final YaaniImageView clearIcon;
    public final Toolbar toolbar;

    private FragmentAdvancedSearchPersonFilterBinding(LinearLayout rootView,
            ContactsCompletionView contactsInput,
            RecyclerView selectedList,
            YaaniTextView titleText,
            YaaniTextView hintText,
            YaaniTextView emptyText,
            YaaniImageView clearIcon,
            Toolbar toolbar) {
        this.root = rootView;
        this.contactsInput = contactsInput;
        this.selectedList = selectedList;
        this.titleText = titleText;
        this.hintText = hintText;
        this.emptyText = emptyText;
        this.clearIcon = clearIcon;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * No parent, so the root gets no container layout params and stays unattached.
     */
    public static FragmentAdvancedSearchPersonFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAdvancedSearchPersonFilterBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false, so a given parent only provides layout params.
        // Attaching happens through the explicit addView, which throws a NullPointerException on a
        // null parent when attachToParent is true.
        View root = inflater.inflate(LayoutRes.fragmentAdvancedSearchPersonFilter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first absent child: id is updated before every lookup, so after a break it
     * still holds the failed one. With selectedList absent, the message names selectedList and the
     * five later lookups are skipped.
     */
    public static FragmentAdvancedSearchPersonFilterBinding bind(View rootView) {
        int id;
        missingId: {
            id = IdRes.contactsInput;
            ContactsCompletionView contactsInput = ViewBindings.findChildViewById(rootView, id);
            if (contactsInput == null) {
                break missingId;
            }

            id = IdRes.selectedList;
            RecyclerView selectedList = ViewBindings.findChildViewById(rootView, id);
            if (selectedList == null) {
                break missingId;
            }

            id = IdRes.titleText;
            YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.hintText;
            YaaniTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = IdRes.emptyText;
            YaaniTextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = IdRes.actionIcon;
            YaaniImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            // Looked up by personFilterToolbar, an id distinct from the ones the other bindings
            // use for their toolbar fields.
            id = IdRes.personFilterToolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout throws a ClassCastException when the layout root is
            // another type.
            return new FragmentAdvancedSearchPersonFilterBinding((LinearLayout) rootView, contactsInput, selectedList,
                    titleText, hintText, emptyText, clearIcon, toolbar);
        }
        // getResourceName renders the id as package:type/name for the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
