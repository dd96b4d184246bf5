/*
 * Binds the account settings layout, rooted in a NestedScrollView, to eleven public view fields.
 * inflate builds the tree from LayoutIds.fragmentSettingsAccount, optionally adds it to a parent
 * and passes it to bind. bind looks up the children one by one, casting the root partway through,
 * and throws at the first child it cannot find. The public scrollView field is not searched for
 * separately: it is the root itself, so scrollView and getRoot return the same object.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsAccountBinding implements ViewBinding {

    private final NestedScrollView rootView;
    public final FrameLayout frameLayout;
    public final YaaniImageView imageView;
    public final ShapeableImageView shapeableImageView;
    public final LinearLayout firstLinearLayout;
    public final LinearLayout secondLinearLayout;
    public final View firstView;
    public final RecyclerView recyclerView;
    public final NestedScrollView scrollView;
    public final View secondView;
    public final YaaniTextView firstTextView;
    public final YaaniTextView secondTextView;

    /**
     * Private, so only bind creates instances, after all ten searched children are found.
     */
    private FragmentSettingsAccountBinding(NestedScrollView rootView,
                                           FrameLayout frameLayout,
                                           YaaniImageView imageView,
                                           ShapeableImageView shapeableImageView,
                                           LinearLayout firstLinearLayout,
                                           LinearLayout secondLinearLayout,
                                           View firstView,
                                           RecyclerView recyclerView,
                                           NestedScrollView scrollView,
                                           View secondView,
                                           YaaniTextView firstTextView,
                                           YaaniTextView secondTextView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.shapeableImageView = shapeableImageView;
        this.firstLinearLayout = firstLinearLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.firstView = firstView;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.secondView = secondView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

    /**
     * The local id is reset before each search, so the throw names whichever child was null first.
     * For example, if the frame layout and image view are found but the shapeable image view is
     * not, the seven later searches are skipped and the message names
     * DestinationIds.accountShapeableImageView.
     */
    public static FragmentSettingsAccountBinding bind(View view) {
        int id = DestinationIds.accountFrameLayout;

        FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);

        if (frameLayout != null) {

            id = DestinationIds.accountImageView;
            YaaniImageView imageView = ViewBindings.findChildViewById(view, id);

            if (imageView != null) {
                id = DestinationIds.accountShapeableImageView;
                ShapeableImageView shapeableImageView = ViewBindings.findChildViewById(view, id);


                if (shapeableImageView != null) {
                    id = DestinationIds.accountFirstLinearLayout;
                    LinearLayout firstLinearLayout = ViewBindings.findChildViewById(view, id);

                    if (firstLinearLayout != null) {
                        id = DestinationIds.accountSecondLinearLayout;
                        LinearLayout secondLinearLayout = ViewBindings.findChildViewById(view, id);

                        if (secondLinearLayout != null) {
                            id = DestinationIds.accountFirstView;
                            View firstView = ViewBindings.findChildViewById(view, id);

                            if (firstView != null) {
                                id = DestinationIds.accountRecyclerView;
                                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                                if (recyclerView != null) {
                                    // The root cast happens here, before secondView and the two
                                    // text views are searched. A root that is not a
                                    // NestedScrollView therefore throws ClassCastException even
                                    // when one of those later children is also missing.
                                    NestedScrollView rootView = (NestedScrollView) view;
                                    id = DestinationIds.accountSecondView;
                                    View secondView = ViewBindings.findChildViewById(view, id);

                                    if (secondView != null) {
                                        id = DestinationIds.accountFirstTextView;
                                        YaaniTextView firstTextView = ViewBindings.findChildViewById(view, id);

                                        if (firstTextView != null) {

                                            id = DestinationIds.accountSecondTextView;
                                            YaaniTextView secondTextView = ViewBindings.findChildViewById(view, id);

                                            if (secondTextView != null) {
                                                // Reached only when all ten lookups succeed; the
                                                // second rootView argument fills scrollView.
                                                return new FragmentSettingsAccountBinding(rootView, frameLayout, imageView, shapeableImageView, firstLinearLayout, secondLinearLayout, firstView, recyclerView, rootView, secondView, firstTextView, secondTextView);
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

        // Reached by falling out of whichever nested check failed. getResourceName supplies the
        // full package:type/entry name, appended to the fixed message prefix.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentSettingsAccountBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with no parent and no attach, so the root gets no parent layout params.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public NestedScrollView getRoot() {
        // Returns the NestedScrollView cast in bind.
        return rootView;
    }

    public static FragmentSettingsAccountBinding inflate(LayoutInflater layoutInflater,
                                                         ViewGroup viewGroup,
                                                         boolean attachToViewGroup) {
        // With attachToRoot false, the inflater returns the new root rather than viewGroup.
        // addView then attaches it, which needs a non-null viewGroup whenever attachToViewGroup is
        // true.
        View view = layoutInflater.inflate(LayoutIds.fragmentSettingsAccount, viewGroup, false);
        if (attachToViewGroup) {
            viewGroup.addView(view);
        }
        // Binding happens after any attach, so a missing child throws while the view already sits
        // in viewGroup.
        return bind(view);
    }
}
