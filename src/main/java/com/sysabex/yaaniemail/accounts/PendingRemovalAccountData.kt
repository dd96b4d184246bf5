/*
 * Pairs a token with an API endpoint as one immutable value.
 */
package com.sysabex.yaaniemail.accounts

data class PendingRemovalAccountData(
    val token: String,
    val apiEndpoint: String,
)
