/*
 * Binds the contact-us layout: a LinearLayout root holding a button, an input layout, an image
 * view, an inner layout, three text views, an edit text, a spinner and an included toolbar. bind
 * searches these ten children in a fixed order, wraps the toolbar view in its own
 * YaanitoolbarBinding and throws on the first missing one. Both inflate overloads inflate
 * LayoutIds.activityContactUs and end in bind. The root is stored twice, as rootView and as
 * secondLayout.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ActivityContactUsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final YaaniButton button;

    public final YaaniTextInputLayout inputLayout;

    public final YaaniImageView imageView;

    /**
     * Bound from ViewIds.contactUsLayout, a child found by id, unlike secondLayout.
     */
    public final LinearLayout firstLayout;

    public final YaaniTextView firstTextView;

    /**
     * Not looked up by id: bind passes the root view here, so secondLayout and getRoot() return
     * the same LinearLayout.
     */
    public final LinearLayout secondLayout;

    public final YaaniEditText editText;

    public final AppCompatSpinner spinner;

    public final YaanitoolbarBinding toolbar;

    public final YaaniTextView secondTextView;

    public final YaaniTextView thirdTextView;

    private ActivityContactUsBinding(LinearLayout linearLayout, YaaniButton yaaniButton, YaaniTextInputLayout yaaniTextInputLayout, YaaniImageView yaaniImageView, LinearLayout linearLayout2, YaaniTextView yaaniTextView, LinearLayout linearLayout3, YaaniEditText yaaniEditText, AppCompatSpinner appCompatSpinner, YaanitoolbarBinding yaanitoolbarBinding, YaaniTextView yaaniTextView2, YaaniTextView yaaniTextView3) {
        this.rootView = linearLayout;
        this.button = yaaniButton;
        this.inputLayout = yaaniTextInputLayout;
        this.imageView = yaaniImageView;
        this.firstLayout = linearLayout2;
        this.firstTextView = yaaniTextView;
        this.secondLayout = linearLayout3;
        this.editText = yaaniEditText;
        this.spinner = appCompatSpinner;
        this.toolbar = yaanitoolbarBinding;
        this.secondTextView = yaaniTextView2;
        this.thirdTextView = yaaniTextView3;
    }

    public static ActivityContactUsBinding bind(View view) {
        int viewId = ViewIds.contactUsButton;
        YaaniButton yaaniButton = (YaaniButton) ViewBindings.findChildViewById(view, viewId);
        if (yaaniButton != null) {
            viewId = ViewIds.contactUsInputLayout;
            YaaniTextInputLayout yaaniTextInputLayout = (YaaniTextInputLayout) ViewBindings.findChildViewById(view, viewId);
            if (yaaniTextInputLayout != null) {
                viewId = ViewIds.contactUsImageView;
                YaaniImageView yaaniImageView = (YaaniImageView) ViewBindings.findChildViewById(view, viewId);
                if (yaaniImageView != null) {
                    viewId = ViewIds.contactUsLayout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
                    if (linearLayout != null) {
                        viewId = ViewIds.contactUsFirstTextView;
                        YaaniTextView yaaniTextView = (YaaniTextView) ViewBindings.findChildViewById(view, viewId);
                        if (yaaniTextView != null) {
                            // The root is cast only after the first five checks have passed. A
                            // root that is not a LinearLayout therefore throws ClassCastException
                            // only once those five views exist; otherwise the missing-view error
                            // comes first.
                            LinearLayout linearLayout2 = (LinearLayout) view;
                            viewId = ViewIds.contactUsEditText;
                            YaaniEditText yaaniEditText = (YaaniEditText) ViewBindings.findChildViewById(view, viewId);
                            if (yaaniEditText != null) {
                                viewId = ViewIds.contactUsSpinner;
                                AppCompatSpinner appCompatSpinner = (AppCompatSpinner) ViewBindings.findChildViewById(view, viewId);
                                if (appCompatSpinner != null) {
                                    viewId = ViewIds.contactUsToolbar;
                                    View toolbarView = ViewBindings.findChildViewById(view, viewId);
                                    if (toolbarView != null) {
                                        // The nested toolbar binding is created as soon as its
                                        // view is found, even if a later check fails and the
                                        // method throws.
                                        YaanitoolbarBinding yaanitoolbarBinding = YaanitoolbarBinding.bind(toolbarView);
                                        viewId = ViewIds.contactUsSecondTextView;
                                        YaaniTextView yaaniTextView2 = (YaaniTextView) ViewBindings.findChildViewById(view, viewId);
                                        if (yaaniTextView2 != null) {
                                            viewId = ViewIds.contactUsThirdTextView;
                                            YaaniTextView yaaniTextView3 = (YaaniTextView) ViewBindings.findChildViewById(view, viewId);
                                            if (yaaniTextView3 != null) {
                                                // linearLayout2 appears twice, as the root and as
                                                // the secondLayout argument, while linearLayout
                                                // fills firstLayout.
                                                return new ActivityContactUsBinding(linearLayout2, yaaniButton, yaaniTextInputLayout, yaaniImageView, linearLayout, yaaniTextView, linearLayout2, yaaniEditText, appCompatSpinner, yaanitoolbarBinding, yaaniTextView2, yaaniTextView3);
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

        // viewId names the failed lookup. Example: if every view except contactUsThirdTextView is
        // found, nine lookups succeed and the message names that id's resource.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    public static ActivityContactUsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToRoot is fixed at false, so viewGroup only provides layout params; attachToParent
     * true needs a non-null viewGroup, and the view is added before bind checks it.
     */
    public static ActivityContactUsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(LayoutIds.activityContactUs, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
