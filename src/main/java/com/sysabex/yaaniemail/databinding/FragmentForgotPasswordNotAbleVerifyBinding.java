/*
 * Binds four required children of LayoutIds.fragmentForgotPasswordNotAbleVerify, under a
 * ScrollView root, into final fields, with the toolbar wrapped in a YaanitoolbarBinding. The
 * inflate overloads inflate the layout unattached, add it to the parent if asked, and call bind.
 * bind checks each id in order and throws a NullPointerException naming the first one it cannot
 * find, so no partly filled binding is returned.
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
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentForgotPasswordNotAbleVerifyBinding implements ViewBinding {
    /**
     * bind casts the root to ScrollView, so the layout's root must be of that class.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final YaaniButton actionButton;

    @NonNull
    public final YaaniTextView titleText;

    /**
     * Filled from ViewIds.secondaryText, the same id that FragmentForgotPasswordContactUsBinding
     * reads into secondText.
     */
    @NonNull
    public final YaaniTextView messageText;

    @NonNull
    public final YaanitoolbarBinding toolbarBinding;

    /**
     * Private, so instances exist only after bind has found all four views.
     */
    private FragmentForgotPasswordNotAbleVerifyBinding(@NonNull ScrollView rootView,
                                                       @NonNull YaaniButton actionButton, @NonNull YaaniTextView titleText,
                                                       @NonNull YaaniTextView messageText, @NonNull YaanitoolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotPasswordNotAbleVerifyBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordNotAbleVerifyBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root, not parent; parent
        // must be non-null when attachToParent is true.
        @NonNull
        View root = inflater.inflate(LayoutIds.fragmentForgotPasswordNotAbleVerify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up four ids in the order written. A view found with a class that does not match its
     * variable throws ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static FragmentForgotPasswordNotAbleVerifyBinding bind(@NonNull View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            id = ViewIds.actionButton;
            YaaniButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.notAbleVerifyTitleText;
            YaaniTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.secondaryText;
            YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs only once the toolbar view exists; exceptions from the nested bind pass
            // straight out.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

            // All four arguments are non-null here, and their order must match the constructor.
            return new FragmentForgotPasswordNotAbleVerifyBinding((ScrollView) rootView,
                    actionButton, titleText, messageText, toolbarBinding);
        }
        // Example: if ViewIds.notAbleVerifyTitleText is absent, id holds it and the message ends
        // with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
