/*
 * Keeps the local mail and message-details tables in step with folder actions on messages. Folder
 * reassignment and moves write both DAOs. loadMessages fetches messages from MailApi in batches of
 * 100, stores them, then runs the details download for that batch, one batch after another. The
 * mark methods set one state on a single message in a folder and then update its timestamp.
 */
package com.sysabex.yaaniemail.mails.maillist.repository

import android.database.sqlite.SQLiteConstraintException
import app.network.api.MailApi
import com.sysabex.yaaniemail.database.MailDao
import com.sysabex.yaaniemail.database.MessageDetailsDao
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.mails.maillist.operations.cached.DownloadMessageDetailsOperation
import com.sysabex.yaaniemail.utils.extensions.asSingletonList
import io.reactivex.Completable
import io.reactivex.rxkotlin.concatAll
import java.time.OffsetDateTime

/**
 * Aksiyonları gerçekleştirmek için gereken verileri
 * server ve cihaz hafızasındaki verilerle senkronize tutan yapı.
 */
class MailItemActionRepository(
    private val mailApi: MailApi,
    private val database: YaaniMailDb
) {
    /**
     * Both DAOs come from the same database, so updateMessagesInFolder can run writes to both
     * inside one runInTransaction call.
     */
    private val itemDao: MailDao = database.mailDao()
    private val folderDao: MessageDetailsDao = database.messageDetailsDao()

    fun updateMessageInFolder(messageId: String, folderId: String): Completable {
        return updateMessagesInFolder(listOf(messageId), folderId)
    }

    /**
     * Nothing runs until the Completable is subscribed; the two updates then run inside a single
     * database transaction.
     */
    fun updateMessagesInFolder(messageIds: List<String>, folderId: String): Completable {
        return Completable.fromAction {
            database.runInTransaction {
                itemDao.updateInFolder(messageIds, folderId)
                folderDao.updateInFolder(messageIds, folderId)
            }
        }
    }

    fun loadMessages(messageIds: List<String>, folderId: String): Completable {
        // Example: 250 ids give chunks of 100, 100 and 50, handled strictly in order by concatAll;
        // an empty list yields a Completable that completes at once.
        return messageIds.chunked(100)
            .map { chunk ->

                val download = DownloadMessageDetailsOperation(
                    mailApi,
                    database,
                    chunk,
                    folderId
                ).execute()

                // andThen subscribes to the details download only after this chunk's messages have
                // been inserted, so a failed fetch or insert skips the download.
                mailApi.getMessages(chunk)
                    .flatMapCompletable(itemDao::insertItemsCompletable)
                    .andThen(download)
            }
            .concatAll()
    }

    fun moveMessage(
        messageId: String,
        sourceFolderId: String,
        targetFolderId: String
    ): Completable {
        // The item table is moved first, and the details move runs only if that succeeds. Any
        // error other than SQLiteConstraintException is passed on unchanged.
        return itemDao.moveMessage(messageId, sourceFolderId, targetFolderId)
            .andThen(folderDao.moveMessage(messageId, sourceFolderId, targetFolderId))
            .onErrorResumeNext { err ->
                // Kısıt ihlalinde kaynak klasör güncellenir ve mesaj hedef klasöre yeniden yüklenir.
                if (err is SQLiteConstraintException) {

                    reportMoveConflict(messageId, targetFolderId, sourceFolderId)

                    // The reload goes through loadMessages with a one-item list, so it fetches a
                    // single chunk.
                    updateMessageInFolder(messageId, sourceFolderId)
                        .andThen(loadMessages(messageId.asSingletonList(), targetFolderId))
                } else Completable.error(err)
            }
    }

    /**
     * Each mark method runs the flag update first and the timestamp update second; a null time is
     * passed to the DAO as given.
     */
    fun markDeletedInFolder(
        messageId: String,
        time: OffsetDateTime?,
        folderId: String
    ): Completable {
        return itemDao.markDeleted(messageId.asSingletonList(), folderId)
            .andThen(itemDao.updateTimestamp(messageId.asSingletonList(), time))
    }

    /**
     * Unlike the other mark methods, this one takes folderId before time.
     */
    fun markReadInFolder(
        messageId: String,
        folderId: String,
        time: OffsetDateTime?
    ): Completable {
        return itemDao.markRead(messageId.asSingletonList(), folderId)
            .andThen(itemDao.updateTimestamp(messageId.asSingletonList(), time))
    }

    fun markFlaggedInFolder(
        messageId: String, time: OffsetDateTime?, folderId: String
    ): Completable {
        return itemDao.markFlagged(messageId.asSingletonList(), folderId)
            .andThen(itemDao.updateTimestamp(messageId.asSingletonList(), time))
    }

    fun markArchivedInFolder(
        messageId: String, time: OffsetDateTime?, folderId: String
    ): Completable {
        return itemDao.markArchived(messageId.asSingletonList(), folderId)
            .andThen(itemDao.updateTimestamp(messageId.asSingletonList(), time))
    }
}
