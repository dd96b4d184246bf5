/*
 * Three positions that the mail list's scroll can be in.
 */
package com.sysabex.yaaniemail.ui.email.messages.enums

enum class MailListScrolStatus {
    TOP,
    MIDDLE,
    BOTTOM
}
