/*
 * Wraps the inflated forgot-password screen, exposing its button, input layout, edit text, text
 * view and a nested toolbar binding as public final fields. inflate builds
 * LayoutIds.fragment_forgot_password, may attach it, and then calls bind. bind finds five children
 * in a fixed order, returns an instance only when all are present, and otherwise throws naming the
 * first missing id.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentForgotPasswordBinding implements ViewBinding {
    /**
     * bind casts the root to ScrollView, so the layout's root must be one.
     */
    private final ScrollView rootView;
    public final YaaniButton button;
    public final YaaniTextInputLayout inputLayout;
    public final YaaniTextView textView;
    public final YaanitoolbarBinding toolbarBinding;
    /**
     * Looked up by its own id, separate from inputLayout, so the layout must give the edit text an
     * id of its own.
     */
    public final YaaniEditText editText;


    /**
     * Parameter order matches bind's lookups, with toolbarBinding before editText.
     */
    private FragmentForgotPasswordBinding(
            ScrollView rootView,
            YaaniButton button,
            YaaniTextInputLayout inputLayout,
            YaaniTextView textView,
            YaanitoolbarBinding toolbarBinding,
            YaaniEditText editText) {
        this.rootView = rootView;
        this.button = button;
        this.inputLayout = inputLayout;
        this.textView = textView;
        this.toolbarBinding = toolbarBinding;
        this.editText = editText;
    }

    /**
     * Resolves five children of view and builds the binding. A missing id throws
     * NullPointerException, and a view of the wrong type throws ClassCastException.
     */
    public static FragmentForgotPasswordBinding bind(View view) {
        // Updated before each lookup, so after a break it holds the id that was not found.
        int id;
        // Stops at the first missing view and reports its id.
        missingId: {
            // A break from any step below skips the return and reaches the throw after the labeled
            // block.
            id = ViewIds.forgot_password_button;
            YaaniButton button = (YaaniButton) ViewBindings.findChildViewById(view, id);
            if (button == null) {
                break missingId;
            }
            id = ViewIds.forgot_password_input_layout;
            YaaniTextInputLayout inputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(view, id);
            if (inputLayout == null) {
                break missingId;
            }
            id = ViewIds.forgot_password_text_view;
            YaaniTextView textView = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (textView == null) {
                break missingId;
            }
            // Uses the plain ViewIds.toolbar constant, also used by the fast-login binding, and
            // keeps the view uncast for YaanitoolbarBinding.
            id = ViewIds.toolbar;
            View toolbarView = ViewBindings.findChildViewById(view, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Built before the edit text is checked, so a missing edit text discards it;
            // exceptions from YaanitoolbarBinding.bind propagate unchanged.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbarView);
            id = ViewIds.forgot_password_edit_text;
            YaaniEditText editText = (YaaniEditText) ViewBindings.findChildViewById(view, id);
            if (editText == null) {
                break missingId;
            }
            return new FragmentForgotPasswordBinding(
                    (ScrollView) view,
                    button,
                    inputLayout,
                    textView,
                    toolbarBinding,
                    editText);
        }
        // Example: with ViewIds.forgot_password_edit_text absent, id keeps that value, and the
        // message ends with its package:type/entry resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentForgotPasswordBinding inflate(LayoutInflater inflater) {
        // Null container and false give a detached root.
        return inflate(inflater, null, false);
    }

    public static FragmentForgotPasswordBinding inflate(LayoutInflater inflater,
                                                        ViewGroup container,
                                                        boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragment_forgot_password, container, false);
        // A true attachToParent needs a non-null container; the root is added before bind, so it
        // stays attached if bind throws.
        if (attachToParent) container.addView(root);
        return bind(root);
    }

    /**
     * Returns the view bind received, narrowed to ScrollView.
     */
    @Override
    public ScrollView getRoot() { return rootView; }
}
