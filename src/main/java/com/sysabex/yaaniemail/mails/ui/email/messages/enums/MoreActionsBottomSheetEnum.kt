/*
 * Pairs each more-actions bottom-sheet entry with a title string resource and an icon drawable
 * resource. Most icons come from this module's R class, but FLAG, FORWARD and REPLY_ALL take
 * theirs from the base module's R class. VIEW_IN_LIGHT_APPEARANCE and VIEW_IN_DARK_APPEARANCE
 * share one icon, so only their titles tell them apart.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.sysabex.yaaniemail.mails.R

/**
 * Declaration order fixes each constant's ordinal and its position in entries. Reordering the
 * constants changes any code that relies on either.
 */
enum class MoreActionsBottomSheetEnum(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    AUTO_SIZE(R.string.auto_size, R.drawable.ic_email_reply_24),
    FLAG(R.string.flag, com.sysabex.yaaniemail.base.R.drawable.ic_email_flagged_24),
    UNFLAG(R.string.unflag, R.drawable.ic_email_unflagged_24),
    READ(R.string.read, R.drawable.ic_email_read_24),
    UNREAD(R.string.unread, R.drawable.ic_email_unread_24),
    MARK_AS_SPAM(R.string.mark_as_spam, R.drawable.ic_security_24),
    UNMARK_AS_SPAM(R.string.unmark_as_spam, R.drawable.ic_not_report_24),
    MOVE_TO(R.string.move_to, R.drawable.ic_email_move_to_24),
    FORWARD(R.string.forward, com.sysabex.yaaniemail.base.R.drawable.ic_email_forward_24),
    REPLY_ALL(R.string.reply_all, com.sysabex.yaaniemail.base.R.drawable.ic_email_reply_all_24),
    BLOCK_SENDER(R.string.block_sender_pdl, R.drawable.ic_block_sender_24),
    SELECT_ALL(R.string.select_all_pdl, R.drawable.ic_select_all_24),
    DESELECT_ALL(R.string.deselect_all, R.drawable.ic_close_small_24),
    VIEW_IN_LIGHT_APPEARANCE(R.string.view_in_light_appearance, R.drawable.ic_email_style_24),
    CREATE_MEETING_FROM_MESSAGE(R.string.create_meeting_from_message, R.drawable.ic_meeting_add_24),
    VIEW_IN_DARK_APPEARANCE(R.string.view_in_dark_appearance, R.drawable.ic_email_style_24),
    PRINT(R.string.print_pdl, R.drawable.ic_print_24);
}
