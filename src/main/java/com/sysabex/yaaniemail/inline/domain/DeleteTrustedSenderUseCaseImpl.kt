/*
 * Removes a trusted sender locally, then asks the remote source to delete it. Only when the server
 * returns Success or Rejected is the local record deleted through deleteTrustedSender. On Failure
 * only the first removeTrustedSender step has happened.
 */
package com.sysabex.yaaniemail.inline.domain

import com.sysabex.yaaniemail.inline.local.TrustedSenderLocalDataSource
import com.sysabex.yaaniemail.inline.remote.TrustedSenderRemoteDataSource
import result.DeleteTrustedSenderResult
import usecase.DeleteTrustedSenderUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteTrustedSenderUseCaseImpl(
    private val trustedSenderRemoteDataSource: TrustedSenderRemoteDataSource,
    private val trustedSenderLocalDataSource: TrustedSenderLocalDataSource
) : DeleteTrustedSenderUseCase {

    override suspend fun invoke(email: String) {
        withContext(Dispatchers.IO) {
            // This runs before the remote call, so the local removal holds even if the server call
            // fails.
            trustedSenderLocalDataSource.removeTrustedSender(email)

            when (trustedSenderRemoteDataSource.deleteTrustedSender(email)) {
                // Rejected is handled like Success, so the local record is deleted in both cases.
                DeleteTrustedSenderResult.Success, DeleteTrustedSenderResult.Rejected -> deleteLocally(email)
                DeleteTrustedSenderResult.Failure -> {}
            }
        }
    }

    private suspend fun deleteLocally(email: String) {
        trustedSenderLocalDataSource.deleteTrustedSender(email)
    }
}
