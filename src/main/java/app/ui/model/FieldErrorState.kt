/*
 * Models a field error as blank, with a defaulted message resource id, or cleared.
 */
package app.ui.model

import com.sysabex.yaaniemail.StringResources

sealed class FieldErrorState {
    data class FieldBlankError(val messageId: Int = StringResources.fieldBlankMessage) : FieldErrorState()
    object FieldErrorCleared : FieldErrorState()
}
