package com.sysabex.yaaniemail.mails.maillist.viewmodel

import maillistui.InteractivityState
import com.sysabex.yaaniemail.db.entities.MailItem
import com.sysabex.yaaniemail.accounts.Account
import com.sysabex.yaaniemail.mails.ui.email.messages.viewstates.MailListViewState
import com.sysabex.yaaniemail.model.getFolderName
import com.sysabex.yaaniemail.model.getFolderType
import folders.FolderState

/**
 * Builds the mail list view state from the combined sources.
 * The selected count is null when nothing is selected.
 */
fun createMailListViewState(
    uiMessages: Set<MailItem>,
    interactivityState: InteractivityState,
    folderState: FolderState,
    currentAccount: Account?,
    shouldRefreshList: Boolean
): MailListViewState =
    MailListViewState(
        folderState.filterOptions,
        interactivityState.selectedIds.takeIf { it.isNotEmpty() }?.size,
        uiMessages.size,
        folderState.folderId.getFolderName(),
        folderState.folderId.getFolderType(),
        currentAccount!!,
        shouldRefreshList
    )
