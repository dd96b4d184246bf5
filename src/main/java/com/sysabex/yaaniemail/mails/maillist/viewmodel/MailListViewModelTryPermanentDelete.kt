/*
 * Launches a coroutine in the view model's scope that sends a permanent-delete action for the
 * given message ids, with the current folder id as source folder.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import kotlinx.coroutines.launch

/**
 * Permanently delete mails
 */
fun MailListViewModel.tryPermanentDelete(messageIdList: List<String>) {
    viewModelScope.launch {
        val interactor = messageInteractor

        interactor.perform(
            MailAction.PermanentDeleteAction(
                messageIdList = messageIdList,
                sourceFolderId = currentFolderId,
            ),
        )
    }
}
