/*
 * Binds the change-password fragment layout, rooted in a ScrollView, to thirteen typed view
 * fields. inflate builds the tree from LayoutIds.fragmentChangePassword, optionally adds it to a
 * parent and passes it to bind. bind looks up the twelve required children one at a time, each
 * lookup nested inside the success of the one before. Only when all are found does it cast the
 * root and call the private constructor. If any child is missing, the nesting falls through to a
 * single throw whose message names that child, so callers never get a partly filled binding.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sysabex.yaaniemail.widgets.YaaniButton;
import com.sysabex.yaaniemail.widgets.YaaniEditText;
import com.sysabex.yaaniemail.widgets.YaaniPasswordInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentChangePasswordBinding implements ViewBinding {

    /**
     * Holds the inflated root. It is private and exposed through getRoot, so the ViewBinding
     * contract returns it as a ScrollView.
     */
    private final ScrollView rootView;
    public final YaaniTextView firstTextView;
    public final YaaniTextView secondTextView;
    public final YaaniButton button;
    public final LinearLayout linearLayout;
    public final YaaniTextView thirdTextView;
    public final YaaniPasswordInputLayout firstPasswordInput;
    public final YaaniTextView fourthTextView;
    public final YaaniPasswordInputLayout secondPasswordInput;
    public final YaaniPasswordInputLayout thirdPasswordInput;
    public final YaaniEditText firstEditText;
    public final YaaniEditText secondEditText;
    public final YaaniEditText thirdEditText;

    /**
     * Private, so the only way to get a binding is through bind or inflate, which make sure every
     * argument was found first.
     */
    private FragmentChangePasswordBinding(ScrollView rootView, YaaniTextView firstTextView,
                                          YaaniTextView secondTextView,
                                          YaaniButton button, LinearLayout linearLayout,
                                          YaaniTextView thirdTextView,
                                          YaaniPasswordInputLayout firstPasswordInput,
                                          YaaniTextView fourthTextView,
                                          YaaniPasswordInputLayout secondPasswordInput,
                                          YaaniPasswordInputLayout thirdPasswordInput,
                                          YaaniEditText firstEditText,
                                          YaaniEditText secondEditText,
                                          YaaniEditText thirdEditText) {
        this.rootView = rootView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.button = button;
        this.linearLayout = linearLayout;
        this.thirdTextView = thirdTextView;
        this.firstPasswordInput = firstPasswordInput;
        this.fourthTextView = fourthTextView;
        this.secondPasswordInput = secondPasswordInput;
        this.thirdPasswordInput = thirdPasswordInput;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
    }

    /**
     * The local id is reassigned just before each lookup, so at the throw it holds the ID of the
     * first child that came back null. For example, if the first nine lookups succeed and
     * thirdPasswordInput is absent, the three edit texts are never searched and the message names
     * DestinationIds.changePasswordThirdInput.
     */
    public static FragmentChangePasswordBinding bind(View view) {
        int id = DestinationIds.changePasswordFirstTextView;
        YaaniTextView firstTextView = ViewBindings.findChildViewById(view, id);
        // Each null check guards everything below it. A null here skips past all the closing
        // braces straight to the throw.
        if (firstTextView != null) {

            id = DestinationIds.changePasswordSecondTextView;
            YaaniTextView secondTextView = ViewBindings.findChildViewById(view, id);

            if (secondTextView != null) {

                id = DestinationIds.changePasswordButton;
                YaaniButton button = ViewBindings.findChildViewById(view, id);

                if (button != null) {

                    id = DestinationIds.changePasswordLinearLayout;
                    LinearLayout linearLayout = ViewBindings.findChildViewById(view, id);

                    if (linearLayout != null) {

                        id = DestinationIds.changePasswordThirdTextView;
                        YaaniTextView thirdTextView = ViewBindings.findChildViewById(view, id);

                        if (thirdTextView != null) {

                            id = DestinationIds.changePasswordFirstInput;
                            YaaniPasswordInputLayout firstPasswordInput = ViewBindings.findChildViewById(view, id);

                            if (firstPasswordInput != null) {

                                id = DestinationIds.changePasswordFourthTextView;
                                YaaniTextView fourthTextView = ViewBindings.findChildViewById(view, id);

                                if (fourthTextView != null) {

                                    id = DestinationIds.changePasswordSecondInput;
                                    YaaniPasswordInputLayout secondPasswordInput = ViewBindings.findChildViewById(view, id);

                                    if (secondPasswordInput != null) {

                                        id = DestinationIds.changePasswordThirdInput;
                                        YaaniPasswordInputLayout thirdPasswordInput = ViewBindings.findChildViewById(view, id);

                                        if (thirdPasswordInput != null) {

                                            id = DestinationIds.changePasswordFirstEditText;
                                            YaaniEditText firstEditText = ViewBindings.findChildViewById(view, id);
                                            if (firstEditText != null) {

                                                id = DestinationIds.changePasswordSecondEditText;
                                                YaaniEditText secondEditText = ViewBindings.findChildViewById(view, id);
                                                if (secondEditText != null) {

                                                    id = DestinationIds.changePasswordThirdEditText;
                                                    YaaniEditText thirdEditText = ViewBindings.findChildViewById(view, id);
                                                    if (thirdEditText != null) {

                                                        // The root cast runs only after all twelve children
                                                        // are found, and fails with ClassCastException if
                                                        // the inflated root is not a ScrollView.
                                                        return new FragmentChangePasswordBinding((ScrollView) view, firstTextView, secondTextView, button, linearLayout, thirdTextView, firstPasswordInput, fourthTextView, secondPasswordInput, thirdPasswordInput, firstEditText, secondEditText, thirdEditText);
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
        // getResourceName yields the package:type/entry form, so the message is the fixed prefix
        // followed by that full resource name. The method throws NullPointerException rather than
        // returning null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentChangePasswordBinding inflate(LayoutInflater layoutInflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ScrollView getRoot() {
        // Returns the same ScrollView that bind cast, with no further lookup.
        return rootView;
    }

    public static FragmentChangePasswordBinding inflate(LayoutInflater layoutInflater,
                                                        ViewGroup viewGroup,
                                                        boolean attachToViewGroup) {
        // attachToRoot is passed as false so inflate returns the new root rather than the parent.
        // addView then attaches it, which needs a non-null viewGroup when attachToViewGroup is
        // true.
        View view = layoutInflater.inflate(LayoutIds.fragmentChangePassword, viewGroup, false);
        if (attachToViewGroup) {
            viewGroup.addView(view);
        }
        // bind runs after any attach, so a missing child still throws even though the view has
        // already been added to viewGroup.
        return bind(view);
    }
}
