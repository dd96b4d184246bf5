/*
 * Forwards every emitted sync request to the view model's handleSyncRequest, and the emitter waits
 * until handling returns.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class SyncRequestCollector(
    private val viewModel: MailListViewModel,
) : FlowCollector<MailListViewModel.SyncRequest> {
    override suspend fun emit(value: MailListViewModel.SyncRequest) {
        viewModel.handleSyncRequest(value)
    }
}
