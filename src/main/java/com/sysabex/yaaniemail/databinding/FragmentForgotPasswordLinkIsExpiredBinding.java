/*
 * Binds five children of LayoutIds.fragmentForgotPasswordLinkIsExpired, under a ScrollView root,
 * into final fields. Unlike the sibling bindings, it keeps the toolbar as a plain AppCompat
 * Toolbar instead of a nested YaanitoolbarBinding. The inflate overloads inflate the layout and
 * pass it to bind, and bind either returns the full binding or throws a NullPointerException
 * naming the first missing id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentForgotPasswordLinkIsExpiredBinding implements ViewBinding {
    /**
     * The root is cast to ScrollView in bind, so a layout with another root class fails there.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final YaaniButton actionButton;

    @NonNull
    public final YaaniTextView titleText;

    @NonNull
    public final YaaniTextView messageText;

    @NonNull
    public final YaaniTextView footerText;

    /**
     * Holds the toolbar view directly, so callers use Toolbar methods on it instead of going
     * through a nested binding.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so that instances come only from bind after all five lookups succeed.
     */
    private FragmentForgotPasswordLinkIsExpiredBinding(@NonNull ScrollView rootView,
                                                       @NonNull YaaniButton actionButton, @NonNull YaaniTextView titleText,
                                                       @NonNull YaaniTextView messageText, @NonNull YaaniTextView footerText,
                                                       @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.footerText = footerText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotPasswordLinkIsExpiredBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordLinkIsExpiredBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the returned view is this layout's root and not
        // parent.
        @NonNull
        View root = inflater.inflate(LayoutIds.fragmentForgotPasswordLinkIsExpired, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up five ids, including four named with the expired prefix, so this layout must use
     * those ids and not the shared ones. A view of the wrong class for its variable throws
     * ClassCastException.
     */
    @NonNull
    public static FragmentForgotPasswordLinkIsExpiredBinding bind(@NonNull View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            id = ViewIds.actionButton;
            YaaniButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.expiredTitleText;
            YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.expiredMessageText;
            YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ViewIds.expiredFooterText;
            YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ViewIds.expiredToolbar;
            // The view with ViewIds.expiredToolbar must be an AppCompat Toolbar or a subclass of
            // it for this assignment's cast to succeed.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all five views are non-null.
            return new FragmentForgotPasswordLinkIsExpiredBinding((ScrollView) rootView,
                    actionButton, titleText, messageText, footerText, toolbar);
        }
        // Example: if only ViewIds.expiredFooterText is missing, id holds it and the message
        // carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
