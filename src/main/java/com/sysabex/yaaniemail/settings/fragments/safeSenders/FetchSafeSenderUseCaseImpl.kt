/*
 * Fetches the safe senders by delegating straight to the remote data source and returning its
 * result unchanged.
 */
package com.sysabex.yaaniemail.settings.fragments.safeSenders

class FetchSafeSenderUseCaseImpl(
    private val safeSenderRemoteDataSource: SafeSenderRemoteDataSource
) : FetchSafeSenderUseCase {
    override suspend fun invoke(): GetSafeSendersResult = safeSenderRemoteDataSource.getSafeSenders()
}
