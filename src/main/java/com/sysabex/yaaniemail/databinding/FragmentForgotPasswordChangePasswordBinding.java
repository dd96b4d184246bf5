/*
 * Holds typed references to the views of the layout
 * LayoutIds.fragmentForgotPasswordChangePassword, so a caller can use them without looking each
 * one up again. Either inflate overload inflates that layout and passes its root to bind, or a
 * caller runs bind on a view it already inflated. bind finds each required child by id in a fixed
 * order and wraps the toolbar child in its own YaanitoolbarBinding. Only after all of that
 * succeeds does it build the instance through the private constructor. The first child it cannot
 * find ends the call with a NullPointerException that names that id, so no partly filled binding
 * is ever returned.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentForgotPasswordChangePasswordBinding implements ViewBinding {
    /**
     * Reached only through getRoot, which narrows the return type to LinearLayout. bind casts the
     * view it is given to this class, so a layout whose root is of any other class fails there
     * with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final YaaniTextView headerText;

    @NonNull
    public final YaaniTextView subtitleText;

    @NonNull
    public final YaaniButton submitButton;

    @NonNull
    public final YaaniTextView helperText;

    /**
     * Filled from ViewIds.changePasswordMessageText, so the id in the layout does not match the
     * field name.
     */
    @NonNull
    public final YaaniTextView messageText;

    @NonNull
    public final YaaniPasswordInputLayout newPasswordLayout;

    @NonNull
    public final YaaniPasswordInputLayout confirmPasswordLayout;

    @NonNull
    public final YaaniTextView errorText;

    /**
     * Holds the nested binding built from the toolbar child, not the toolbar view itself; views
     * inside the toolbar are reached through this object.
     */
    @NonNull
    public final YaanitoolbarBinding toolbarBinding;

    @NonNull
    public final YaaniEditText newPasswordInput;

    @NonNull
    public final YaaniEditText confirmPasswordInput;

    /**
     * Private, so instances come only from bind once every lookup has succeeded. The references
     * are stored as given, with no further checks.
     */
    private FragmentForgotPasswordChangePasswordBinding(@NonNull LinearLayout rootView,
                                                        @NonNull YaaniTextView headerText, @NonNull YaaniTextView subtitleText,
                                                        @NonNull YaaniButton submitButton, @NonNull YaaniTextView helperText,
                                                        @NonNull YaaniTextView messageText, @NonNull YaaniPasswordInputLayout newPasswordLayout,
                                                        @NonNull YaaniPasswordInputLayout confirmPasswordLayout,
                                                        @NonNull YaaniTextView errorText, @NonNull YaanitoolbarBinding toolbarBinding,
                                                        @NonNull YaaniEditText newPasswordInput,
                                                        @NonNull YaaniEditText confirmPasswordInput) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.submitButton = submitButton;
        this.helperText = helperText;
        this.messageText = messageText;
        this.newPasswordLayout = newPasswordLayout;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.errorText = errorText;
        this.toolbarBinding = toolbarBinding;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the inflated root is left unattached and the caller
     * places it in a hierarchy.
     */
    @NonNull
    public static FragmentForgotPasswordChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
                                                                      ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With true, LayoutInflater would return the parent
        // instead of the new root, and bind would then search the wrong view. Passing parent still
        // lets the inflater build layout params that suit it.
        @NonNull
        View root = inflater.inflate(LayoutIds.fragmentForgotPasswordChangePassword, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches the descendants of rootView with ViewBindings.findChildViewById, which skips
     * rootView itself, for eleven ids. Each result takes the type of the variable it is assigned
     * to, so a view with the right id but an incompatible class throws ClassCastException instead
     * of reaching its null check.
     */
    @NonNull
    public static FragmentForgotPasswordChangePasswordBinding bind(@NonNull View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        // id is set before every lookup, so when a check breaks out of this labelled block, id
        // holds the id that was missing. The success path returns from inside the block, so the
        // lines after it run only on failure.
        missingId: {
            id = ViewIds.headerText;
            YaaniTextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            YaaniTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.submitButton;
            YaaniButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ViewIds.helperText;
            YaaniTextView helperText = ViewBindings.findChildViewById(rootView, id);
            if (helperText == null) {
                break missingId;
            }

            id = ViewIds.changePasswordMessageText;
            YaaniTextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ViewIds.newPasswordLayout;
            YaaniPasswordInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordLayout == null) {
                break missingId;
            }

            id = ViewIds.confirmPasswordLayout;
            YaaniPasswordInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordLayout == null) {
                break missingId;
            }

            id = ViewIds.errorText;
            YaaniTextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs only once the toolbar view has been found. Anything YaanitoolbarBinding.bind
            // throws passes straight out of this method and is not reported through id.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

            id = ViewIds.newPasswordInput;
            YaaniEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordInput == null) {
                break missingId;
            }

            id = ViewIds.confirmPasswordInput;
            YaaniEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordInput == null) {
                break missingId;
            }

            // Several parameters share the YaaniTextView type, so the arguments must follow the
            // constructor's order exactly; a swap would still compile and would bind the wrong
            // views.
            return new FragmentForgotPasswordChangePasswordBinding((LinearLayout) rootView, headerText,
                    subtitleText, submitButton, helperText, messageText, newPasswordLayout,
                    confirmPasswordLayout, errorText, toolbarBinding, newPasswordInput,
                    confirmPasswordInput);
        }
        // Example: if every view up to helperText is found but ViewIds.changePasswordMessageText
        // is not, id still holds that value, and getResourceName turns it into the
        // package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is a NullPointerException even though nothing null was dereferenced. A
        // caller that catches it learns which view is missing only from the message text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
