/*
 * Passes the given mail ids to the message interactor as one block-sender action and suspends
 * until execute returns.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction

internal suspend fun onBlockSender(
    viewModel: AdvancedSearchResultViewModel,
    ids: List<String>,
) {
    viewModel.messageInteractor.execute(
        MailAction.BlockSenderAction(
            ids,
        ),
    )
}
