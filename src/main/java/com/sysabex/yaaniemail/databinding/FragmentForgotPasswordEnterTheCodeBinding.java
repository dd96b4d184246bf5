/*
 * Collects the views of LayoutIds.fragmentForgotPasswordEnterTheCode, whose root is a
 * LinearLayout, into final fields that a caller reads directly. Both inflate overloads inflate the
 * layout without attaching it to the parent, attach it afterwards if asked, and hand the root to
 * bind. bind resolves ten children in a fixed order, with the toolbar last and wrapped in a
 * YaanitoolbarBinding. It returns a binding only when all ten are present, and otherwise throws a
 * NullPointerException with the resource name of the first id it could not find.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class FragmentForgotPasswordEnterTheCodeBinding implements ViewBinding {
    /**
     * bind casts the root it receives to LinearLayout, so this layout's root must be of that
     * class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final YaaniTextInputLayout codeLayout;

    @NonNull
    public final YaaniEditText codeInput;

    /**
     * A ConstraintLayout Guideline, held like the other views; the lookup fails if the layout has
     * no view with ViewIds.guideline.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final YaaniImageView imageView;

    @NonNull
    public final YaaniTextView titleText;

    @NonNull
    public final YaaniTextView messageText;

    @NonNull
    public final YaaniButton resendButton;

    /**
     * Typed as the AppCompat LinearLayoutCompat, so the view with ViewIds.buttonContainer must be
     * of that class for the implicit cast to pass.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat buttonContainer;

    /**
     * Filled from ViewIds.codeFooterText.
     */
    @NonNull
    public final YaaniTextView footerText;

    /**
     * Nested binding for the toolbar child, made from the view found by ViewIds.toolbar.
     */
    @NonNull
    public final YaanitoolbarBinding toolbarBinding;

    /**
     * Private and unchecked: it trusts bind to pass ten non-null views in parameter order.
     */
    private FragmentForgotPasswordEnterTheCodeBinding(@NonNull LinearLayout rootView,
                                                      @NonNull YaaniTextInputLayout codeLayout, @NonNull YaaniEditText codeInput,
                                                      @NonNull Guideline guideline, @NonNull YaaniImageView imageView,
                                                      @NonNull YaaniTextView titleText, @NonNull YaaniTextView messageText,
                                                      @NonNull YaaniButton resendButton,
                                                      @NonNull androidx.appcompat.widget.LinearLayoutCompat buttonContainer,
                                                      @NonNull YaaniTextView footerText, @NonNull YaanitoolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.codeLayout = codeLayout;
        this.codeInput = codeInput;
        this.guideline = guideline;
        this.imageView = imageView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.resendButton = resendButton;
        this.buttonContainer = buttonContainer;
        this.footerText = footerText;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotPasswordEnterTheCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false leave the root unattached and without parent-based layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordEnterTheCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                                    ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that root is the inflated layout itself; otherwise inflate
        // would return parent and bind would search it instead.
        @NonNull
        View root = inflater.inflate(LayoutIds.fragmentForgotPasswordEnterTheCode, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves ten ids with findChildViewById, which searches below rootView but not rootView
     * itself. Because each result is cast to its variable's type, a view with a matching id of
     * another class throws ClassCastException and does not produce the missing-view message.
     */
    @NonNull
    public static FragmentForgotPasswordEnterTheCodeBinding bind(@NonNull View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            // The input layout is checked before the input inside it; both must be present, and
            // the first one absent is the one reported.
            id = ViewIds.codeLayout;
            YaaniTextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
            if (codeLayout == null) {
                break missingId;
            }

            id = ViewIds.codeInput;
            YaaniEditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }

            id = ViewIds.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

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

            id = ViewIds.resendButton;
            YaaniButton resendButton = ViewBindings.findChildViewById(rootView, id);
            if (resendButton == null) {
                break missingId;
            }

            id = ViewIds.buttonContainer;
            androidx.appcompat.widget.LinearLayoutCompat buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = ViewIds.codeFooterText;
            YaaniTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar comes last here, so a missing toolbar is reported only when all nine
            // earlier views were found.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbar);

            // Several arguments share a type, so swapping any of them would compile and silently
            // bind the wrong view.
            return new FragmentForgotPasswordEnterTheCodeBinding((LinearLayout) rootView, codeLayout,
                    codeInput, guideline, imageView, titleText, messageText, resendButton, buttonContainer,
                    footerText, toolbarBinding);
        }
        // Example: if the layout lacks ViewIds.resendButton, id still holds it when the block is
        // left, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
