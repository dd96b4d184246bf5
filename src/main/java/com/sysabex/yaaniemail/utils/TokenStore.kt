/*
 * Contract for reading a token by account or current, and updating it.
 */
package com.sysabex.yaaniemail.utils

interface TokenStore {
    fun getTokenForAccount(accountId: String): String?
    suspend fun getToken(): String?
    suspend fun updateToken(id: String)
}
