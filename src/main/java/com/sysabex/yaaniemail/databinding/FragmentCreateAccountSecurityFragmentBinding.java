/*
 * Wraps the inflated security step of the account-creation flow, exposing its captcha, checkbox,
 * country picker, inputs, text views and layouts as public final fields. inflate builds
 * LayoutIds.fragment_create_account_security_fragment, may attach it, and then calls bind. bind
 * looks up fifteen children in a fixed order and wraps the toolbar child in a YaanitoolbarBinding.
 * It returns an instance only when every lookup succeeds and otherwise throws one exception naming
 * the first missing id. Nothing changes after construction, and getRoot returns the view bind
 * received.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.hbb20.CountryCodePicker;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.CaptchaView;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniCheckBox;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCreateAccountSecurityFragmentBinding implements ViewBinding {

    /**
     * Typed as LinearLayoutCompat because bind casts its argument to that class, so the layout
     * root must be one or a ClassCastException follows after all lookups pass.
     */
    private final LinearLayoutCompat rootView;
    public final CaptchaView captchaView;
    public final YaaniCheckBox checkBox;
    public final YaaniButton submitButton;
    /**
     * Comes from the com.hbb20 library rather than the app's widgets package; bind's cast requires
     * the view under ViewIds.country_code_picker to be exactly this class or a subclass.
     */
    public final CountryCodePicker countryCodePicker;
    public final LinearLayout countryLayout;
    /**
     * Filled from ViewIds.number_edit_text, and firstLayout from ViewIds.number_layout, so these
     * field names do not match their ids; trace layout changes by id.
     */
    public final YaaniEditText firstEditText;
    public final YaaniEditText secondEditText;
    public final YaaniTextView pickerTextView;
    public final LinearLayout firstLayout;
    public final YaaniTextInputLayout firstInputLayout;
    public final YaaniTextInputLayout secondInputLayout;
    /**
     * A nested binding for the included toolbar, not a view; the toolbar's own children are
     * reached through its fields.
     */
    public final YaanitoolbarBinding toolbarBinding;
    public final YaaniTextView firstTextView;
    public final YaaniTextView secondTextView;
    public final LinearLayout thirdLayout;


    /**
     * Three LinearLayout, three YaaniTextView, two YaaniEditText and two YaaniTextInputLayout
     * parameters share types, so an order slip in bind's call compiles but assigns the wrong
     * views.
     */
    private FragmentCreateAccountSecurityFragmentBinding(
            LinearLayoutCompat rootView,
            CaptchaView captchaView,
            YaaniCheckBox checkBox,
            YaaniButton submitButton,
            CountryCodePicker countryCodePicker,
            LinearLayout countryLayout,
            YaaniEditText firstEditText,
            YaaniEditText secondEditText,
            YaaniTextView pickerTextView,
            LinearLayout firstLayout,
            YaaniTextInputLayout firstInputLayout,
            YaaniTextInputLayout secondInputLayout,
            YaanitoolbarBinding toolbarBinding,
            YaaniTextView firstTextView,
            YaaniTextView secondTextView,
            LinearLayout thirdLayout
    ) {
        this.rootView = rootView;
        this.captchaView = captchaView;
        this.checkBox = checkBox;
        this.submitButton = submitButton;
        this.countryCodePicker = countryCodePicker;
        this.countryLayout = countryLayout;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.pickerTextView = pickerTextView;
        this.firstLayout = firstLayout;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.toolbarBinding = toolbarBinding;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdLayout = thirdLayout;
    }

    /**
     * Resolves fifteen children of view by id and builds the binding. It throws
     * NullPointerException for the first id with no view, or ClassCastException if a view has the
     * id but the wrong type.
     */
    public static FragmentCreateAccountSecurityFragmentBinding bind(View view) {
        // Assigned before every lookup so that, after a break, it names the view that was not
        // found.
        int id;
        // Stops at the first missing view and reports its id.
        missingId: {
            // A break from any step below leaves the labeled block and reaches the throw, skipping
            // the constructor call.
            id = ViewIds.captcha_view;
            CaptchaView captchaView = (CaptchaView) ViewBindings.findChildViewById(view, id);
            if (captchaView == null) {
                break missingId;
            }
            id = ViewIds.security_check_box;
            YaaniCheckBox checkBox = (YaaniCheckBox) ViewBindings.findChildViewById(view, id);
            if (checkBox == null) {
                break missingId;
            }
            id = ViewIds.security_submit_button;
            YaaniButton submitButton = (YaaniButton) ViewBindings.findChildViewById(view, id);
            if (submitButton == null) {
                break missingId;
            }
            id = ViewIds.country_code_picker;
            CountryCodePicker countryCodePicker = (CountryCodePicker) ViewBindings.findChildViewById(view, id);
            if (countryCodePicker == null) {
                break missingId;
            }
            id = ViewIds.country_layout;
            LinearLayout countryLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (countryLayout == null) {
                break missingId;
            }
            id = ViewIds.number_edit_text;
            YaaniEditText firstEditText = (YaaniEditText) ViewBindings.findChildViewById(view, id);
            if (firstEditText == null) {
                break missingId;
            }
            id = ViewIds.security_second_edit_text;
            YaaniEditText secondEditText = (YaaniEditText) ViewBindings.findChildViewById(view, id);
            if (secondEditText == null) {
                break missingId;
            }
            id = ViewIds.picker_text_view;
            YaaniTextView pickerTextView = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (pickerTextView == null) {
                break missingId;
            }
            id = ViewIds.number_layout;
            LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (firstLayout == null) {
                break missingId;
            }
            id = ViewIds.security_first_input_layout;
            YaaniTextInputLayout firstInputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(view, id);
            if (firstInputLayout == null) {
                break missingId;
            }
            id = ViewIds.security_second_input_layout;
            YaaniTextInputLayout secondInputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(view, id);
            if (secondInputLayout == null) {
                break missingId;
            }
            id = ViewIds.security_toolbar;
            // Taken as a plain View since YaanitoolbarBinding, not a cast, gives it typed access.
            View toolbarView = ViewBindings.findChildViewById(view, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Built before the last three lookups, so a missing view among them discards this
            // binding; exceptions from YaanitoolbarBinding.bind propagate unchanged.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbarView);
            id = ViewIds.security_first_text_view;
            YaaniTextView firstTextView = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (firstTextView == null) {
                break missingId;
            }
            id = ViewIds.security_second_text_view;
            YaaniTextView secondTextView = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (secondTextView == null) {
                break missingId;
            }
            id = ViewIds.security_third_layout;
            LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (thirdLayout == null) {
                break missingId;
            }
            // Reached only when all fifteen lookups succeeded; the cast of view is the last step
            // that can fail.
            return new FragmentCreateAccountSecurityFragmentBinding(
                    (LinearLayoutCompat) view,
                    captchaView,
                    checkBox,
                    submitButton,
                    countryCodePicker,
                    countryLayout,
                    firstEditText,
                    secondEditText,
                    pickerTextView,
                    firstLayout,
                    firstInputLayout,
                    secondInputLayout,
                    toolbarBinding,
                    firstTextView,
                    secondTextView,
                    thirdLayout
            );
        }
        // Example: with no view under ViewIds.security_third_layout, every earlier step passes, id
        // stays at that constant, and the message ends with its package:type/entry resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates detached with a null container, so no parent layout params apply.
     */
    public static FragmentCreateAccountSecurityFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentCreateAccountSecurityFragmentBinding inflate(
            LayoutInflater inflater,
            ViewGroup container,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's root, which bind needs; a
        // non-null container still supplies layout params.
        View root = inflater.inflate(LayoutIds.fragment_create_account_security_fragment, container, false);
        // Needs a non-null container when attachToParent is true; the view is added before bind
        // runs, so it remains attached even if bind throws.
        if (attachToParent) container.addView(root);
        return bind(root);
    }

    /**
     * Narrows the return type to LinearLayoutCompat and returns the view given to bind.
     */
    @Override
    public LinearLayoutCompat getRoot() { return rootView; }
}
