/*
 * Maps one database mail item to a list item through the view model's mapper, storage and folder
 * info.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import maillistui.InteractivityState
import maillistui.MailListItem2
import com.sysabex.yaaniemail.db.entities.MailItem

internal class MailItemToListItemTransform(
    private val viewModel: MailListViewModel,
    private val interactivityViewState: InteractivityState,
) {
    /**
     * The state is fixed when the instance is built, so every item it maps shares that state,
     * while folder type is looked up per item from folderId.
     */
    suspend operator fun invoke(item: MailItem): MailListItem2 =
        viewModel.mailItemViewMapper.map(
            item = item,
            state = interactivityViewState,
            dispatchAction = viewModel::onAction,
            appStorage = viewModel.appStorage,
            folderType = viewModel.folderInfo.getFolderType(item.folderId),
        )
}
