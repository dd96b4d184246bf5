/*
 * Executes a block-sender action for the given mail ids through the view model's message
 * interactor.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction

context(model: MailListViewModel)
suspend fun runBlockSender(ids: List<String>) =
    model.messageInteractor.execute(
        MailAction.BlockSenderAction(ids)
    )
