/*
 * Binds the five required children of LayoutIds.fragmentForgotPasswordContactUs, under a
 * ScrollView root, into final fields of one object. The inflate overloads inflate the layout and
 * call bind, and bind can also be used on its own with an existing view. bind checks the children
 * one at a time, wraps the toolbar child in a YaanitoolbarBinding, and either returns a complete
 * binding or throws a NullPointerException naming the first missing id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentForgotPasswordContactUsBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final YaaniTextInputLayout emailLayout;

    @NonNull
    public final YaanitoolbarBinding toolbarBinding;

    /**
     * Filled from ViewIds.contactUsFirstText.
     */
    @NonNull
    public final YaaniTextView firstText;

    /**
     * Filled from ViewIds.secondaryText, an id that FragmentForgotPasswordNotAbleVerifyBinding
     * also uses for its messageText.
     */
    @NonNull
    public final YaaniTextView secondText;

    @NonNull
    public final YaaniButton sendButton;

    /**
     * Private, so that bind is the only way to create an instance, and only after all five views
     * are found.
     */
    private FragmentForgotPasswordContactUsBinding(@NonNull ScrollView rootView,
                                                   @NonNull YaaniTextInputLayout emailLayout, @NonNull YaanitoolbarBinding toolbarBinding,
                                                   @NonNull YaaniTextView firstText, @NonNull YaaniTextView secondText,
                                                   @NonNull YaaniButton sendButton) {
        this.rootView = rootView;
        this.emailLayout = emailLayout;
        this.toolbarBinding = toolbarBinding;
        this.firstText = firstText;
        this.secondText = secondText;
        this.sendButton = sendButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotPasswordContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordContactUsBinding inflate(@NonNull LayoutInflater inflater,
                                                                 ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned view is the layout root; with
        // attachToRoot true, LayoutInflater would return parent instead.
        @NonNull
        View root = inflater.inflate(LayoutIds.fragmentForgotPasswordContactUs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the toolbar by ViewIds.contactUsToolbar rather than ViewIds.toolbar, so the layout
     * must use that id. Any view whose class does not match its variable's type throws
     * ClassCastException.
     */
    @NonNull
    public static FragmentForgotPasswordContactUsBinding bind(@NonNull View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            id = ViewIds.emailLayout;
            YaaniTextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = ViewIds.contactUsToolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs only after the toolbar view is found, and its failures are not turned into the
            // missing-id message.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

            id = ViewIds.contactUsFirstText;
            YaaniTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.secondaryText;
            YaaniTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ViewIds.sendButton;
            YaaniButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            // A root that is not a ScrollView fails at this cast, after all five lookups have
            // passed.
            return new FragmentForgotPasswordContactUsBinding((ScrollView) rootView,
                    emailLayout, toolbarBinding, firstText, secondText, sendButton);
        }
        // Example: if sendButton alone is absent, id holds ViewIds.sendButton and the message
        // names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
