/*
 * Gives typed, ready-made references to the child views of one conversation list row, so callers
 * do not repeat lookups. The static bind method takes a row view that is already inflated and
 * looks up each required child by ID in a fixed order. It calls the private constructor only when
 * every lookup succeeds; otherwise it throws and names the first ID that was missing. The row view
 * must be a ConstraintLayout, and it is exposed through both getRoot() and rootLayout. The
 * barrier, the status icon group and the guideline are required to exist but are not kept.
 */
package com.sysabex.yaaniemail.databinding;

import agency.tango.android.avatarview.views.AvatarView;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.sysabex.yaaniemail.R;
import com.sysabex.yaaniemail.widgets.RoundedCornerLayout;
import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

/**
 * Instances come only from bind, because the constructor is private, and all fields are final, so
 * a binding refers to the same view objects for its whole lifetime.
 */
public final class ItemConversationListContentBinding implements ViewBinding {

    @NonNull
    public final YaaniImageView attachmentIcon;

    @NonNull
    public final YaaniImageView calendarIcon;

    @NonNull
    public final YaaniTextView dateNormal;

    @NonNull
    public final YaaniTextView draftPrefix;

    @NonNull
    public final YaaniTextView firstLine;

    @NonNull
    public final YaaniImageView flagIcon;

    @NonNull
    public final YaaniTextView from;

    @NonNull
    public final YaaniImageView importanceIcon;

    @NonNull
    public final AvatarView profilePhoto;

    /**
     * Rounded container that holds profilePhoto; it is kept separately so its own properties can
     * be changed apart from the avatar.
     */
    @NonNull
    public final RoundedCornerLayout profilePhotoFrame;

    @NonNull
    public final YaaniImageView selectionArea;

    /**
     * Rounded container around selectionArea, kept as its own field in the same way as
     * profilePhotoFrame.
     */
    @NonNull
    public final RoundedCornerLayout selectionAreaFrame;

    @NonNull
    public final YaaniImageView statusIcon;

    @NonNull
    public final YaaniTextView subject;

    /**
     * A LinearLayout rather than a single button or text view, so it is a container whose contents
     * are not bound here.
     */
    @NonNull
    public final LinearLayout unmarkAsSpam;

    @NonNull
    public final YaaniImageView unreadDot;
    /**
     * Backs getRoot(); it holds the same object as rootLayout, because bind passes the row view
     * for both.
     */
    private final ConstraintLayout root;

