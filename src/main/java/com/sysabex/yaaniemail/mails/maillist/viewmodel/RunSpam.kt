/*
 * Marks the given mails as spam or not spam through the view model's message interactor.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction

context(model: MailListViewModel)
suspend fun runSpam(isSpam: Boolean, ids: List<String>) =
    model.messageInteractor.execute(
        if (isSpam) {
            MailAction.MarkAsSpam(ids, folderId = model.currentFolderId)
        } else {
            // Unlike the spam branch, MarkAsNotSpam is built without the current folder id.
            MailAction.MarkAsNotSpam(ids)
        }
    )
