/*
 * Binds the item_attachment layout: a ConstraintLayout root with two required image views and two
 * required text views. inflate creates the view tree and passes its root to bind. bind looks the
 * four children up in a fixed order, image views before text views, and returns a binding only
 * when all four are found. The first missing one ends the chain with a NullPointerException naming
 * its id.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

public final class ItemAttachmentBinding implements ViewBinding {

    private final ConstraintLayout root;

    /**
     * The two image views and the two text views are numbered to match the suffix of their id
     * names, which is also their lookup order.
     */
    public final YaaniImageView imageView1;

    public final YaaniImageView imageView2;

    public final YaaniTextView textView1;

    public final YaaniTextView textView2;

    private ItemAttachmentBinding(ConstraintLayout root, YaaniImageView imageView1,
            YaaniImageView imageView2, YaaniTextView textView1, YaaniTextView textView2) {
        this.root = root;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemAttachmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent, if given, only shapes the layout params; attaching happens by hand so the
        // method returns this layout's root.
        View root = inflater.inflate(LayoutRes.item_attachment, parent, false);
        // attachToParent true with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemAttachmentBinding bind(View rootView) {
        int id;
        missingId: {
            // Example: if both image views are found but attachment_text_view_1 is not, id holds
            // that id when the block is left, the message names it, and textView2 is never looked
            // up.
            id = IdRes.attachment_image_view_1;
            YaaniImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 != null) {
                id = IdRes.attachment_image_view_2;
                YaaniImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
                if (imageView2 != null) {
                    id = IdRes.attachment_text_view_1;
                    YaaniTextView textView1 = ViewBindings.findChildViewById(rootView, id);
                    if (textView1 != null) {
                        id = IdRes.attachment_text_view_2;
                        YaaniTextView textView2 = ViewBindings.findChildViewById(rootView, id);
                        if (textView2 != null) {
                            // All four children are non-null here; the ConstraintLayout cast is
                            // the final check and throws ClassCastException for another root type.
                            return new ItemAttachmentBinding((ConstraintLayout) rootView, imageView1, imageView2, textView1, textView2);
                        }
                    }
                }
            }
        }
        // Converts the numeric id into its resource name so the exception message shows a readable
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
