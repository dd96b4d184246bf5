package state

/**
 * The accounts a screen can choose from, as account ids, and the index of the chosen one (-1 when
 * none of them is chosen).
 */
data class AccountsState(
    val accounts: List<String>,
    val selectedAccountIndex: Int
)
