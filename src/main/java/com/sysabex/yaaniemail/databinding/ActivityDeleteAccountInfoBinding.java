/*
 * Binds the delete-account info layout: a LinearLayout root with a button, a title text view and a
 * message text view. bind checks these three children in order and throws on the first missing
 * one; the root itself fills both rootView and layout. Both inflate overloads inflate
 * LayoutIds.activityDeleteAccountInfo and finish in bind.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysabex.yaaniemail.LayoutIds;
import com.sysabex.yaaniemail.ViewIds;
import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ActivityDeleteAccountInfoBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final YaaniButton button;

    /**
     * Not found by id: bind passes the root view, so this is the same object getRoot() returns.
     */
    public final LinearLayout layout;

    public final YaaniTextView titleText;

    public final YaaniTextView messageText;

    private ActivityDeleteAccountInfoBinding(LinearLayout linearLayout, YaaniButton yaaniButton, LinearLayout linearLayout2, YaaniTextView yaaniTextView, YaaniTextView yaaniTextView2) {
        this.rootView = linearLayout;
        this.button = yaaniButton;
        this.layout = linearLayout2;
        this.titleText = yaaniTextView;
        this.messageText = yaaniTextView2;
    }

    public static ActivityDeleteAccountInfoBinding bind(View view) {
        int viewId = ViewIds.deleteAccountButton;
        YaaniButton yaaniButton = (YaaniButton) ViewBindings.findChildViewById(view, viewId);
        if (yaaniButton != null) {
            // The cast runs only after the button is found, so a missing button reports the
            // missing-view error before a wrong root type could raise ClassCastException.
            LinearLayout linearLayout = (LinearLayout) view;
            viewId = ViewIds.deleteAccountTitleText;
            YaaniTextView yaaniTextView = (YaaniTextView) ViewBindings.findChildViewById(view, viewId);
            if (yaaniTextView != null) {
                viewId = ViewIds.deleteAccountMessageText;
                YaaniTextView yaaniTextView2 = (YaaniTextView) ViewBindings.findChildViewById(view, viewId);
                if (yaaniTextView2 != null) {
                    return new ActivityDeleteAccountInfoBinding(linearLayout, yaaniButton, linearLayout, yaaniTextView, yaaniTextView2);
                }
            }
        }

        // viewId is the id of the first null lookup, e.g. ViewIds.deleteAccountTitleText when only
        // the button exists.
        String resName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    public static ActivityDeleteAccountInfoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToParent true needs a non-null viewGroup, and the view is added before bind checks it.
     */
    public static ActivityDeleteAccountInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(LayoutIds.activityDeleteAccountInfo, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
