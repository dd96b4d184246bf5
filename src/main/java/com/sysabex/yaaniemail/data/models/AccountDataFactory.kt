/*
 * Builds an AccountData from app and websocket endpoints, usable as a lambda.
 */
package com.sysabex.yaaniemail.data.models

fun interface AccountDataFactory {
    fun toAccountData(appEndPoint: String, webSocketEndPoint: String): AccountData
}
