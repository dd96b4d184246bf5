/*
 * Wraps the inflated fast-login screen, exposing its checkbox, country picker, number input,
 * continue button, layouts, text view and nested toolbar binding as public final fields. inflate
 * builds LayoutIds.fragment_fast_login, may attach it, and then passes the root to bind. bind
 * finds eight children in a fixed order. It returns a populated instance only when each is present
 * with the expected type, and otherwise throws naming the first missing id. The picker, number
 * input and number layout use the same ViewIds constants as the account-security binding, so both
 * layouts must define views under those ids with matching types.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hbb20.CountryCodePicker;
import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniCheckBox;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentFastLoginBinding implements ViewBinding {
    /**
     * bind casts its argument to ScrollView, so the layout's root must be one.
     */
    private final ScrollView rootView;
    public final CountryCodePicker countryCodePicker;
    public final YaanitoolbarBinding toolbarBinding;
    public final YaaniButton fastLoginContinueButton;
    public final YaaniCheckBox checkBox;
    public final YaaniTextView tvRememberMyPhoneNumber;
    /**
     * Bound from ViewIds.number_edit_text, and layout from ViewIds.number_layout; the field names
     * do not follow the ids.
     */
    public final YaaniEditText editText;
    public final LinearLayout layout;
    /**
     * Bound from ViewIds.fast_login_layout; it shares the LinearLayout type with layout, so the
     * two can only be told apart by id.
     */
    public final LinearLayout secondLayout;


    /**
     * Parameters run in lookup order, not field order, and two are LinearLayout. If layout and
     * secondLayout are swapped in bind's call, the code still compiles but the fields hold each
     * other's views.
     */
    private FragmentFastLoginBinding(
            ScrollView rootView,
            YaaniCheckBox checkBox,
            CountryCodePicker countryCodePicker,
            YaaniEditText editText,
            YaaniButton fastLoginContinueButton,
            LinearLayout layout,
            YaanitoolbarBinding toolbarBinding,
            YaaniTextView tvRememberMyPhoneNumber,
            LinearLayout secondLayout) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.countryCodePicker = countryCodePicker;
        this.editText = editText;
        this.fastLoginContinueButton = fastLoginContinueButton;
        this.layout = layout;
        this.toolbarBinding = toolbarBinding;
        this.tvRememberMyPhoneNumber = tvRememberMyPhoneNumber;
        this.secondLayout = secondLayout;
    }

    /**
     * Resolves eight children of view and builds the binding. It throws NullPointerException for
     * the first id with no view, or ClassCastException when a found view has another type.
     */
    public static FragmentFastLoginBinding bind(View view) {
        // Each step assigns id before its lookup, so after a break this is the id that failed.
        int id;
        // Stops at the first missing view and reports its id.
        missingId: {
            // A break anywhere below skips the constructor call and lands on the throw after the
            // labeled block.
            id = ViewIds.fast_login_check_box;
            YaaniCheckBox checkBox = (YaaniCheckBox) ViewBindings.findChildViewById(view, id);
            if (checkBox == null) {
                break missingId;
            }
            id = ViewIds.country_code_picker;
            CountryCodePicker countryCodePicker = (CountryCodePicker) ViewBindings.findChildViewById(view, id);
            if (countryCodePicker == null) {
                break missingId;
            }
            id = ViewIds.number_edit_text;
            YaaniEditText editText = (YaaniEditText) ViewBindings.findChildViewById(view, id);
            if (editText == null) {
                break missingId;
            }
            id = ViewIds.fast_login_button;
            YaaniButton fastLoginContinueButton = (YaaniButton) ViewBindings.findChildViewById(view, id);
            if (fastLoginContinueButton == null) {
                break missingId;
            }
            id = ViewIds.number_layout;
            LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (layout == null) {
                break missingId;
            }
            // Uses the plain ViewIds.toolbar constant, which the forgot-password binding also
            // looks up; the view is kept uncast because YaanitoolbarBinding wraps it.
            id = ViewIds.toolbar;
            View toolbarView = ViewBindings.findChildViewById(view, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Built before the last two lookups, so if either view is missing, this binding is
            // dropped; exceptions from YaanitoolbarBinding.bind pass through unchanged.
            YaanitoolbarBinding toolbarBinding = YaanitoolbarBinding.bind(toolbarView);
            id = ViewIds.fast_login_text_view;
            YaaniTextView tvRememberMyPhoneNumber = (YaaniTextView) ViewBindings.findChildViewById(view, id);
            if (tvRememberMyPhoneNumber == null) {
                break missingId;
            }
            id = ViewIds.fast_login_layout;
            LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (secondLayout == null) {
                break missingId;
            }
            // Reached only after all eight lookups returned non-null; the ScrollView cast is the
            // last step that can fail.
            return new FragmentFastLoginBinding(
                    (ScrollView) view,
                    checkBox,
                    countryCodePicker,
                    editText,
                    fastLoginContinueButton,
                    layout,
                    toolbarBinding,
                    tvRememberMyPhoneNumber,
                    secondLayout);
        }
        // Example: if ViewIds.fast_login_text_view is absent, id keeps that value, and the message
        // ends with its package:type/entry resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Null container and false give a detached root with no parent layout params.
     */
    public static FragmentFastLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFastLoginBinding inflate(LayoutInflater inflater,
                                                   ViewGroup container,
                                                   boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, which bind needs; a non-null
        // container still supplies layout params.
        View root = inflater.inflate(LayoutIds.fragment_fast_login, container, false);
        // attachToParent true requires a non-null container; the root is added before bind, so it
        // stays attached even if bind throws.
        if (attachToParent) container.addView(root);
        return bind(root);
    }

    /**
     * Returns the view bind received, narrowed to ScrollView.
     */
    @Override
    public ScrollView getRoot() { return rootView; }
}
