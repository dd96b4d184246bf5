/*
 * Lists the extra swipe actions in the mail list, each with a fixed numeric id.
 */
package com.sysabex.yaaniemail.widgets.dialogs.choiceaction

import androidx.annotation.Keep

@Keep
enum class MailListSwipeMoreActionType(val id: Int) {
    MOVE_TO(0),
    BLOCK_SENDER(1),
    MARK_AS_SPAM(2),
    UNMARK_AS_SPAM(3),
    REPLY_ALL(4),
    FORWARD(5),
}
