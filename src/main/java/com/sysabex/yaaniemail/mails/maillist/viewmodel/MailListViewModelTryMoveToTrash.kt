/*
 * Launches a coroutine in the view model's scope that asks the message interactor to move the
 * given message ids to trash, with the current folder as source.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import kotlinx.coroutines.launch

/**
 * Move mails to trash
 */
fun MailListViewModel.tryMoveToTrash(messageIdList: List<String>) {
    viewModelScope.launch {
        val interactor = messageInteractor

        interactor.perform(
            MailAction.MoveToTrashAction(
                messageIdList = messageIdList,
                sourceFolderId = currentFolderId,
            ),
        )
    }
}
