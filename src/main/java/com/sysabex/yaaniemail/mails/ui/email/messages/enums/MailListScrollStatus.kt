/*
 * Enumerates three mail-list scroll positions: top, middle and bottom.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.enums

enum class MailListScrollStatus {
    TOP,
    MIDDLE,
    BOTTOM
}
