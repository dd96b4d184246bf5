/*
 * Adds a trusted sender to local storage first, then sends it to the remote source. The local
 * entry is marked synced only when the server returns Success or Rejected. On Failure the entry
 * stays local and is not marked synced.
 */
package com.sysabex.yaaniemail.inline.domain

import com.sysabex.yaaniemail.inline.local.TrustedSenderLocalDataSource
import com.sysabex.yaaniemail.inline.remote.TrustedSenderRemoteDataSource
import result.AddTrustedSenderResult
import usecase.AddTrustedSenderUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddTrustedSenderUseCaseImpl(
    private val trustedSenderRemoteDataSource: TrustedSenderRemoteDataSource,
    private val trustedSenderLocalDataSource: TrustedSenderLocalDataSource
) : AddTrustedSenderUseCase {

    override suspend fun invoke(email: String) {
        // All storage and network calls run on the IO dispatcher, so callers can invoke this from
        // the main thread.
        withContext(Dispatchers.IO) {
            trustedSenderLocalDataSource.addTrustedSender(email)

            when (trustedSenderRemoteDataSource.addTrustedSender(email)) {
                // Rejected counts as settled, just like Success, so it too marks the entry synced.
                AddTrustedSenderResult.Success, AddTrustedSenderResult.Rejected -> saveLocally(email)
                AddTrustedSenderResult.Failure -> {}
            }
        }
    }

    private suspend fun saveLocally(email: String) {
        trustedSenderLocalDataSource.markAsSynced(email)
    }
}
