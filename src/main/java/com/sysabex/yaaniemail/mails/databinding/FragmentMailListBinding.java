/*
 * Holds direct references to the views of the fragment_mail_list layout so callers can reach them
 * without repeated id lookups. A binding comes either from inflate, which inflates the layout and
 * hands its root to bind, or from bind alone on a view tree that already exists. bind looks up
 * nineteen required children by id in a fixed order and builds the object only once every one is
 * found. The first missing id ends the search with a NullPointerException that names it. Every
 * reference is final and set once in the private constructor.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.sysabex.yaaniemail.databinding.EmptyTrashOrSpamLayoutBinding;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

/**
 * Implements ViewBinding so generic code can reach the layout's top view through getRoot; the root
 * type is LinearLayout because bind casts the passed view to that class.
 */
public final class FragmentMailListBinding implements ViewBinding {

    /**
     * Top view of the layout, kept private and exposed only through getRoot, while the child
     * references are public final fields.
     */
    private final LinearLayout root;

    public final AppBarLayout appBarLayout;

    public final Barrier barrier;

    public final Barrier secondBarrier;

    public final View placeholderView;

    public final RecyclerView recyclerView;

    /**
     * Stored as a nested binding rather than a plain view: bind finds this child as a View and
     * wraps it with EmptyTrashOrSpamLayoutBinding.bind, so its own children are reached through
     * this object.
     */
    public final EmptyTrashOrSpamLayoutBinding emptyTrashOrSpamLayout;

    public final FrameLayout frameLayout;

    /**
     * The six image views and the two text views are numbered in the order bind looks them up, and
     * each number matches the suffix of its id name.
     */
    public final YaaniImageView imageView1;

    public final YaaniImageView imageView2;

    public final YaaniImageView imageView3;

    public final YaaniImageView imageView4;

    public final YaaniImageView imageView5;

    public final YaaniImageView imageView6;

    public final ConstraintLayout constraintLayout1;

    public final ConstraintLayout constraintLayout2;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final YaaniTextView textView1;

