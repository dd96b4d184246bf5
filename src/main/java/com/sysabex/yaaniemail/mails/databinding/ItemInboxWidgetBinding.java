/*
 * Binds the item_inbox_widget layout, whose RelativeLayout root must contain three LinearLayouts,
 * one ImageButton and four TextViews, all plain platform widgets. inflate builds the view tree and
 * passes its root to bind. bind looks the eight children up one by one in a fixed order and builds
 * the binding only when all are found. The first absent id stops the chain and is named in a
 * NullPointerException.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

/**
 * getRoot returns a RelativeLayout because bind casts the root view to that class.
 */
public final class ItemInboxWidgetBinding implements ViewBinding {

    private final RelativeLayout root;

    /**
     * The three linear layouts and four text views are numbered to match the suffix of their id
     * names; bind looks them up in the order the fields are declared.
     */
    public final LinearLayout linearLayout1;

    public final ImageButton imageButton;

    public final LinearLayout linearLayout2;

    public final LinearLayout linearLayout3;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    /**
     * Private, so instances come only from bind with eight non-null children; the constructor
     * stores each argument without checks.
     */
    private ItemInboxWidgetBinding(RelativeLayout root, LinearLayout linearLayout1,
            ImageButton imageButton, LinearLayout linearLayout2, LinearLayout linearLayout3,
            TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        this.root = root;
        this.linearLayout1 = linearLayout1;
        this.imageButton = imageButton;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * No parent is given, so the root's layout_ attributes are not turned into layout params, and
     * the caller must attach the returned view.
     */
    public static ItemInboxWidgetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemInboxWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when a parent is given, so the return value is this
        // layout's root; the parent only supplies suitable layout params.
        View root = inflater.inflate(LayoutRes.item_inbox_widget, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child throws only after the root is already in
        // parent.
        return bind(root);
    }

    public static ItemInboxWidgetBinding bind(View rootView) {
        int id;
        missingId: {
            // id is reassigned before every lookup, so falling out of the labeled block leaves it
            // on the first id whose view was not found.
            id = IdRes.inbox_widget_linear_layout_1;
            // findChildViewById returns null when no descendant of rootView has the id, and each
            // null check below ends the chain there.
            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 != null) {
                id = IdRes.inbox_widget_image_button;
                ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
                if (imageButton != null) {
                    id = IdRes.inbox_widget_linear_layout_2;
                    LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
                    if (linearLayout2 != null) {
                        id = IdRes.inbox_widget_linear_layout_3;
                        LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
                        if (linearLayout3 != null) {
                            // Example: if the three linear layouts and the image button are found
                            // but inbox_widget_text_view_1 is not, the exception names that id and
                            // the last three text views are never looked up.
                            id = IdRes.inbox_widget_text_view_1;
                            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
                            if (textView1 != null) {
                                id = IdRes.inbox_widget_text_view_2;
                                TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                if (textView2 != null) {
                                    id = IdRes.inbox_widget_text_view_3;
                                    TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                                    if (textView3 != null) {
                                        id = IdRes.inbox_widget_text_view_4;
                                        TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                        if (textView4 != null) {
                                            // Reached only when all eight lookups succeed; the
                                            // RelativeLayout cast runs last and throws
                                            // ClassCastException if the root has another type.
                                            return new ItemInboxWidgetBinding((RelativeLayout) rootView, linearLayout1, imageButton, linearLayout2, linearLayout3, textView1, textView2, textView3, textView4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
