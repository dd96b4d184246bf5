/*
 * Wraps the inflated profile-info layout of the account-creation flow in an object whose public
 * final fields hold its required child views, so callers need no lookups of their own. inflate
 * builds the view tree from LayoutIds.fragment_create_account_profile_info, may add it to a
 * container, and passes it to bind. bind finds each child by its ViewIds constant in a fixed order
 * and turns the toolbar child into a nested YaanitoolbarBinding. It then returns a fully populated
 * instance or throws. The private constructor sets the fields once, and getRoot hands back the
 * view bind received.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private; implementing ViewBinding lets
 * generic code reach the root through getRoot.
 */
public final class FragmentCreateAccountProfileInfoBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind casts the view it receives to that type, so the layout's
     * root must be a LinearLayout or a subclass, or that cast throws ClassCastException.
     */
    private final LinearLayout rootView;
    /**
     * Every public field is non-null once constructed, because bind returns only after each lookup
     * succeeded; callers can use them without null checks.
     */
    public final YaaniTextView headingTextView;
    public final YaaniTextView subheadingTextView;
    public final YaaniTextInputLayout firstInputLayout;
    public final YaaniEditText firstEditText;
    public final YaaniTextView firstLabelView;
    public final YaaniButton actionButton;
    public final YaaniTextView secondLabelView;
    public final YaaniEditText secondEditText;
    public final YaaniEditText thirdEditText;
    public final YaaniEditText fourthEditText;
    public final YaaniEditText fifthEditText;
    public final LinearLayoutCompat containerLayout;
    public final YaaniTextView footerTextView;
    public final YaaniPasswordInputLayout passwordInputLayout;
    public final YaaniPasswordInputLayout confirmPasswordInputLayout;
    public final YaaniTextInputLayout secondInputLayout;
    public final YaaniTextInputLayout thirdInputLayout;
    /**
     * Not a view but a nested binding built from the toolbar child; the views inside that included
     * layout are reached through its own fields.
     */
    public final YaanitoolbarBinding toolbarBinding;
    public final YaaniTextView bottomTextView;

    /**
     * Arguments are positional and several share a type (six YaaniTextView, five YaaniEditText,
     * three YaaniTextInputLayout, two YaaniPasswordInputLayout). If two of the same type are
     * swapped in the call from bind, the code still compiles but wires the wrong views to the
     * fields.
     */
    private FragmentCreateAccountProfileInfoBinding(
            LinearLayout rootView,
            YaaniTextView headingTextView,
            YaaniTextView subheadingTextView,
            YaaniTextInputLayout firstInputLayout,
            YaaniEditText firstEditText,
            YaaniTextView firstLabelView,
            YaaniButton actionButton,
            YaaniTextView secondLabelView,
            YaaniEditText secondEditText,
            YaaniEditText thirdEditText,
            YaaniEditText fourthEditText,
            YaaniEditText fifthEditText,
            LinearLayoutCompat containerLayout,
            YaaniTextView footerTextView,
            YaaniPasswordInputLayout passwordInputLayout,
            YaaniPasswordInputLayout confirmPasswordInputLayout,
            YaaniTextInputLayout secondInputLayout,
            YaaniTextInputLayout thirdInputLayout,
            YaanitoolbarBinding toolbarBinding,
            YaaniTextView bottomTextView) {
        this.rootView = rootView;
        this.headingTextView = headingTextView;
        this.subheadingTextView = subheadingTextView;
        this.firstInputLayout = firstInputLayout;
        this.firstEditText = firstEditText;
        this.firstLabelView = firstLabelView;
        this.actionButton = actionButton;
        this.secondLabelView = secondLabelView;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.fourthEditText = fourthEditText;
        this.fifthEditText = fifthEditText;
        this.containerLayout = containerLayout;
        this.footerTextView = footerTextView;
        this.passwordInputLayout = passwordInputLayout;
        this.confirmPasswordInputLayout = confirmPasswordInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.thirdInputLayout = thirdInputLayout;
        this.toolbarBinding = toolbarBinding;
        this.bottomTextView = bottomTextView;
    }

    /**
     * Resolves each required child of rootView by id in the order below and builds the binding. It
     * throws NullPointerException naming the first id with no matching view. A view found under an
     * id but of another type makes its cast throw ClassCastException instead.
     */
    public static FragmentCreateAccountProfileInfoBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so after a break it is exactly the id that
        // failed; each step must assign id before its lookup or the error would name the wrong
        // view.
        int id;
        // Stops at the first missing view and reports its id.
        missingId: {
            // Breaking out of the labeled block skips the return below and falls through to the
            // throw, giving one failure path for all nineteen lookups instead of a throw per view.
            id = ViewIds.profile_heading_text_view;
            YaaniTextView headingTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
            if (headingTextView == null) {
                break missingId;
            }
            id = ViewIds.profile_subheading_text_view;
            YaaniTextView subheadingTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
            if (subheadingTextView == null) {
                break missingId;
            }
            id = ViewIds.profile_first_input_layout;
            YaaniTextInputLayout firstInputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstInputLayout == null) {
                break missingId;
            }
            id = ViewIds.profile_first_edit_text;
            YaaniEditText firstEditText = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
            if (firstEditText == null) {
                break missingId;
            }
            id = ViewIds.profile_first_label_view;
            YaaniTextView firstLabelView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
            if (firstLabelView == null) {
                break missingId;
            }
            id = ViewIds.profile_action_button;
            YaaniButton actionButton = (YaaniButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = ViewIds.profile_second_label_view;
            YaaniTextView secondLabelView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
            if (secondLabelView == null) {
                break missingId;
            }
            id = ViewIds.profile_second_edit_text;
            YaaniEditText secondEditText = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
            if (secondEditText == null) {
                break missingId;
            }
            id = ViewIds.profile_third_edit_text;
            YaaniEditText thirdEditText = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
            if (thirdEditText == null) {
                break missingId;
            }
            id = ViewIds.profile_fourth_edit_text;
            YaaniEditText fourthEditText = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
            if (fourthEditText == null) {
                break missingId;
            }
            id = ViewIds.profile_fifth_edit_text;
            YaaniEditText fifthEditText = (YaaniEditText) ViewBindings.findChildViewById(rootView, id);
            if (fifthEditText == null) {
                break missingId;
            }
            id = ViewIds.profile_container_layout;
            LinearLayoutCompat containerLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }
            id = ViewIds.profile_footer_text_view;
            YaaniTextView footerTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
            if (footerTextView == null) {
                break missingId;
            }
            id = ViewIds.profile_password_input_layout;
            YaaniPasswordInputLayout passwordInputLayout = (YaaniPasswordInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordInputLayout == null) {
                break missingId;
            }
            id = ViewIds.profile_confirm_password_input_layout;
            YaaniPasswordInputLayout confirmPasswordInputLayout = (YaaniPasswordInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordInputLayout == null) {
                break missingId;
            }
            id = ViewIds.profile_second_input_layout;
            YaaniTextInputLayout secondInputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondInputLayout == null) {
                break missingId;
            }
            id = ViewIds.profile_third_input_layout;
            YaaniTextInputLayout thirdInputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (thirdInputLayout == null) {
                break missingId;
            }
            // Fetched as a plain View with no cast, since its typed access comes from
            // YaanitoolbarBinding rather than from a widget class.
            id = ViewIds.profile_toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Runs before the bottom text view is checked, so if that view is missing, the toolbar
            // binding just built is dropped and the throw still happens. Any exception from
            // YaanitoolbarBinding.bind passes straight out of this method.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbarView);
            id = ViewIds.profile_bottom_text_view;
            YaaniTextView bottomTextView = (YaaniTextView) ViewBindings.findChildViewById(rootView, id);
            if (bottomTextView == null) {
                break missingId;
            }
            // Reached only when all nineteen lookups returned non-null; the cast of rootView to
            // LinearLayout is the last step that can fail.
            return new FragmentCreateAccountProfileInfoBinding(
                    (LinearLayout) rootView,
                    headingTextView,
                    subheadingTextView,
                    firstInputLayout,
                    firstEditText,
                    firstLabelView,
                    actionButton,
                    secondLabelView,
                    secondEditText,
                    thirdEditText,
                    fourthEditText,
                    fifthEditText,
                    containerLayout,
                    footerTextView,
                    passwordInputLayout,
                    confirmPasswordInputLayout,
                    secondInputLayout,
                    thirdInputLayout,
                    toolbarBinding,
                    bottomTextView);
        }
        // Example: if the layout lacks a view with ViewIds.profile_first_edit_text, the block is
        // left at that step with id still set to it. getResourceName turns it into its
        // package:type/entry name, and the message reads "Missing required view with ID: "
        // followed by that name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * For a root with no parent: passes a null container and false, so the result is detached and
     * no parent supplies layout params.
     */
    public static FragmentCreateAccountProfileInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null container, because container.addView is then called
     * on it.
     */
    public static FragmentCreateAccountProfileInfoBinding inflate(LayoutInflater inflater,
                                                                  ViewGroup container,
                                                                  boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the call returns the layout's
        // own root rather than container, which is the view bind must receive; a non-null
        // container still supplies the root's layout params.
        View root = inflater.inflate(LayoutIds.fragment_create_account_profile_info, container, false);
        if (attachToParent) {
            // Attaching happens before bind, so if bind then throws, the root stays added to
            // container.
            container.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the view bind received, narrowed to LinearLayout through the covariant return type.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
