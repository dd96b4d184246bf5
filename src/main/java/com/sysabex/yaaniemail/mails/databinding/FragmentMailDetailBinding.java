/*
 * Binds the mail detail layout: a LinearLayout root, a nested binding for the message detail view,
 * a NestedScrollView, a toolbar and an action icon. inflate builds the tree and delegates to bind,
 * which resolves the children in order and throws naming the first missing id.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.sysabex.yaaniemail.widgets.YaaniImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

/**
 * {@link ViewBinding} for the mail detail fragment layout.
 */
public final class FragmentMailDetailBinding
        implements ViewBinding {
    private final LinearLayout root;
    /**
     * Holds the same object as root, since bind passes the root view for both.
     */
    public final LinearLayout bodyLayout;
    /**
     * Holds a binding rather than a View: bind hands the found view to
     * ItemMessageDetailBinding.bind and stores its result.
     */
    public final ItemMessageDetailBinding messageDetail;
    public final NestedScrollView scrollView;
    public final Toolbar toolbar;
    public final YaaniImageView actionIcon;

    private FragmentMailDetailBinding(LinearLayout rootView,
            LinearLayout bodyLayout,
            ItemMessageDetailBinding messageDetail,
            NestedScrollView scrollView,
            Toolbar toolbar,
            YaaniImageView actionIcon) {
        this.root = rootView;
        this.bodyLayout = bodyLayout;
        this.messageDetail = messageDetail;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.actionIcon = actionIcon;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentMailDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMailDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so a parent only contributes layout params, and a true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(LayoutRes.fragmentMailDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bodyLayout needs no lookup because it is the root cast to LinearLayout. That cast runs
     * first, so a root of another type throws a ClassCastException before any child is searched.
     */
    public static FragmentMailDetailBinding bind(View rootView) {
        int id;
        missingId: {
            // The root layout itself doubles as the body layout.
            LinearLayout bodyLayout = (LinearLayout) rootView;
            id = IdRes.messageDetail;
            View messageDetail = ViewBindings.findChildViewById(rootView, id);
            if (messageDetail == null) {
                break missingId;
            }

            // The nested bind runs before the remaining lookups, so any exception it raises
            // surfaces ahead of a missing scrollView, toolbar or actionIcon.
            ItemMessageDetailBinding binding_messageDetail = ItemMessageDetailBinding.bind(messageDetail);

            id = IdRes.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = IdRes.mailDetailToolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The id name actionIcon is also used by the person filter binding, but this lookup
            // searches only this tree.
            id = IdRes.actionIcon;
            YaaniImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            return new FragmentMailDetailBinding((LinearLayout) rootView, bodyLayout, binding_messageDetail,
                    scrollView, toolbar, actionIcon);
        }
        // Reached only after a break, with id holding the lookup that failed, rendered as
        // package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
