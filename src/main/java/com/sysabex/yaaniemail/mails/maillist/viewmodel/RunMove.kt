/*
 * Executes a MoveAction through the view model's message interactor, moving the given mails from
 * its current folder to destinationFolderId.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction

context(model: MailListViewModel)
suspend fun runMove(
    ids: List<String>,
    destinationFolderId: String,
) = model.messageInteractor.execute(
    MailAction.MoveAction(ids, folderId = model.currentFolderId, destinationFolderId = destinationFolderId)
)
