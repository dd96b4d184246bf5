/*
 * Describes a permanent delete as the parts that BaseMailActionOperation expects. Those parts are
 * a local flag, a server delete, a database cleanup and a cache key, all scoped to the given ids
 * in one folder. The server delete looks up the mail rows first, because only their remote ids are
 * sent.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import mail.actions.MailAction
import app.network.api.MailApi
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.OperationType
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.repository.maillist.repository.PreviewAttachmentRepository
import io.reactivex.Completable

class PermanentlyDeleteMessageOperation(
    mailApi: MailApi,
    database: YaaniMailDb,
    private val ids: List<String>,
    val folderId: String,
    operationSource: OperationSource,
    private val downloadInlineImageRepository: DownloadInlineImageRepository,
    private val previewAttachmentRepository: PreviewAttachmentRepository
) : BaseMailActionOperation(database) {

    override val operationType: OperationType = OperationType.PERMANENTLY_DELETE_MESSAGE

    /**
     * Only flags the rows; the rows themselves are removed by dbOperation.
     */
    override val localOperation = database.mailDao()
        .markAsPermanentlyDeleted(ids, folderId)

    /**
     * For example, rows (remote r1, local l1) and (remote l2, local l2) send only r1. If no id
     * remains, the operation completes without a network call.
     */
    override val networkOperation: Completable = database.mailDao()
        .findMailsInFolder(ids, folderId)
        .flatMapCompletable { messagesInFolder ->
            // Mails whose remote id equals their local id are not sent to the server
            messagesInFolder.filter { mailEntity ->
                mailEntity.remoteId != mailEntity.localId
            }.map {
                it.remoteId
            }.let { remoteIds ->
                if (remoteIds.isNotEmpty()) {
                    // The response value is discarded; only success or failure matters.
                    mailApi.deleteMessages(ids = remoteIds).ignoreElement()
                } else {
                    Completable.complete()
                }
            }
        }

    /**
     * Removal runs in sequence: mail rows, then inline image parts, then previews, then message
     * details. A failure stops the later steps.
     */
    override val dbOperation = database.mailDao()
        .deleteMailsFromFolder(ids, folderId)
        .andThen(
            downloadInlineImageRepository.deletePartsForMessages(ids)
        )
        .andThen(
            previewAttachmentRepository.deletePreviewsForMessages(ids)
        )
        .andThen(database.messageDetailsDao().deleteDetailsInFolder(ids, folderId))

    /**
     * The cache action identifying this delete, built from the same ids and the operation source.
     */
    override val cacheKey = MailAction.PermanentDelete(
        messageIds = ids,
        operationSource = operationSource
    )

}
