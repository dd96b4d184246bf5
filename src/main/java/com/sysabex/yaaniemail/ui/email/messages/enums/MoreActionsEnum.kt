/*
 * Sixteen plain message actions with no attached data, several in opposite pairs such as flag and
 * unflag or select and deselect all.
 */
package com.sysabex.yaaniemail.ui.email.messages.enums

enum class MoreActionsEnum {
    AUTO_SIZE,
    FLAG,
    UNFLAG,
    READ,
    UNREAD,
    MARK_AS_SPAM,
    UNMARK_AS_SPAM,
    MOVE_TO,
    FORWARD,
    REPLY_ALL,
    BLOCK_SENDER,
    SELECT_ALL,
    DESELECT_ALL,
    VIEW_IN_LIGHT_APPEARANCE,
    VIEW_IN_DARK_APPEARANCE,
    PRINT
}
