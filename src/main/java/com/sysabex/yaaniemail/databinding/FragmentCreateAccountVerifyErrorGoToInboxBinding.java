/*
 * Wraps the inflated go-to-inbox error screen of the account-creation flow. It exposes a button,
 * two text views and a nested toolbar binding as public final fields. inflate builds
 * LayoutIds.fragment_create_account_verify_error_go_to_inbox, may add it to a container, and then
 * calls bind. bind returns an instance only if all four lookups succeed, and otherwise throws
 * naming the first missing id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCreateAccountVerifyErrorGoToInboxBinding implements ViewBinding {
    /**
     * bind casts its argument to ScrollView, so the layout root must be one.
     */
    private final ScrollView rootView;
    public final YaanitoolbarBinding toolbarBinding;
    public final YaaniButton goToInboxButton;
    public final YaaniTextView firstTextView;
    public final YaaniTextView secondTextView;


    /**
     * Parameter order differs from field order, with toolbarBinding last here, so bind's call must
     * follow this list and not the field list.
     */
    private FragmentCreateAccountVerifyErrorGoToInboxBinding(
            ScrollView rootView,
            YaaniButton goToInboxButton,
            YaaniTextView firstTextView,
            YaaniTextView secondTextView,
            YaanitoolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.goToInboxButton = goToInboxButton;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.toolbarBinding = toolbarBinding;
    }

    /**
     * Looks up four children of view in order and builds the binding. It throws
     * NullPointerException naming the first absent id, or ClassCastException for a view of the
     * wrong type.
     */
    public static FragmentCreateAccountVerifyErrorGoToInboxBinding bind(View view) {
        // Set before each lookup so that, after a break, it identifies the view that was not
        // found.
        int id;
        // Stops at the first missing view and reports its id.
        missingId: {
            // Any break below jumps past the return to the throw that follows the labeled block.
            id = ViewIds.go_to_inbox_button;
            YaaniButton goToInboxButton = (YaaniButton) ViewBindings.findChildViewById(view, id);
            if (goToInboxButton == null) {
                break missingId;
            }
            id = ViewIds.verify_error_first_text_view;
            YaaniTextView firstTextView = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (firstTextView == null) {
                break missingId;
            }
            id = ViewIds.verify_error_second_text_view;
            YaaniTextView secondTextView = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (secondTextView == null) {
                break missingId;
            }
            id = ViewIds.verify_error_toolbar;
            View toolbarView = ViewBindings.findChildViewById(view, id);
            if (toolbarView == null) {
                break missingId;
            }
            // The toolbar is the last lookup, so this binding is built only when every view has
            // already been found.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbarView);
            return new FragmentCreateAccountVerifyErrorGoToInboxBinding(
                    (ScrollView) view,
                    goToInboxButton,
                    firstTextView,
                    secondTextView,
                    toolbarBinding);
        }
        // Example: if ViewIds.verify_error_second_text_view has no view, id keeps that value, and
        // the message ends with its package:type/entry resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentCreateAccountVerifyErrorGoToInboxBinding inflate(LayoutInflater inflater) {
        // Passes a null container and false, so the result is detached.
        return inflate(inflater, null, false);
    }

    public static FragmentCreateAccountVerifyErrorGoToInboxBinding inflate(LayoutInflater inflater,
                                                                           ViewGroup container,
                                                                           boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragment_create_account_verify_error_go_to_inbox, container, false);
        // Needs a non-null container when attachToParent is true; the root is added before bind,
        // so it stays attached if bind throws.
        if (attachToParent) container.addView(root);
        return bind(root);
    }

    @Override
    public ScrollView getRoot() { return rootView; }
}
