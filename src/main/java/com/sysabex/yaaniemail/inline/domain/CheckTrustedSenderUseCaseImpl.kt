/*
 * Runs the lookup on the IO dispatcher, trying the address as given and then lowercased.
 */
package com.sysabex.yaaniemail.inline.domain

import com.sysabex.yaaniemail.inline.local.TrustedSenderLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import usecase.CheckTrustedSenderUseCase

/** Looks the address up in the cached trusted-sender table (case-insensitively). */
class CheckTrustedSenderUseCaseImpl(
    private val localDataSource: TrustedSenderLocalDataSource,
) : CheckTrustedSenderUseCase {
    override suspend operator fun invoke(email: String): Boolean =
        withContext(Dispatchers.IO) {
            localDataSource.isTrustedSender(email) || localDataSource.isTrustedSender(email.lowercase())
        }
}
