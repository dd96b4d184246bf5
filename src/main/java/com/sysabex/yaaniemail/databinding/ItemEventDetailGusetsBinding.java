/*
 * Holds typed references to the email, name, photo and reply icon views of one event guest row. A
 * row can be bound from an existing view with bind, or created with inflate, which inflates the
 * item layout and then hands the result to bind. Either way the same ID checks run, and an
 * exception is thrown when any required child is absent. The divider and the rounded photo corner
 * must exist but are not kept.
 */
package com.sysabex.yaaniemail.databinding;

import agency.tango.android.avatarview.views.AvatarView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.RoundedCornerLayout;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

public final class ItemEventDetailGusetsBinding implements ViewBinding {

    @NonNull
    public final YaaniTextView guestEmail;

    @NonNull
    public final YaaniTextView guestName;

    @NonNull
    public final AvatarView guestPhoto;

    @NonNull
    public final YaaniImageView replyIcon;
    private final ConstraintLayout root;

    /**
     * The divider View and the RoundedCornerLayout are accepted but not stored; only the four
     * guest views and the root are kept.
     */
    private ItemEventDetailGusetsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull View view, @NonNull YaaniTextView yaaniTextView, @NonNull YaaniTextView yaaniTextView2, @NonNull AvatarView avatarView, @NonNull RoundedCornerLayout roundedCornerLayout, @NonNull YaaniImageView yaaniImageView) {
        this.root = constraintLayout;
        this.guestEmail = yaaniTextView;
        this.guestName = yaaniTextView2;
        this.guestPhoto = avatarView;
        this.replyIcon = yaaniImageView;
    }

    @NonNull
    public static ItemEventDetailGusetsBinding bind(@NonNull View view) {
        // i2 holds the ID of the lookup in progress, so the exception at the end names the first
        // child that was missing.
        int i2 = R.id.divider;
        View findViewById = view.findViewById(R.id.divider);
        if (findViewById != null) {
            i2 = R.id.guest_email;
            YaaniTextView yaaniTextView = (YaaniTextView) view.findViewById(R.id.guest_email);
            if (yaaniTextView != null) {
                i2 = R.id.guest_name;
                YaaniTextView yaaniTextView2 = (YaaniTextView) view.findViewById(R.id.guest_name);
                if (yaaniTextView2 != null) {
                    i2 = R.id.guest_photo;
                    AvatarView avatarView = (AvatarView) view.findViewById(R.id.guest_photo);
                    if (avatarView != null) {
                        i2 = R.id.guest_photo_corner;
                        RoundedCornerLayout roundedCornerLayout = (RoundedCornerLayout) view.findViewById(R.id.guest_photo_corner);
                        if (roundedCornerLayout != null) {
                            i2 = R.id.reply_icon;
                            YaaniImageView yaaniImageView = (YaaniImageView) view.findViewById(R.id.reply_icon);
                            if (yaaniImageView != null) {
                                // The cast means the root of the guest row layout must be a
                                // ConstraintLayout; any other type fails here with a
                                // ClassCastException.
                                return new ItemEventDetailGusetsBinding((ConstraintLayout) view, findViewById, yaaniTextView, yaaniTextView2, avatarView, roundedCornerLayout, yaaniImageView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    /**
     * Inflates the row with no parent and without attaching it, so the result is a standalone
     * view.
     */
    @NonNull
    public static ItemEventDetailGusetsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemEventDetailGusetsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z2) {
        // attachToRoot is always false here, so inflate returns the row itself rather than the
        // parent; a non-null parent only supplies layout parameters, and any attaching is done
        // separately below.
        View inflate = layoutInflater.inflate(R.layout.item_event_detail_gusets, viewGroup, false);
        // When z2 is true, the row is added as the parent's last child before binding, so
        // viewGroup must be non-null in that case.
        if (z2) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
