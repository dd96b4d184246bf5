/*
 * Checks that a collapsed conversation detail layout contains all of its expected children, and
 * wraps its root. bind first casts the given view to ConstraintLayout, then looks up ten children
 * by ID in order. It stops at the first one that is missing and throws with that child's resource
 * name. Afterwards only getRoot gives access to anything, because no child is stored in a field.
 */
package com.sysabex.yaaniemail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.RoundedCornerLayout;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class LayoutConversationDetailCollapsedBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    // Only the root is kept; the child views are looked up to make sure the layout has them.
    private LayoutConversationDetailCollapsedBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull RoundedCornerLayout roundedCornerLayout, @NonNull YaaniImageView yaaniImageView, @NonNull YaaniImageView yaaniImageView2, @NonNull YaaniImageView yaaniImageView3, @NonNull YaaniImageView yaaniImageView4, @NonNull YaaniImageView yaaniImageView5, @NonNull LinearLayout linearLayout, @NonNull YaaniTextView yaaniTextView, @NonNull YaaniTextView yaaniTextView2, @NonNull YaaniTextView yaaniTextView3) {
        this.root = constraintLayout;
    }

    @NonNull
    public static LayoutConversationDetailCollapsedBinding bind(@NonNull View view) {
        // The cast comes before any lookup, so a root of the wrong type fails with a
        // ClassCastException before any child is checked; the list row binding casts only after
        // two lookups.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i2 tracks the current ID. For example, if the three-dot icon is absent, the first five
        // lookups succeed, i2 then holds R.id.img_conversation_detail_collapsed_three_dot, and the
        // thrown message names that resource.
        int i2 = R.id.fl_conversation_detail_collapsed_avatar_frame;
        RoundedCornerLayout roundedCornerLayout = (RoundedCornerLayout) view.findViewById(R.id.fl_conversation_detail_collapsed_avatar_frame);
        if (roundedCornerLayout != null) {
            i2 = R.id.img_conversation_detail_collapsed_attachment;
            YaaniImageView yaaniImageView = (YaaniImageView) view.findViewById(R.id.img_conversation_detail_collapsed_attachment);
            if (yaaniImageView != null) {
                i2 = R.id.img_conversation_detail_collapsed_avatar;
                // The avatar here is a YaaniImageView inside a RoundedCornerLayout, not an
                // AvatarView as in the list row, so code that moves between the two layouts cannot
                // use the same avatar calls.
                YaaniImageView yaaniImageView2 = (YaaniImageView) view.findViewById(R.id.img_conversation_detail_collapsed_avatar);
                if (yaaniImageView2 != null) {
                    i2 = R.id.img_conversation_detail_collapsed_flag;
                    YaaniImageView yaaniImageView3 = (YaaniImageView) view.findViewById(R.id.img_conversation_detail_collapsed_flag);
                    if (yaaniImageView3 != null) {
                        i2 = R.id.img_conversation_detail_collapsed_reply_or_forward;
                        YaaniImageView yaaniImageView4 = (YaaniImageView) view.findViewById(R.id.img_conversation_detail_collapsed_reply_or_forward);
                        if (yaaniImageView4 != null) {
                            i2 = R.id.img_conversation_detail_collapsed_three_dot;
                            YaaniImageView yaaniImageView5 = (YaaniImageView) view.findViewById(R.id.img_conversation_detail_collapsed_three_dot);
                            if (yaaniImageView5 != null) {
                                i2 = R.id.ll_conversation_detail_collapsed_short_date_frame;
                                // The short date sits in its own LinearLayout frame, and both the
                                // frame and the date text inside it must be present.
                                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_conversation_detail_collapsed_short_date_frame);
                                if (linearLayout != null) {
                                    i2 = R.id.tv_conversation_detail_collapsed_first_line_of_content;
                                    YaaniTextView yaaniTextView = (YaaniTextView) view.findViewById(R.id.tv_conversation_detail_collapsed_first_line_of_content);
                                    if (yaaniTextView != null) {
                                        i2 = R.id.tv_conversation_detail_collapsed_from_full_name;
                                        YaaniTextView yaaniTextView2 = (YaaniTextView) view.findViewById(R.id.tv_conversation_detail_collapsed_from_full_name);
                                        if (yaaniTextView2 != null) {
                                            i2 = R.id.tv_conversation_detail_collapsed_short_date;
                                            YaaniTextView yaaniTextView3 = (YaaniTextView) view.findViewById(R.id.tv_conversation_detail_collapsed_short_date);
                                            if (yaaniTextView3 != null) {
                                                // The root is passed twice to match the
                                                // constructor's two ConstraintLayout parameters; all
                                                // children reach the constructor only after each has
                                                // been found.
                                                return new LayoutConversationDetailCollapsedBinding(constraintLayout, constraintLayout, roundedCornerLayout, yaaniImageView, yaaniImageView2, yaaniImageView3, yaaniImageView4, yaaniImageView5, linearLayout, yaaniTextView, yaaniTextView2, yaaniTextView3);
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
        // Every missing child ends up here as an unchecked NullPointerException, so a binding is
        // never returned for a layout that lacks any of the ten children.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that was given to bind, already cast to ConstraintLayout.
        return this.root;
    }
}
