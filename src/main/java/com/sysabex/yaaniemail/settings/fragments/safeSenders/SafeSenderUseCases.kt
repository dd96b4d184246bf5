/*
 * Declares the safe sender use cases. The add and delete interfaces give invoke a default body
 * that only forwards to their named method, so implementations supply just addSafeSender or
 * deleteSafeSender.
 */
package com.sysabex.yaaniemail.settings.fragments.safeSenders

interface FetchSafeSenderUseCase {
    suspend operator fun invoke(): GetSafeSendersResult
}

interface AddSafeSenderUseCase {
    suspend fun addSafeSender(
        email: String,
        currentEmails: List<String>,
        blockedEmails: List<String>
    ): AddSafeSenderResult

    suspend operator fun invoke(
        email: String,
        currentEmails: List<String>,
        blockedEmails: List<String>
    ): AddSafeSenderResult = addSafeSender(email, currentEmails, blockedEmails)
}

interface DeleteSafeSenderUseCase {
    suspend fun deleteSafeSender(email: String): DeleteSafeSenderResult

    suspend operator fun invoke(email: String): DeleteSafeSenderResult = deleteSafeSender(email)
}
