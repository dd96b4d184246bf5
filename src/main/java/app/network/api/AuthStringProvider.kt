/*
 * Supplies per-account access and refresh tokens and one account-independent client id.
 */
package app.network.api

interface AuthStringProvider {
    fun getAccessToken(accountId: String): String
    fun getRefreshToken(accountId: String): String
    fun getClientId(): String
}
