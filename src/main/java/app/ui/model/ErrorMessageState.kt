/*
 * Models a field error as blank or invalid, each holding a message resource id defaulted from
 * StringResources, or cleared.
 */
package app.ui.model

import com.sysabex.yaaniemail.StringResources

sealed class ErrorMessageState {
    data class ErrorBlank(val messageId: Int = StringResources.errorBlankMessage) : ErrorMessageState()
    data class ErrorInvalid(val messageId: Int = StringResources.errorInvalidMessage) : ErrorMessageState()
    object ErrorCleared : ErrorMessageState()
}
