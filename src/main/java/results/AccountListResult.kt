package results

import com.sysabex.yaaniemail.accounts.Account

/**
 * Outcome of asking the server which accounts the user can log in to at once.
 */
sealed class AccountListResult {
    data class Accounts(val accounts: List<Account>) : AccountListResult()

    object NoAccounts : AccountListResult()

    object Failure : AccountListResult()
}
