/*
 * Marks or unmarks messages as spam by sending a MailAction to the view model's messageInteractor.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import com.sysabex.yaaniemail.model.toFolderId

internal suspend fun AdvancedSearchResultViewModel.spamAction(isSpam: Boolean, ids: List<String>) =
    with(this) {
        if (isSpam) {
            // Marking as spam also passes the folder currently selected in queryState.
            messageInteractor.perform(
                MailAction.MarkAsSpam(
                    messageIds = ids,
                    folderId = queryState.folder.toFolderId(),
                )
            )
        } else {
            // Unmarking sends only the message ids, with no folder.
            messageInteractor.perform(
                MailAction.MarkAsNotSpam(
                    messageIds = ids,
                )
            )
        }
    }
