/*
 * Gathers five required children of LayoutIds.fragmentForgotPasswordLinkSent, under a ScrollView
 * root, into final fields, with the toolbar wrapped in a nested YaanitoolbarBinding. inflate
 * inflates the layout and passes it to bind, or a caller binds an existing view directly. bind
 * checks the toolbar first and then the image and text views, and throws a NullPointerException
 * naming the first id that is absent.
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
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentForgotPasswordLinkSentBinding implements ViewBinding {
    /**
     * getRoot returns this ScrollView; bind casts the incoming root to that class, so any other
     * root class fails with ClassCastException.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Nested binding built from the view with ViewIds.linkSentToolbar, not from the
     * ViewIds.toolbar id that other layouts use.
     */
    @NonNull
    public final YaanitoolbarBinding toolbarBinding;

    @NonNull
    public final YaaniImageView imageView;

    @NonNull
    public final YaaniTextView titleText;

    @NonNull
    public final YaaniTextView messageText;

    /**
     * Filled from ViewIds.linkSentFooterText.
     */
    @NonNull
    public final YaaniTextView footerText;

    /**
     * Private, so that bind is the only way in, and only once every lookup has succeeded.
     */
    private FragmentForgotPasswordLinkSentBinding(@NonNull ScrollView rootView,
                                                  @NonNull YaanitoolbarBinding toolbarBinding, @NonNull YaaniImageView imageView,
                                                  @NonNull YaaniTextView titleText, @NonNull YaaniTextView messageText,
                                                  @NonNull YaaniTextView footerText) {
        this.rootView = rootView;
        this.toolbarBinding = toolbarBinding;
        this.imageView = imageView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotPasswordLinkSentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordLinkSentBinding inflate(@NonNull LayoutInflater inflater,
                                                                ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the layout root to bind. When
        // attachToParent is true, parent must be non-null for addView.
        @NonNull
        View root = inflater.inflate(LayoutIds.fragmentForgotPasswordLinkSent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up five ids, with the toolbar first, so a missing toolbar is reported even when other
     * views are missing too.
     */
    @NonNull
    public static FragmentForgotPasswordLinkSentBinding bind(@NonNull View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            id = ViewIds.linkSentToolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Any failure inside the nested bind propagates directly, before the image and text
            // lookups run.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

            id = ViewIds.imageView;
            YaaniImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.messageText;
            YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ViewIds.linkSentFooterText;
            YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The cast requires a ScrollView root and comes after every lookup, so a wrong root
            // class surfaces only once all views are found.
            return new FragmentForgotPasswordLinkSentBinding((ScrollView) rootView,
                    toolbarBinding, imageView, titleText, messageText, footerText);
        }
        // Example: if ViewIds.imageView is absent, id holds it and the message names that
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
