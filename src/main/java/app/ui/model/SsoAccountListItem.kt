/*
 * A sealed set of rows for an account list: a named Header, or an SsoMultipleAccountResponse
 * wrapped as LoginCandidate or AlreadyLoggedIn. Header alone has mutable fields.
 */
package app.ui.model

import com.sysabex.yaaniemail.data.responses.SsoMultipleAccountResponse

sealed class SsoAccountListItem {
    abstract val itemId: Int

    data class Header (
        var name: String, override var itemId: Int = 0
    ) : SsoAccountListItem()

    data class LoginCandidate(
        val data: SsoMultipleAccountResponse, override val itemId: Int = 0) : SsoAccountListItem()

    /**
     * AlreadyLoggedIn defaults itemId to 1, while Header and LoginCandidate default to 0.
     */
    data class AlreadyLoggedIn(
        val data: SsoMultipleAccountResponse, override val itemId: Int = 1) : SsoAccountListItem()


}
