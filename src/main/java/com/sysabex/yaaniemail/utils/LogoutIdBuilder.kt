package com.sysabex.yaaniemail.utils

/**
 * Builds the logout id for an account.
 */
object LogoutIdBuilder {

    /**
     * Creates the logout id from an account ID.
     *
     * @param accountId The account being logged out
     * @return id string in format "logout+{accountId}"
     */
    fun buildLogoutId(accountId: String): String {
        // An accountId of "42" gives "logout+42"; the id is not escaped.
        return "logout+$accountId"
    }
}
