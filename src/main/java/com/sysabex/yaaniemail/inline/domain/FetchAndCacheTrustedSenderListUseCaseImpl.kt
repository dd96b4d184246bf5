/*
 * Fetches the trusted sender list from the remote source on the IO dispatcher. Only when that
 * fetch reports success does it store the list through the local source. Any other result leaves
 * local data untouched, so callers cannot tell a failed fetch from a cached one.
 */
package com.sysabex.yaaniemail.inline.domain

import result.FetchTrustedSenderListResult
import com.sysabex.yaaniemail.inline.local.TrustedSenderLocalDataSource
import com.sysabex.yaaniemail.inline.remote.TrustedSenderRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import usecase.FetchAndCacheTrustedSenderListUseCase

internal class FetchAndCacheTrustedSenderListUseCaseImpl(
    private val remoteDataSource: TrustedSenderRemoteDataSource,
    private val localDataSource: TrustedSenderLocalDataSource,
) : FetchAndCacheTrustedSenderListUseCase {
    override suspend operator fun invoke() = withContext(Dispatchers.IO) {
        when (val remoteResult = remoteDataSource.getTrustedSenderList()) {
            is FetchTrustedSenderListResult.Success -> {
                localDataSource.saveTrustedSenders(remoteResult.trustedSenders)
            }
            else -> { /*nop*/ }
        }
        // Makes the block, and so invoke, yield Unit rather than the value of the when expression.
        return@withContext
    }
}
