package com.sysabex.yaaniemail.inline.domain

import com.sysabex.yaaniemail.inline.local.TrustedSenderLocalDataSource
import com.sysabex.yaaniemail.inline.remote.TrustedSenderRemoteDataSource
import f6.DeleteTrustedSenderResult
import g6.DeleteTrustedSenderUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteTrustedSenderUseCaseImpl(
    private val trustedSenderRemoteDataSource: TrustedSenderRemoteDataSource,
    private val trustedSenderLocalDataSource: TrustedSenderLocalDataSource
) : DeleteTrustedSenderUseCase {

    override suspend fun invoke(email: String) {
        withContext(Dispatchers.IO) {
            // Removed locally first, so the sender stops being trusted at once whatever the server
            // answers.
            trustedSenderLocalDataSource.removeTrustedSender(email)

            when (trustedSenderRemoteDataSource.deleteTrustedSender(email)) {
                // NotFound means the server no longer has the sender, so the local record is
                // deleted as on success; on Error only the earlier local removal remains.
                DeleteTrustedSenderResult.Success, DeleteTrustedSenderResult.NotFound -> deleteLocally(email)
                DeleteTrustedSenderResult.Error -> {}
            }
        }
    }

    private suspend fun deleteLocally(email: String) {
        trustedSenderLocalDataSource.deleteTrustedSender(email)
    }
}
