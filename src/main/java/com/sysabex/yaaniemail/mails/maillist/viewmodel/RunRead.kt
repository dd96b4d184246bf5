/*
 * Marks the given mails read or unread through the view model's message interactor.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction

context(model: MailListViewModel)
/**
 * Both branches tag the action with currentFolderId, read at the moment of the call.
 */
suspend fun runRead(isRead: Boolean, ids: List<String>) =
     model.messageInteractor.execute(
        if (isRead) {
            MailAction.MarkReadAction(ids, folderId = model.currentFolderId)
        } else {
            MailAction.MarkUnreadAction(ids, folderId = model.currentFolderId)
        }
    )
