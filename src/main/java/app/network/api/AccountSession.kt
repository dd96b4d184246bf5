/*
 * Exposes the known account ids and the active one, which may be null.
 */
package app.network.api

interface AccountSession {
    val accountIds: List<String>
    val activeAccountId: String?
}
