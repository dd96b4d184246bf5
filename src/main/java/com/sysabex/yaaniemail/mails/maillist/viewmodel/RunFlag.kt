/*
 * Flags or unflags the given mails through the view model's message interactor.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction

context(model: MailListViewModel)
/**
 * isFlagged chooses SetFlaggedAction or ClearFlaggedAction, and both carry the current folder id.
 */
suspend fun runFlag(isFlagged: Boolean, ids: List<String>) =
    model.messageInteractor.execute(if (isFlagged) {
        MailAction.SetFlaggedAction(ids, folderId = model.currentFolderId)
    } else {
        MailAction.ClearFlaggedAction(ids, folderId = model.currentFolderId)
    })
