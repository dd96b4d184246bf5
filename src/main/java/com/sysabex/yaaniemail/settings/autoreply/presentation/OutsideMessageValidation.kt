/*
 * Reports the outside message as invalid only when outside replies are enabled and set to differ,
 * and the message is blank (for example, only spaces). Every other combination counts as valid.
 */
package com.sysabex.yaaniemail.settings.autoreply.presentation

import com.sysabex.yaaniemail.data.models.SettingsAutoReply

fun SettingsAutoReply.Outside.isOutsideMessageNotValid(): Boolean {
    return checkOutsideMessageNotValid(this)
}

private fun checkOutsideMessageNotValid(outside: SettingsAutoReply.Outside): Boolean {
    return if (outside.isEnabled && outside.isDifferent) {
        outside.message.isBlank()
    } else {
        false
    }
}
