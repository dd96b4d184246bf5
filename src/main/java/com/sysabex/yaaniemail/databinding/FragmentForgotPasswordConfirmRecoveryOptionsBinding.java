/*
 * Binds the views of LayoutIds.fragmentForgotPasswordConfirmRecoveryOptions, a layout whose root
 * is a ScrollView, into one object with final fields. The inflate overloads inflate the layout and
 * pass it to bind, and bind can also be called on a view that is already inflated. bind looks up
 * eight required children in a fixed order and turns the toolbar child into a nested
 * YaanitoolbarBinding. It builds the binding only when all of them are present, and otherwise
 * throws a NullPointerException naming the first id it could not find.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentForgotPasswordConfirmRecoveryOptionsBinding implements ViewBinding {
    /**
     * bind casts the root to ScrollView, so a layout with any other root class fails with
     * ClassCastException. getRoot returns the root with that narrower type.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final YaaniButton submitButton;

    @NonNull
    public final YaaniTextView descriptionText;

    /**
     * Declared with the AppCompat radio button class, so the view in the layout must be that class
     * or a subclass for the lookup's implicit cast to succeed.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton firstRadioButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton secondRadioButton;

    /**
     * Looked up separately from the two radio buttons. findChildViewById searches the whole
     * subtree, so each lookup works wherever the button sits under the root.
     */
    @NonNull
    public final RadioGroup optionsGroup;

    @NonNull
    public final YaanitoolbarBinding toolbarBinding;

    @NonNull
    public final YaaniTextInputLayout contactLayout;

    /**
     * Filled from ViewIds.recoveryFooterText, not from an id that matches the field name.
     */
    @NonNull
    public final YaaniTextView footerText;

    /**
     * Private, so an instance exists only after bind has found every view. The constructor stores
     * the references without checking them.
     */
    private FragmentForgotPasswordConfirmRecoveryOptionsBinding(
            @NonNull ScrollView rootView, @NonNull YaaniButton submitButton,
            @NonNull YaaniTextView descriptionText,
            @NonNull androidx.appcompat.widget.AppCompatRadioButton firstRadioButton,
            @NonNull androidx.appcompat.widget.AppCompatRadioButton secondRadioButton,
            @NonNull RadioGroup optionsGroup, @NonNull YaanitoolbarBinding toolbarBinding,
            @NonNull YaaniTextInputLayout contactLayout, @NonNull YaaniTextView footerText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.descriptionText = descriptionText;
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.optionsGroup = optionsGroup;
        this.toolbarBinding = toolbarBinding;
        this.contactLayout = contactLayout;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotPasswordConfirmRecoveryOptionsBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes no parent, so the root stays detached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordConfirmRecoveryOptionsBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root, which bind
        // needs; attaching, when asked for, is done separately with addView.
        @NonNull
        View root = inflater.inflate(LayoutIds.fragmentForgotPasswordConfirmRecoveryOptions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up eight ids in written order, and the first one missing decides the error message.
     * Each result is cast to its variable's type, so a view with a matching id but a different
     * class throws ClassCastException.
     */
    @NonNull
    public static FragmentForgotPasswordConfirmRecoveryOptionsBinding bind(@NonNull View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            id = ViewIds.submitButton;
            YaaniButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ViewIds.descriptionText;
            YaaniTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = ViewIds.firstRadioButton;
            androidx.appcompat.widget.AppCompatRadioButton firstRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (firstRadioButton == null) {
                break missingId;
            }

            id = ViewIds.secondRadioButton;
            androidx.appcompat.widget.AppCompatRadioButton secondRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (secondRadioButton == null) {
                break missingId;
            }

            id = ViewIds.optionsGroup;
            RadioGroup optionsGroup = ViewBindings.findChildViewById(rootView, id);
            if (optionsGroup == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Reached only once the toolbar view exists. Errors from the nested bind leave this
            // method directly instead of going through the missing-id report.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

            id = ViewIds.contactLayout;
            YaaniTextInputLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
            if (contactLayout == null) {
                break missingId;
            }

            id = ViewIds.recoveryFooterText;
            YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The argument order must match the constructor parameters one for one.
            return new FragmentForgotPasswordConfirmRecoveryOptionsBinding((ScrollView) rootView,
                    submitButton, descriptionText, firstRadioButton, secondRadioButton, optionsGroup,
                    toolbarBinding, contactLayout, footerText);
        }
        // Example: if the root has every view except the one with ViewIds.contactLayout, id still
        // holds that value here, and its resource name ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
