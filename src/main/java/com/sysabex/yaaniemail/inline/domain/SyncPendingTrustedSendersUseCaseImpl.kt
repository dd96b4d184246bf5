package com.sysabex.yaaniemail.inline.domain

import com.sysabex.yaaniemail.inline.local.TrustedSenderLocalDataSource
import usecase.AddTrustedSenderUseCase
import usecase.DeleteTrustedSenderUseCase
import usecase.SyncPendingTrustedSendersUseCase

/**
 * Queries the local data source for the two sets of pending trusted senders
 * (addition list and deletion list). Then, call the usecase attached to each
 * type of the operation
 */
internal class SyncPendingTrustedSendersUseCaseImpl(
    private val localDataSource: TrustedSenderLocalDataSource,
    private val addTrustedSenderUseCase: AddTrustedSenderUseCase,
    private val deleteTrustedSenderUseCase: DeleteTrustedSenderUseCase,
) : SyncPendingTrustedSendersUseCase {

    /**
     * Additions run before deletions, each item one call at a time; an exception from any call
     * stops the remaining items from being sent.
     */
    override suspend operator fun invoke() {
        // An empty pending list makes no calls.
        localDataSource.getPendingAddItems().forEach { addTrustedSenderUseCase(it.email) }
        localDataSource.getPendingDeleteItems().forEach { deleteTrustedSenderUseCase(it.email) }
    }

}
