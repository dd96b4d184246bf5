/*
 * Answers a request for an item's more-options menu. It checks whether the mail's first sender is
 * blocked for the searched folder and account, then queues an ItemMoreResult carrying that answer
 * with the folder and mail layout.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.model.folderType
import com.sysabex.yaaniemail.model.stableName

internal suspend fun onItemMoreRequest(
    viewModel: AdvancedSearchResultViewModel,
    action: AdvancedSearchResultAction.ItemAction.ItemMore,
) {
    // A mail with no sender, or a sender without an address, still gets a lookup, using an empty
    // address instead of skipping it.
    val senderAddress = action.mail().senders().firstOrNull()?.address() ?: ""
    val isSenderBlocked =
        viewModel.searchRepository.isSenderBlocked(
            senderEmail = senderAddress,
            folderStableName = viewModel.queryState.folder.stableName(),
            accountEntryId = AccountHelper.findAccountEntry(viewModel.accountManager, viewModel.queryState.accountId),
        )

    val m =
        AdvancedSearchResultEvent.ItemMoreResult(
            folderStableName = viewModel.queryState.folder.stableName(),
            folderType = viewModel.queryState.folder.folderType(),
            mailLayout = action.mail().mailLayout(),
            isSenderBlocked = isSenderBlocked,
        )

    viewModel.eventChannel.q(m)
}
