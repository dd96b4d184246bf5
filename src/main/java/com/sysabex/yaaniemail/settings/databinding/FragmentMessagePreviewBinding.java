/*
 * Binds the message preview fragment layout, rooted in a ConstraintLayout, to ten typed child
 * views: three plain views, an image, three radio buttons and three text views. inflate builds the
 * tree from LayoutIds.fragmentMessagePreview, optionally adds it to a parent and hands it to bind.
 * bind searches the children in declaration order and stops at the first missing one. It
 * constructs the binding only once all ten are present; otherwise it throws, naming the missing
 * ID.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMessagePreviewBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    /**
     * Bound as a plain View, so only base View methods are available without a cast.
     */
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final YaaniImageView imageView;
    /**
     * The three radio buttons are held separately; nothing in this class links them into a group
     * or keeps only one checked.
     */
    public final RadioButton firstRadioButton;
    public final RadioButton secondRadioButton;
    public final RadioButton thirdRadioButton;
    public final YaaniTextView firstTextView;
    public final YaaniTextView secondTextView;
    public final YaaniTextView thirdTextView;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every argument.
     */
    private FragmentMessagePreviewBinding(ConstraintLayout rootView,
                                          View firstView,
                                          View secondView,
                                          View thirdView,
                                          YaaniImageView imageView,
                                          RadioButton firstRadioButton,
                                          RadioButton secondRadioButton,
                                          RadioButton thirdRadioButton,
                                          YaaniTextView firstTextView,
                                          YaaniTextView secondTextView,
                                          YaaniTextView thirdTextView) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.imageView = imageView;
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.thirdRadioButton = thirdRadioButton;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
    }

    /**
     * id is overwritten before each lookup, so after any failure it still names the child that
     * failed. For example, if firstView and secondView are found but thirdView is null, the
     * remaining seven lookups are skipped and the message names
     * DestinationIds.messagePreviewThirdView.
     */
    public static FragmentMessagePreviewBinding bind(View view) {
        int id = DestinationIds.messagePreviewFirstView;
        View firstView = ViewBindings.findChildViewById(view, id);

        // Every later lookup is nested inside this check, so one null view ends the search at
        // once.
        if (firstView != null) {
            id = DestinationIds.messagePreviewSecondView;
            View secondView = ViewBindings.findChildViewById(view, id);

            if (secondView != null) {

                id = DestinationIds.messagePreviewThirdView;
                View thirdView = ViewBindings.findChildViewById(view, id);

                if (thirdView != null) {
                    id = DestinationIds.messagePreviewImageView;
                    YaaniImageView imageView = ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {

                        id = DestinationIds.messagePreviewFirstRadioButton;
                        RadioButton firstRadioButton = ViewBindings.findChildViewById(view, id);
                        if (firstRadioButton != null) {

                            id = DestinationIds.messagePreviewSecondRadioButton;
                            RadioButton secondRadioButton = ViewBindings.findChildViewById(view, id);
                            if (secondRadioButton != null) {

                                id = DestinationIds.messagePreviewThirdRadioButton;
                                RadioButton thirdRadioButton = ViewBindings.findChildViewById(view, id);
                                if (thirdRadioButton != null) {

                                    id = DestinationIds.messagePreviewFirstTextView;
                                    YaaniTextView firstTextView = ViewBindings.findChildViewById(view, id);
                                    if (firstTextView != null) {

                                        id = DestinationIds.messagePreviewSecondTextView;
                                        YaaniTextView secondTextView = ViewBindings.findChildViewById(view, id);
                                        if (secondTextView != null) {

                                            id = DestinationIds.messagePreviewThirdTextView;
                                            YaaniTextView thirdTextView = ViewBindings.findChildViewById(view, id);
                                            if (thirdTextView != null) {

                                                // The cast to ConstraintLayout happens only here,
                                                // after all ten children exist, and throws
                                                // ClassCastException for any other root type.
                                                return new FragmentMessagePreviewBinding((ConstraintLayout) view, firstView, secondView, thirdView, imageView, firstRadioButton, secondRadioButton, thirdRadioButton, firstTextView, secondTextView, thirdTextView);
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

        // Reached by falling out of whichever nested check failed. getResourceName turns the
        // numeric id into its package:type/entry name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentMessagePreviewBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with a null parent and no attach, so the root gets no parent layout params.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout cast in bind.
        return rootView;
    }

    public static FragmentMessagePreviewBinding inflate(LayoutInflater layoutInflater,
                                                        ViewGroup viewGroup,
                                                        boolean attachToViewGroup) {
        // attachToRoot stays false so the inflater returns the layout root itself. Attaching is
        // done by addView, which needs viewGroup to be non-null whenever attachToViewGroup is
        // true.
        View view = layoutInflater.inflate(LayoutIds.fragmentMessagePreview, viewGroup, false);
        if (attachToViewGroup) {
            viewGroup.addView(view);
        }
        // bind is called after any addView, so a binding failure can leave the view already
        // attached to viewGroup.
        return bind(view);
    }
}
