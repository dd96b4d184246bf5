/*
 * Deletes the given messages either permanently or by moving them to trash, acting on the source
 * folder.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction

internal suspend fun MailDetailViewModel.tryDeleteMessage(
    sourceFolderId: String?,
    isPermanentDelete: Boolean,
    ids: List<String>
) {
    // A null source folder falls back to defaultFolderId, so both actions always get a folder.
    val folderId = sourceFolderId ?: defaultFolderId
    val interaction: MailAction = when {
        isPermanentDelete -> MailAction.PermanentDeleteAction(ids, folderId = folderId)
        else -> MailAction.MoveToTrashAction(ids, folderId = folderId)
    }
    messageInteractor.perform(interaction)
}