    /**
     * Public alias of the root view, so callers can reach the row container as a named field as
     * well as through getRoot().
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Parameters follow the lookup order in bind, not the field order. The barrier, the first
     * LinearLayout and the guideline are accepted but dropped, and the first and fourth parameters
     * receive the same view.
     */
    private ItemConversationListContentBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Barrier barrier, @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull YaaniImageView yaaniImageView, @NonNull YaaniImageView yaaniImageView2, @NonNull YaaniTextView yaaniTextView, @NonNull YaaniTextView yaaniTextView2, @NonNull YaaniImageView yaaniImageView3, @NonNull YaaniTextView yaaniTextView3, @NonNull YaaniImageView yaaniImageView4, @NonNull YaaniImageView yaaniImageView5, @NonNull YaaniTextView yaaniTextView4, @NonNull LinearLayout linearLayout2, @NonNull AvatarView avatarView, @NonNull RoundedCornerLayout roundedCornerLayout, @NonNull YaaniImageView yaaniImageView6, @NonNull RoundedCornerLayout roundedCornerLayout2, @NonNull YaaniTextView yaaniTextView5, @NonNull Guideline guideline, @NonNull YaaniImageView yaaniImageView7) {
        this.root = constraintLayout;
        this.rootLayout = constraintLayout2;
        this.attachmentIcon = yaaniImageView;
        this.calendarIcon = yaaniImageView2;
        this.dateNormal = yaaniTextView;
        this.firstLine = yaaniTextView2;
        this.flagIcon = yaaniImageView3;
        this.from = yaaniTextView3;
        this.importanceIcon = yaaniImageView4;
        this.statusIcon = yaaniImageView5;
        this.subject = yaaniTextView4;
        // The second LinearLayout parameter becomes unmarkAsSpam; the first one is the status icon
        // group, which is only checked.
        this.unmarkAsSpam = linearLayout2;
        this.profilePhoto = avatarView;
        this.profilePhotoFrame = roundedCornerLayout;
        this.selectionArea = yaaniImageView6;
        this.selectionAreaFrame = roundedCornerLayout2;
        this.draftPrefix = yaaniTextView5;
        this.unreadDot = yaaniImageView7;
    }

    /**
     * Each findViewById call searches the given view and its descendants, and any null result ends
     * the nested chain. For example, if the layout has no calendar icon, the barrier, status group
     * and attachment lookups succeed, i2 then holds R.id.conversation_list_item_calendar_icon, and
     * the thrown message names that resource.
     */
    @NonNull
    public static ItemConversationListContentBinding bind(@NonNull View view) {
        // i2 is updated before every lookup so that, when a lookup fails, it still holds the ID of
        // the view that was missing.
        int i2 = R.id.barrier;
        Barrier barrier = (Barrier) view.findViewById(R.id.barrier);
        if (barrier != null) {
            i2 = R.id.conversation_item_status_icons_group;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.conversation_item_status_icons_group);
            if (linearLayout != null) {
                // The cast runs after the barrier and status group checks. A missing one of those
                // is reported as a missing view before a root of the wrong type can fail here with
                // a ClassCastException.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                i2 = R.id.conversation_list_item_attachment_icon;
                YaaniImageView yaaniImageView = (YaaniImageView) view.findViewById(R.id.conversation_list_item_attachment_icon);
                if (yaaniImageView != null) {
                    i2 = R.id.conversation_list_item_calendar_icon;
                    YaaniImageView yaaniImageView2 = (YaaniImageView) view.findViewById(R.id.conversation_list_item_calendar_icon);
                    if (yaaniImageView2 != null) {
                        i2 = R.id.conversation_list_item_date_normal;
                        YaaniTextView yaaniTextView = (YaaniTextView) view.findViewById(R.id.conversation_list_item_date_normal);
                        if (yaaniTextView != null) {
                            i2 = R.id.conversation_list_item_first_line;
                            YaaniTextView yaaniTextView2 = (YaaniTextView) view.findViewById(R.id.conversation_list_item_first_line);
                            if (yaaniTextView2 != null) {
                                i2 = R.id.conversation_list_item_flag_icon;
                                YaaniImageView yaaniImageView3 = (YaaniImageView) view.findViewById(R.id.conversation_list_item_flag_icon);
                                if (yaaniImageView3 != null) {
                                    i2 = R.id.conversation_list_item_from;
                                    YaaniTextView yaaniTextView3 = (YaaniTextView) view.findViewById(R.id.conversation_list_item_from);
                                    if (yaaniTextView3 != null) {
                                        i2 = R.id.conversation_list_item_importance;
                                        YaaniImageView yaaniImageView4 = (YaaniImageView) view.findViewById(R.id.conversation_list_item_importance);
                                        if (yaaniImageView4 != null) {
                                            i2 = R.id.conversation_list_item_status_icon;
                                            YaaniImageView yaaniImageView5 = (YaaniImageView) view.findViewById(R.id.conversation_list_item_status_icon);
                                            if (yaaniImageView5 != null) {
                                                i2 = R.id.conversation_list_item_subject;
                                                YaaniTextView yaaniTextView4 = (YaaniTextView) view.findViewById(R.id.conversation_list_item_subject);
                                                if (yaaniTextView4 != null) {
                                                    i2 = R.id.conversation_list_item_unmark_as_spam;
                                                    LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.conversation_list_item_unmark_as_spam);
                                                    if (linearLayout2 != null) {
                                                        i2 = R.id.conversation_profile_photo;
                                                        AvatarView avatarView = (AvatarView) view.findViewById(R.id.conversation_profile_photo);
                                                        if (avatarView != null) {
                                                            i2 = R.id.conversation_profile_photo_frame;
                                                            RoundedCornerLayout roundedCornerLayout = (RoundedCornerLayout) view.findViewById(R.id.conversation_profile_photo_frame);
                                                            if (roundedCornerLayout != null) {
                                                                // The selection area and its frame are looked up
                                                                // separately, so a layout that has one but not the
                                                                // other still fails at the missing one.
                                                                i2 = R.id.conversation_selection_area;
                                                                YaaniImageView yaaniImageView6 = (YaaniImageView) view.findViewById(R.id.conversation_selection_area);
                                                                if (yaaniImageView6 != null) {
                                                                    i2 = R.id.conversation_selection_area_frame;
                                                                    RoundedCornerLayout roundedCornerLayout2 = (RoundedCornerLayout) view.findViewById(R.id.conversation_selection_area_frame);
                                                                    if (roundedCornerLayout2 != null) {
                                                                        i2 = R.id.draft_prefix;
                                                                        YaaniTextView yaaniTextView5 = (YaaniTextView) view.findViewById(R.id.draft_prefix);
                                                                        if (yaaniTextView5 != null) {
                                                                            // The guideline only positions other views through
                                                                            // constraints, but it must still be present, or bind
                                                                            // fails even though no field refers to it.
                                                                            i2 = R.id.guideline;
                                                                            Guideline guideline = (Guideline) view.findViewById(R.id.guideline);
                                                                            if (guideline != null) {
                                                                                i2 = R.id.unread_dot;
                                                                                YaaniImageView yaaniImageView7 = (YaaniImageView) view.findViewById(R.id.unread_dot);
                                                                                if (yaaniImageView7 != null) {
                                                                                    // This line is reached only when all nineteen
                                                                                    // lookups returned non-null. The row view is passed
                                                                                    // twice, once as root and once as rootLayout.
                                                                                    return new ItemConversationListContentBinding(constraintLayout, barrier, linearLayout, constraintLayout, yaaniImageView, yaaniImageView2, yaaniTextView, yaaniTextView2, yaaniImageView3, yaaniTextView3, yaaniImageView4, yaaniImageView5, yaaniTextView4, linearLayout2, avatarView, roundedCornerLayout, yaaniImageView6, roundedCornerLayout2, yaaniTextView5, guideline, yaaniImageView7);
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
        // Every failed lookup falls through the nested ifs to this line. Callers get an unchecked
        // NullPointerException that carries the resource name of the missing ID, never a binding
        // with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the row view that was given to bind, which is the same object as rootLayout.
        return this.root;
    }
}
