/*
 * Applies mail actions to the local database and reloads messages from MailApi. Deletions remove
 * mail rows and their details together in one transaction. loadMessages fetches messages in
 * batches of 100, storing mails before their details. moveMessage falls back to delete-and-reload
 * when a constraint conflict occurs. The update methods change read or flag state and then chain
 * setUpdatedAt with the given time.
 */
package com.sysabex.yaaniemail.repository.maillist.repository

import android.database.sqlite.SQLiteConstraintException
import app.data.dao.MailDao
import app.data.dao.MessageDetailsDao
import app.network.api.MailApi
import io.reactivex.Completable
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.cached.DownloadMessageDetailsOperation
import com.sysabex.yaaniemail.utils.extensions.toIdList
import java.time.OffsetDateTime

class MailItemActionRepository(
    private val mailApi: MailApi,
    private val database: YaaniMailDb
) {

    private val mailDao: MailDao = database.mailDao()
    private val mailActionDao: MessageDetailsDao = database.messageDetailsDao()

    fun runActionOnMessage(messageId: String): Completable {
        // This wraps a single id so it goes through the same transactional path as a batch.
        return runActionOnMessages(listOf(messageId))
    }

    fun runActionOnMessages(messageIds: List<String>): Completable {
        return Completable.fromAction {
            // The transaction makes both deletes succeed or fail together. blockingAwait forces
            // the Rx delete to finish on this thread inside the transaction.
            database.runInTransaction {
                mailDao.deleteMailsByLocalIds(messageIds).blockingAwait()
                mailActionDao.deleteDetails(messageIds)
            }
        }
    }

    fun loadMessages(messageIds: List<String>, folderId: String): Completable {
        // For example, 250 ids form chunks of 100, 100 and 50, giving three Completables. Within
        // each chunk, the mails are replaced before DownloadMessageDetailsOperation runs.
        val loadMessages = messageIds.chunked(100).map { chunkedMessages ->
            val downloadMessageDetails = DownloadMessageDetailsOperation(
                mailApi,
                mailActionDao,
                mailDao,
                database.calendarItemDao(),
                chunkedMessages,
                folderId
            ).asCompletable()
            // A mail already stored keeps its local id (a selection holds local ids), as a listing keeps it.
            mailApi.getMessages(chunkedMessages)
                .flatMapCompletable { mail -> Completable.fromAction { mailDao.replaceMails(mail, folderId) } }
                .andThen(downloadMessageDetails)
        }

        // merge subscribes to every chunk together. It completes when all chunks finish and errors
        // on the first failure. An empty id list produces no chunks and completes at once.
        return Completable.merge(loadMessages)
    }

    fun moveMessage(
        messageId: String,
        targetFolderId: String
    ): Completable {
        // The mail row moves first and its details follow. An error from either step reaches
        // onErrorResumeNext.
        return mailDao.moveMailToFolder(messageId, targetFolderId)
            .andThen(mailActionDao.moveDetails(messageId, targetFolderId))
            .onErrorResumeNext { throwable ->
                // On a constraint conflict, remove the local copy and reload the message into the target folder
                if (throwable is SQLiteConstraintException) {
                    // The reload runs only after the local copy and its details are deleted.
                    runActionOnMessage(messageId).andThen(
                        loadMessages(
                            toIdList(messageId),
                            targetFolderId
                        )
                    )
                } else {
                    // Errors other than a constraint conflict are passed on unchanged.
                    Completable.error(throwable)
                }
            }
    }

    fun updateActionTime(messageId: String, actionTime: OffsetDateTime?): Completable {
        // This Completable is built here but chained after flagByIds, so the timestamp follows the
        // flag change.
        val deleteOldFlags = mailDao.setUpdatedAt(toIdList(messageId), actionTime)
        return mailDao.flagByIds(toIdList(messageId))
            .andThen(deleteOldFlags)
    }

    fun updateFolderAction(
        messageId: String,
        actionTime: OffsetDateTime?,
        folderId: String? = null
    ): Completable {
        val deleteOldFlags = mailDao.setUpdatedAt(toIdList(messageId), actionTime)
        // A non-null folderId uses the folder-scoped markAsRead. The default null marks by ids
        // alone.
        return if (folderId != null) {
            mailDao.markAsRead(toIdList(messageId), folderId)
        } else {
            mailDao.markAsReadByIds(toIdList(messageId))
        }.andThen(deleteOldFlags)
    }

    fun updateActionFlag(messageId: String, actionTime: OffsetDateTime?): Completable {
        // As in the other update methods, setUpdatedAt runs only after unflagByIds completes.
        val deleteOldFlags = mailDao.setUpdatedAt(toIdList(messageId), actionTime)
        return mailDao.unflagByIds(toIdList(messageId))
            .andThen(deleteOldFlags)
    }

    fun updateFolderFlag(
        messageId: String,
        actionTime: OffsetDateTime?,
        folderId: String? = null
    ): Completable {
        val deleteOldFlags = mailDao.setUpdatedAt(toIdList(messageId), actionTime)
        // A non-null folderId selects the folder-scoped markAsUnread; otherwise the update matches
        // by ids alone.
        return if (folderId != null) {
            mailDao.markAsUnread(toIdList(messageId), folderId)
        } else {
            mailDao.markAsUnreadByIds(toIdList(messageId))
        }.andThen(deleteOldFlags)
    }
}
