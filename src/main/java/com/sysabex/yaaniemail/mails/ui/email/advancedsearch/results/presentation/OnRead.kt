/*
 * Marks the given mail ids read or unread, as isRead chooses, through one action on the message
 * interactor.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import com.sysabex.yaaniemail.model.stableName

internal suspend fun onRead(
    viewModel: AdvancedSearchResultViewModel,
    isRead: Boolean,
    ids: List<String>,
) {
    // Computed once and used by both branches, so either action carries the same origin folder
    // stable name.
    val originFolder = viewModel.queryState.folder.stableName()
    val actionType =
        if (isRead) {
            MailAction.MarkReadAction(
                mailIds = ids,
                originFolderStableName = originFolder,
            )
        } else {
            MailAction.MarkUnreadAction(
                mailIds = ids,
                originFolderStableName = originFolder,
            )
        }
    viewModel.messageInteractor.execute(actionType)
}
