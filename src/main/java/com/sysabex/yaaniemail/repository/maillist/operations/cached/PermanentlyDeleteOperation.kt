/*
 * Empties a whole folder rather than a list of messages: it clears the folder locally, asks the
 * server to empty it, then deletes the folder's stored mails and the inline images and preview
 * files cached for it.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.OperationType
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.repository.maillist.repository.PreviewAttachmentRepository
import mail.actions.MailAction
import app.network.api.MailApi

class PermanentlyDeleteOperation(
    mailApi: MailApi,
    database: YaaniMailDb,
    folderId: String,
    operationSource: OperationSource,
    downloadInlineImageRepository: DownloadInlineImageRepository,
    previewAttachmentRepository: PreviewAttachmentRepository
) : BaseMailActionOperation(database) {
    private val folderId = folderId
    override val operationType = OperationType.PERMANENTLY_DELETE_MESSAGE
    override val localOperation = database.mailDao().clearFolder(folderId)
    override val networkOperation = mailApi.emptyFolder(folderId)
    /**
     * Each andThen starts only after the previous step completes, so a failure deleting rows skips
     * the later steps and leaves the image and preview files in place.
     */
    override val dbOperation = database.mailDao().deleteByFolder(folderId)
        .andThen(downloadInlineImageRepository.removeInlineImagesByFolderId(folderId))
        .andThen(previewAttachmentRepository.removePreviewFilesFromLocalStorageByFolderIdCompletable(folderId))
    override val cacheKey = MailAction.PermanentDeleteMailsFromFolder(folderId, operationSource)
}
