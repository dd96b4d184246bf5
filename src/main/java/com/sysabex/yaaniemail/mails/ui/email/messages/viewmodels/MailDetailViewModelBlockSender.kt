/*
 * Blocks the sender of one message by wrapping its remote id in a one-item block action for the
 * interactor.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction

internal suspend fun MailDetailViewModel.blockSender(remoteId: String) {
    val interaction = MailAction.BlockSenderAction(remoteIds = listOf(remoteId))
    messageInteractor.perform(interaction)
}
