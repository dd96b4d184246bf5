package com.sysabex.yaaniemail.inline.domain

import com.sysabex.yaaniemail.inline.local.TrustedSenderLocalDataSource
import kotlinx.coroutines.flow.Flow
import model.TrustedSender

/** The cached trusted senders, updated whenever the table changes. */
class GetTrustedSenderListUseCase(private val localDataSource: TrustedSenderLocalDataSource) {
    operator fun invoke(): Flow<List<TrustedSender>> = localDataSource.getTrustedSenderList()
}
