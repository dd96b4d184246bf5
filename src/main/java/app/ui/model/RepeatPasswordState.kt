/*
 * Models the outcomes of checking a repeated password: valid, or empty or mismatched, with each
 * failure carrying an overridable message resource id.
 */
package app.ui.model

import com.sysabex.yaaniemail.StringResources

sealed class RepeatPasswordState {
    object RepeatPasswordValid : RepeatPasswordState()
    data class RepeatPasswordEmpty(val messageId: Int = StringResources.repeatPasswordBlank) : RepeatPasswordState()
    data class RepeatPasswordMismatch(val messageId: Int = StringResources.repeatPasswordDifferent) : RepeatPasswordState()
}
