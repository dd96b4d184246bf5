/*
 * Models an email field error as blank, holding a string resource id by default, or cleared.
 */
package app.ui.model

import com.sysabex.yaaniemail.StringResources

sealed class EmailErrorState {
    data class EmailBlankError(val messageId: Int = StringResources.emailBlankMessage) : EmailErrorState()
    object EmailErrorCleared : EmailErrorState()
}
