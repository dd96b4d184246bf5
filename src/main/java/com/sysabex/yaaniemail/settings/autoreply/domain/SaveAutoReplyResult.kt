/*
 * Save outcomes: thrown request (Failure) versus unsuccessful response (ServerError).
 */
package com.sysabex.yaaniemail.settings.autoreply.domain

sealed interface SaveAutoReplyResult {
    object Success : SaveAutoReplyResult
    object ServerError : SaveAutoReplyResult
    object Failure : SaveAutoReplyResult
}
