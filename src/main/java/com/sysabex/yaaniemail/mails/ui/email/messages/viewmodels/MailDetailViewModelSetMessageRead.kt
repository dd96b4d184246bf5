/*
 * Marks one message read in the given folder by sending a single-id read action to the interactor.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction

internal suspend fun MailDetailViewModel.setMessageRead(messageId: String, folderId: String) {
    messageInteractor.perform(MailAction.MarkReadAction(listOf(messageId), folderId = folderId))
}
