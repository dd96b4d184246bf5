/*
 * Adds addresses to the safe-sender list after two local checks, both done without regard to
 * letter case. The first check is against the current list, the second against the blocked list.
 * The single-address call wraps its argument in a one-element list. All work runs on the IO
 * dispatcher, and the remote call is made only when neither check matches.
 */
package com.sysabex.yaaniemail.settings.fragments.safeSenders

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddSafeSenderUseCaseImpl(
    private val safeSenderRemoteDataSource: SafeSenderRemoteDataSource
) : AddSafeSenderUseCase {

    override suspend fun addSafeSender(
        email: String,
        currentEmails: List<String>,
        blockedEmails: List<String>
    ): AddSafeSenderResult {
        return addSafeSenders(
            emails = listOf(email),
            currentEmails = currentEmails,
            blockedEmails = blockedEmails
        )
    }

    suspend fun addSafeSenders(
        emails: List<String>,
        currentEmails: List<String>,
        blockedEmails: List<String>
    ): AddSafeSenderResult = withContext(Dispatchers.IO) {

        // 1) Zaten eklenmiş mi?
        if (emails.any { safe -> currentEmails.any { it.equals(safe, ignoreCase = true) } }) {
            // One match rejects the whole batch. For example, [a@x, B@y] checked against current
            // [b@y] gives AlreadyAdded, and this takes precedence over Blocked.
            return@withContext AddSafeSenderResult.AlreadyAdded
        }

        // 2) Blocked listede mi?
        if (emails.any { safe -> blockedEmails.any { it.equals(safe, ignoreCase = true) } }) {
            // This is reached only when no address is already present.
            return@withContext AddSafeSenderResult.Blocked
        }

        // 3) REMOTE çağrı
        safeSenderRemoteDataSource.addSafeSenders(emails)
    }
}
