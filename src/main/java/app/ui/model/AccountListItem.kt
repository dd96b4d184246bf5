/*
 * Models rows of an account list: a phone-number header, a no-account row, a divider, and two row
 * kinds wrapping a fast-login account response.
 */
package app.ui.model

import com.sysabex.yaaniemail.data.responses.FastLoginAccountResponse

sealed class AccountListItem {
    /**
     * Each subtype defaults to a distinct itemId from 0 to 4, so rows can be told apart by number;
     * an explicit value overrides the default.
     */
    abstract val itemId: Int

    data class Header(val phoneNumber: String, override val itemId: Int = 3) : AccountListItem()
    data class NoAccountFound(override val itemId: Int = 4) : AccountListItem()
    data class LoginCandidate(val data: FastLoginAccountResponse, override val itemId: Int = 0) : AccountListItem()
    data class Divider(override val itemId: Int = 1) : AccountListItem()
    data class AlreadyLoggedIn(val data: FastLoginAccountResponse, override val itemId: Int = 2) : AccountListItem()
}
