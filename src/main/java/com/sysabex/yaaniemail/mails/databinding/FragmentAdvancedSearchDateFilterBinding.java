/*
 * Binds the advanced search date filter layout: a ScrollView holding a close icon, five radio
 * buttons, their radio group, start and end date texts and a divider. inflate builds the tree and
 * passes it to bind, and bind can also be called on a tree inflated elsewhere. bind checks ten
 * required children in declaration order. It either returns a holder of them all or throws naming
 * the first absent one, so a returned binding never has a null field.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

/**
 * {@link ViewBinding} for the advanced search date filter layout.
 */
public final class FragmentAdvancedSearchDateFilterBinding
        implements ViewBinding {
    /**
     * Set once from bind's cast of the root view; getRoot returns it typed as ScrollView.
     */
    private final ScrollView root;
    public final YaaniImageView closeIcon;
    public final RadioButton radioToday;
    public final RadioButton radioLastWeek;
    public final RadioButton radioLastMonth;
    public final RadioButton radioLastYear;
    public final RadioButton radioCustom;
    public final RadioGroup radioGroup;
    public final YaaniTextView startDateText;
    public final YaaniTextView endDateText;
    public final View divider;

    private FragmentAdvancedSearchDateFilterBinding(ScrollView rootView,
            YaaniImageView closeIcon,
            RadioButton radioToday,
            RadioButton radioLastWeek,
            RadioButton radioLastMonth,
            RadioButton radioLastYear,
            RadioButton radioCustom,
            RadioGroup radioGroup,
            YaaniTextView startDateText,
            YaaniTextView endDateText,
            View divider) {
        this.root = rootView;
        this.closeIcon = closeIcon;
        this.radioToday = radioToday;
        this.radioLastWeek = radioLastWeek;
        this.radioLastMonth = radioLastMonth;
        this.radioLastYear = radioLastYear;
        this.radioCustom = radioCustom;
        this.radioGroup = radioGroup;
        this.startDateText = startDateText;
        this.endDateText = endDateText;
        this.divider = divider;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Convenience form with no parent, so there are no container layout params and no attachment.
     */
    public static FragmentAdvancedSearchDateFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAdvancedSearchDateFilterBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, a non-null parent is used only to build layout params,
        // and the explicit addView attaches when asked. Passing true with a null parent fails with
        // a NullPointerException.
        View root = inflater.inflate(LayoutRes.fragmentAdvancedSearchDateFilter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches below the root, so the root itself can never satisfy a lookup. A
     * found view of the wrong class fails with a ClassCastException at the assignment, since the
     * lookup's generic result is cast to the declared local type.
     */
    public static FragmentAdvancedSearchDateFilterBinding bind(View rootView) {
        int id;
        missingId: {
            id = IdRes.closeIcon;
            YaaniImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = IdRes.radioToday;
            RadioButton radioToday = ViewBindings.findChildViewById(rootView, id);
            if (radioToday == null) {
                break missingId;
            }

            id = IdRes.radioLastWeek;
            RadioButton radioLastWeek = ViewBindings.findChildViewById(rootView, id);
            if (radioLastWeek == null) {
                break missingId;
            }

            id = IdRes.radioLastMonth;
            RadioButton radioLastMonth = ViewBindings.findChildViewById(rootView, id);
            if (radioLastMonth == null) {
                break missingId;
            }

            id = IdRes.radioLastYear;
            RadioButton radioLastYear = ViewBindings.findChildViewById(rootView, id);
            if (radioLastYear == null) {
                break missingId;
            }

            id = IdRes.radioCustom;
            RadioButton radioCustom = ViewBindings.findChildViewById(rootView, id);
            if (radioCustom == null) {
                break missingId;
            }

            id = IdRes.radioGroup;
            // The group is checked after its five buttons. Lookup order decides only which id is
            // reported when several are missing: with radioToday and radioGroup both absent,
            // radioToday is named.
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = IdRes.startDateText;
            YaaniTextView startDateText = ViewBindings.findChildViewById(rootView, id);
            if (startDateText == null) {
                break missingId;
            }

            id = IdRes.endDateText;
            YaaniTextView endDateText = ViewBindings.findChildViewById(rootView, id);
            if (endDateText == null) {
                break missingId;
            }

            id = IdRes.divider;
            // Typed as plain View, so a view of any class with this id satisfies the lookup.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The cast to ScrollView throws a ClassCastException if the layout's root is another
            // type, even when all ten children were found.
            return new FragmentAdvancedSearchDateFilterBinding((ScrollView) rootView, closeIcon, radioToday,
                    radioLastWeek, radioLastMonth, radioLastYear, radioCustom, radioGroup, startDateText, endDateText,
                    divider);
        }
        // Reached only through a break. The local named missingId does not clash with the label,
        // because Java keeps labels in their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
