/*
 * Binds the contact add-or-edit layout, whose NestedScrollView root holds three text views, three
 * linear layouts, five text input layouts and two edit texts. bind looks up these thirteen
 * children by ViewIds in a fixed order, throws on the first missing one and passes them to the
 * private constructor. Both inflate overloads inflate LayoutIds.activityContactAddOrEdit and end
 * in bind. Field names are positional, so each view's role is found from the matching ViewIds
 * constant, not from the name.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ActivityContactAddOrEditBinding implements ViewBinding {
    /**
     * Set from the view passed to bind, cast to NestedScrollView, so the layout root must be of
     * that type or bind throws ClassCastException.
     */
    private final NestedScrollView rootView;

    public final YaaniTextView firstTextView;

    public final YaaniTextView secondTextView;

    public final YaaniTextView thirdTextView;

    public final LinearLayout firstLayout;

    /**
     * The five input layouts are bound from contactEditFirstInputLayout through
     * contactEditFifthInputLayout in order. This binding does not record which edit text sits
     * inside which input layout.
     */
    public final YaaniTextInputLayout firstInputLayout;

    public final LinearLayout secondLayout;

    public final YaaniTextInputLayout secondInputLayout;

    public final YaaniTextInputLayout thirdInputLayout;

    public final YaaniTextInputLayout fourthInputLayout;

    public final YaaniTextInputLayout fifthInputLayout;

    public final LinearLayout lastLayout;

    public final YaaniEditText firstEditText;

    public final YaaniEditText secondEditText;

    /**
     * Parameters map to fields one to one in declaration order: linearLayout to firstLayout,
     * linearLayout2 to secondLayout, linearLayout3 to lastLayout. Arguments of the same type can
     * be swapped without any type error, so a reordering here would silently bind the wrong views.
     */
    private ActivityContactAddOrEditBinding(NestedScrollView nestedScrollView, YaaniTextView yaaniTextView, YaaniTextView yaaniTextView2, YaaniTextView yaaniTextView3, LinearLayout linearLayout, YaaniTextInputLayout yaaniTextInputLayout, LinearLayout linearLayout2, YaaniTextInputLayout yaaniTextInputLayout2, YaaniTextInputLayout yaaniTextInputLayout3, YaaniTextInputLayout yaaniTextInputLayout4, YaaniTextInputLayout yaaniTextInputLayout5, LinearLayout linearLayout3, YaaniEditText yaaniEditText, YaaniEditText yaaniEditText2) {
        this.rootView = nestedScrollView;
        this.firstTextView = yaaniTextView;
        this.secondTextView = yaaniTextView2;
        this.thirdTextView = yaaniTextView3;
        this.firstLayout = linearLayout;
        this.firstInputLayout = yaaniTextInputLayout;
        this.secondLayout = linearLayout2;
        this.secondInputLayout = yaaniTextInputLayout2;
        this.thirdInputLayout = yaaniTextInputLayout3;
        this.fourthInputLayout = yaaniTextInputLayout4;
        this.fifthInputLayout = yaaniTextInputLayout5;
        this.lastLayout = linearLayout3;
        this.firstEditText = yaaniEditText;
        this.secondEditText = yaaniEditText2;
    }

    /**
     * Each of the thirteen nested checks reassigns viewId first. When a lookup returns null the
     * chain stops, viewId names that view and the views after it are never searched. Example: if
     * the three text views and contactEditFirstLayout exist but contactEditFirstInputLayout does
     * not, four lookups succeed, the fifth fails and the message names
     * contactEditFirstInputLayout's resource.
     */
    public static ActivityContactAddOrEditBinding bind(View view) {
        int viewId = ViewIds.contactEditFirstTextView;
        YaaniTextView yaaniTextView = (YaaniTextView) ViewBindings.findChildViewById(view, viewId);
        if (yaaniTextView != null) {
            viewId = ViewIds.contactEditSecondTextView;
            YaaniTextView yaaniTextView2 = (YaaniTextView) ViewBindings.findChildViewById(view, viewId);
            if (yaaniTextView2 != null) {
                viewId = ViewIds.contactEditThirdTextView;
                YaaniTextView yaaniTextView3 = (YaaniTextView) ViewBindings.findChildViewById(view, viewId);
                if (yaaniTextView3 != null) {
                    viewId = ViewIds.contactEditFirstLayout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
                    if (linearLayout != null) {
                        viewId = ViewIds.contactEditFirstInputLayout;
                        YaaniTextInputLayout yaaniTextInputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(view, viewId);
                        if (yaaniTextInputLayout != null) {
                            viewId = ViewIds.contactEditSecondLayout;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
                            if (linearLayout2 != null) {
                                viewId = ViewIds.contactEditSecondInputLayout;
                                YaaniTextInputLayout yaaniTextInputLayout2 = (YaaniTextInputLayout) ViewBindings.findChildViewById(view, viewId);
                                if (yaaniTextInputLayout2 != null) {
                                    viewId = ViewIds.contactEditThirdInputLayout;
                                    YaaniTextInputLayout yaaniTextInputLayout3 = (YaaniTextInputLayout) ViewBindings.findChildViewById(view, viewId);
                                    if (yaaniTextInputLayout3 != null) {
                                        viewId = ViewIds.contactEditFourthInputLayout;
                                        YaaniTextInputLayout yaaniTextInputLayout4 = (YaaniTextInputLayout) ViewBindings.findChildViewById(view, viewId);
                                        if (yaaniTextInputLayout4 != null) {
                                            viewId = ViewIds.contactEditFifthInputLayout;
                                            YaaniTextInputLayout yaaniTextInputLayout5 = (YaaniTextInputLayout) ViewBindings.findChildViewById(view, viewId);
                                            if (yaaniTextInputLayout5 != null) {
                                                viewId = ViewIds.contactEditLastLayout;
                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
                                                if (linearLayout3 != null) {
                                                    viewId = ViewIds.contactEditFirstEditText;
                                                    YaaniEditText yaaniEditText = (YaaniEditText) ViewBindings.findChildViewById(view, viewId);
                                                    if (yaaniEditText != null) {
                                                        viewId = ViewIds.contactEditSecondEditText;
                                                        YaaniEditText yaaniEditText2 = (YaaniEditText) ViewBindings.findChildViewById(view, viewId);
                                                        if (yaaniEditText2 != null) {
                                                            // Arguments follow the lookup order, which matches
                                                            // the constructor parameter order, so each local
                                                            // view lands in the field of the same position.
                                                            return new ActivityContactAddOrEditBinding((NestedScrollView) view, yaaniTextView, yaaniTextView2, yaaniTextView3, linearLayout, yaaniTextInputLayout, linearLayout2, yaaniTextInputLayout2, yaaniTextInputLayout3, yaaniTextInputLayout4, yaaniTextInputLayout5, linearLayout3, yaaniEditText, yaaniEditText2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a null lookup; getResourceName turns the id left in viewId into its
        // resource name for the message.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    /**
     * Uses no parent, so the NestedScrollView root is created without layout params from a
     * container.
     */
    public static ActivityContactAddOrEditBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    /**
     * attachToRoot is fixed at false, so viewGroup only provides layout params; the view is added
     * by hand when attachToParent is true, which requires a non-null viewGroup. bind runs after
     * that, so a layout missing a required view throws while already attached.
     */
    public static ActivityContactAddOrEditBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(LayoutIds.activityContactAddOrEdit, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
