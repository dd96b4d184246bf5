/*
 * Declares per-account session storage: pending-logout flags, access and refresh token lookups,
 * and a suspending session refresh that goes through the given AccountApi.
 */
package com.sysabex.yaaniemail.accounts

import app.network.api.AccountApi

interface AccountDataSource {
    @Throws(InterruptedException::class)
    fun hasPendingLogout(accountId: String): Boolean
    fun setPendingLogout(accountId: String, pending: Boolean)
    fun getAccessToken(accountId: String): String?
    @Throws(InterruptedException::class)
    fun getRefreshToken(accountId: String): String?
    suspend fun refreshSession(accountId: String, accountApi: AccountApi): Boolean
}
