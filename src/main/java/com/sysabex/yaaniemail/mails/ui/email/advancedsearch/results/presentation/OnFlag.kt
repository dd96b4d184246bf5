/*
 * Sets or clears the flag on the given mail ids, tagging the action with the searched folder's
 * stable name as its origin.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import com.sysabex.yaaniemail.model.stableName

internal suspend fun onFlag(
    viewModel: AdvancedSearchResultViewModel,
    isFlagged: Boolean,
    ids: List<String>,
) {
    // isFlagged is the target state: true sets the flag and false clears it.
    val actionType =
        if (isFlagged) {
            MailAction.SetFlaggedAction(
                ids,
                originFolder = viewModel.queryState.folder.stableName(),
            )
        } else {
            MailAction.ClearFlaggedAction(
                ids,
                originFolder = viewModel.queryState.folder.stableName(),
            )
        }
    viewModel.messageInteractor.execute(actionType)
}
