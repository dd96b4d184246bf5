/*
 * Binds the password verification dialog layout: a LinearLayout root with an image, a title, a
 * divider, a message, a confirm button and a password input. bind looks up the six children one
 * after another by ID, stops at the first that is missing, and throws with its resource name; a
 * binding is built only when all six are found. inflate inflates the layout without attaching it,
 * optionally adds it to the parent, and delegates to bind.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVerifyPasswordDialogBinding implements ViewBinding {

    private final LinearLayout root;

    
    public final YaaniImageView imageView;
    public final YaaniTextView titleText;
    /**
     * Held as a plain View, so no cast is applied and any view type with this ID is accepted.
     */
    public final View divider;
    public final YaaniTextView messageText;
    public final YaaniButton confirmButton;
    public final YaaniPasswordInputLayout passwordInput;

    private FragmentVerifyPasswordDialogBinding(
            LinearLayout root,
            YaaniImageView imageView,
            YaaniTextView titleText,
            View divider,
            YaaniTextView messageText,
            YaaniButton confirmButton,
            YaaniPasswordInputLayout passwordInput
    ) {
        this.root = root;
        this.imageView = imageView;
        this.titleText = titleText;
        this.divider = divider;
        this.messageText = messageText;
        this.confirmButton = confirmButton;
        this.passwordInput = passwordInput;
    }

public static FragmentVerifyPasswordDialogBinding bind(View view) {

        int id;
        // Every lookup assigns id before searching, so breaking out leaves id set to the first
        // missing view. For example, if both the title and the divider are absent, the search
        // stops at the title and never looks up the divider, so the message names only the title.
        missingId:  {
            id = DestinationIds.verify_password_image;
            YaaniImageView imageView = (YaaniImageView) ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }

            id = DestinationIds.verify_password_title;
            YaaniTextView titleText = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = DestinationIds.verify_password_divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            id = DestinationIds.verify_password_message;
            YaaniTextView messageText = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (messageText == null) {
                break missingId;
            }

            id = DestinationIds.verify_password_button;
            YaaniButton confirmButton = (YaaniButton) ViewBindings.findChildViewById(view, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = DestinationIds.verify_password_input;
            YaaniPasswordInputLayout passwordInput = (YaaniPasswordInputLayout) ViewBindings.findChildViewById(view, id);
            if (passwordInput == null) {
                break missingId;
            }

            return new FragmentVerifyPasswordDialogBinding((LinearLayout) view, imageView, titleText, divider,
                    messageText, confirmButton, passwordInput);
        }
        // getResourceName turns the numeric ID into its package-qualified "package:type/entry"
        // name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

public static FragmentVerifyPasswordDialogBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
public static FragmentVerifyPasswordDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps LayoutInflater returning the dialog's own root instead of the
        // parent, which bind needs; the parent is still used to resolve the root's layout params.
        View view = inflater.inflate(LayoutIds.fragment_verify_password_dialog, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

@Override
    public LinearLayout getRoot() { return root;}

}