    public final YaaniTextView textView2;

    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every parameter;
     * the constructor itself checks nothing and only stores each argument.
     */
    private FragmentMailListBinding(LinearLayout root, AppBarLayout appBarLayout, Barrier barrier,
            Barrier secondBarrier, View placeholderView, RecyclerView recyclerView,
            EmptyTrashOrSpamLayoutBinding emptyTrashOrSpamLayout, FrameLayout frameLayout,
            YaaniImageView imageView1, YaaniImageView imageView2, YaaniImageView imageView3,
            YaaniImageView imageView4, YaaniImageView imageView5, YaaniImageView imageView6,
            ConstraintLayout constraintLayout1, ConstraintLayout constraintLayout2,
            SwipeRefreshLayout swipeRefreshLayout, YaaniTextView textView1, YaaniTextView textView2,
            Toolbar toolbar) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.barrier = barrier;
        this.secondBarrier = secondBarrier;
        this.placeholderView = placeholderView;
        this.recyclerView = recyclerView;
        this.emptyTrashOrSpamLayout = emptyTrashOrSpamLayout;
        this.frameLayout = frameLayout;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.constraintLayout1 = constraintLayout1;
        this.constraintLayout2 = constraintLayout2;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same view that bind received, so it is identical to the view passed in or
     * inflated.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attaching, so LayoutInflater does not turn the root's layout_
     * attributes into layout params; the caller must add the returned root to a hierarchy itself.
     */
    public static FragmentMailListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMailListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // A non-null parent with attachToRoot false lets LayoutInflater build layout params suited
        // to that parent while keeping the view detached; attaching by hand afterwards keeps the
        // return value the layout's own root instead of the parent.
        View root = inflater.inflate(LayoutRes.fragment_mail_list, parent, false);
        // attachToParent true requires a non-null parent, since addView is then called on it and a
        // null parent throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child view throws only after the root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Expects rootView to be the layout's LinearLayout root; a root of another type is caught only
     * by the cast after all lookups succeed.
     */
    public static FragmentMailListBinding bind(View rootView) {
        // id always holds the id being looked up, so when control falls out of the labeled block
        // it names the first view that was not found.
        int id;
        // Nothing breaks out of this labeled block; control leaves it either through the return at
        // its deepest level or by falling off the end after any failed lookup.
        missingId: {
            id = IdRes.mail_list_app_bar_layout;
            // findChildViewById searches the descendants of rootView and returns null when none
            // carries the id; each null check below stops the chain at that point.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout != null) {
                id = IdRes.mail_list_barrier;
                Barrier barrier = ViewBindings.findChildViewById(rootView, id);
                if (barrier != null) {
                    id = IdRes.mail_list_second_barrier;
                    Barrier secondBarrier = ViewBindings.findChildViewById(rootView, id);
                    if (secondBarrier != null) {
                        id = IdRes.mail_list_placeholder_view;
                        View placeholderView = ViewBindings.findChildViewById(rootView, id);
                        if (placeholderView != null) {
                            id = IdRes.mail_list_recycler_view;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = IdRes.mail_list_empty_trash_or_spam_layout;
                                // Looked up as a plain View because only its wrapper binding is
                                // kept.
                                View emptyTrashOrSpamLayout = ViewBindings.findChildViewById(rootView, id);
                                if (emptyTrashOrSpamLayout != null) {
                                    // The nested bind runs before the remaining lookups, so any
                                    // exception it throws surfaces ahead of a missing frame layout
                                    // or any later view.
                                    EmptyTrashOrSpamLayoutBinding binding_emptyTrashOrSpamLayout = EmptyTrashOrSpamLayoutBinding.bind(emptyTrashOrSpamLayout);
                                    id = IdRes.mail_list_frame_layout;
                                    FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (frameLayout != null) {
                                        id = IdRes.mail_list_image_view_1;
                                        YaaniImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
                                        if (imageView1 != null) {
                                            id = IdRes.mail_list_image_view_2;
                                            YaaniImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
                                            if (imageView2 != null) {
                                                id = IdRes.mail_list_image_view_3;
                                                YaaniImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
                                                if (imageView3 != null) {
                                                    id = IdRes.mail_list_image_view_4;
                                                    YaaniImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
                                                    if (imageView4 != null) {
                                                        id = IdRes.mail_list_image_view_5;
                                                        YaaniImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
                                                        if (imageView5 != null) {
                                                            id = IdRes.mail_list_image_view_6;
                                                            YaaniImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
                                                            if (imageView6 != null) {
                                                                id = IdRes.mail_list_constraint_layout_1;
                                                                ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
                                                                if (constraintLayout1 != null) {
                                                                    id = IdRes.mail_list_constraint_layout_2;
                                                                    ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (constraintLayout2 != null) {
                                                                        id = IdRes.mail_list_swipe_refresh_layout;
                                                                        SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
                                                                        if (swipeRefreshLayout != null) {
                                                                            id = IdRes.mail_list_text_view_1;
                                                                            YaaniTextView textView1 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (textView1 != null) {
                                                                                id = IdRes.mail_list_text_view_2;
                                                                                YaaniTextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (textView2 != null) {
                                                                                    id = IdRes.mail_list_toolbar;
                                                                                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (toolbar != null) {
                                                                                        // Reached only when all nineteen lookups succeed;
                                                                                        // the cast to LinearLayout is the last check and
                                                                                        // throws ClassCastException if the root has another
                                                                                        // type.
                                                                                        return new FragmentMailListBinding((LinearLayout) rootView, appBarLayout, barrier, secondBarrier, placeholderView, recyclerView, binding_emptyTrashOrSpamLayout, frameLayout, imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, constraintLayout1, constraintLayout2, swipeRefreshLayout, textView1, textView2, toolbar);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the app bar and the first barrier are found but the second barrier is not,
        // id still equals mail_list_second_barrier, so the message ends with that id's resource
        // name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // The same exception type is thrown whichever required view is absent; only the appended
        // resource name differs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
