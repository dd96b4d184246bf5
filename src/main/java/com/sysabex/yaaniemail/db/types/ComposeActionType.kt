/*
 * Lists the send and draft-save actions, each with a fixed integer id.
 */
package com.sysabex.yaaniemail.db.types

import androidx.annotation.Keep

@Keep
enum class ComposeActionType(val id: Int) {
    SendMail(0),
    SaveNewDraft(1),
    SaveExistingDraft(2)
}
