/*
 * Moves the given mail ids from the searched folder to the destination through one move action on
 * the message interactor.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import com.sysabex.yaaniemail.model.stableName

internal suspend fun onMove(
    viewModel: AdvancedSearchResultViewModel,
    ids: List<String>,
    destinationFolderId: String,
) {
    // destinationFolderId is passed on unchanged as a stable name, while the origin is derived
    // from the folder.
    viewModel.messageInteractor.execute(
        MailAction.MoveAction(
            mailIds = ids,
            originFolderStableName = viewModel.queryState.folder.stableName(),
            destinationFolderStableName = destinationFolderId,
        ),
    )
}
