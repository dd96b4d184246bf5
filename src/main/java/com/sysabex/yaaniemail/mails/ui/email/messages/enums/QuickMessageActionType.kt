/*
 * Defines the three quick message actions (reply, reply all and forward) with their icon and label
 * resources, and converts them into bottom-sheet action items.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.enums

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.sysabex.yaaniemail.mails.R
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetActionItem

@Keep
enum class QuickMessageActionType(@DrawableRes val drawableRes: Int, @StringRes val stringRes: Int) {
    REPLY(
        drawableRes = com.sysabex.yaaniemail.base.R.drawable.ic_email_reply_24,
        stringRes = R.string.reply
    ),
    REPLY_ALL(
        drawableRes = com.sysabex.yaaniemail.base.R.drawable.ic_email_reply_all_24,
        stringRes = R.string.reply_all
    ),
    FORWARD(
        drawableRes = com.sysabex.yaaniemail.base.R.drawable.ic_email_forward_24,
        stringRes = R.string.forward
    );

    companion object {
        fun toActionItems(): List<BottomSheetActionItem> {
            // Items follow declaration order: reply, reply all, forward. Adding a constant adds a
            // matching item with no change here.
            return entries.map { actionType -> BottomSheetActionItem(actionType.drawableRes, actionType.stringRes) }
        }
    }
}
