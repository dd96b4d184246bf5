/*
 * Wraps a spinner item that is a single TextView; the view passed to bind is itself the root, so
 * no child lookups are needed.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSecurityQuestionSpinnerBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    private ItemSecurityQuestionSpinnerBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = textView;
    }

    @NonNull
    public static ItemSecurityQuestionSpinnerBinding bind(@NonNull View view) {
        // A null view makes bind throw with the message "rootView"; a view that is not a TextView
        // fails at the cast instead.
        if (view != null) {
            TextView textView = (TextView) view;
            return new ItemSecurityQuestionSpinnerBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }
}
