/*
 * Kinds of compose action, each with a numeric id.
 */
package com.sysabex.yaaniemail.data.types

import androidx.annotation.Keep

@Keep
enum class ComposeActionType(
    val id: Int
) {
    SendMail(0),
    SaveNewDraft(1),
    SaveExistingDraft(2);
}
