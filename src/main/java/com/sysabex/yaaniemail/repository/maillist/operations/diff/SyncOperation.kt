package com.sysabex.yaaniemail.repository.maillist.operations.diff

import app.network.api.MailSyncApi
import com.sysabex.yaaniemail.data.entities.EntityFolderSyncOptions
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import app.data.dao.FolderSyncOptionsDao
import app.data.dao.MailDao
import io.reactivex.Completable
import javax.mail.FolderNotFoundException
import javax.mail.MessagingException
import logging.AppLogger

class SyncOperation(
    private val imapSyncApi: MailSyncApi,
    private val database: YaaniMailDb,
    private val appConfigs: AppConfigRepository,
    private val downloadInlineImageRepository: DownloadInlineImageRepository,
    private val dateTimeProvider: DateTimeProvider,
) : MailSyncSource {

    private val mailDao: MailDao = database.mailDao()
    private val folderSyncOptionsDao: FolderSyncOptionsDao = database.folderSyncOptionsDao()

    // Clears the cached folder so that it gets fetched again in full.
    private fun deleteMailsFromFolder(folderId: String): Completable {
        // These Completables are built here but only run after the mail rows are deleted, in the
        // order mails, folder links, inline images.
        val deleteFromFolders = database.messageDetailsDao().deleteFolderDetails(folderId)
        val deleteInlineImages = downloadInlineImageRepository.removeInlineImagesByFolderId(folderId)
        return database.mailDao().deleteByFolder(folderId)
            .andThen(deleteFromFolders)
            .andThen(deleteInlineImages)
            .doOnSubscribe { AppLogger.debug("triggering full folder sync by deleting folder $folderId") }
    }

    private fun isLastSyncExpired(lastSyncTime: Long): Boolean {
        val currentTime = dateTimeProvider.now().toEpochSecond()
        // A last sync time of 0 means the folder was never synced and always counts as expired.
        return if (lastSyncTime == 0L) {
            AppLogger.debug("last sync time is missing")
            true
        } else {
            val passedTimeFromLastSync = currentTime - lastSyncTime
            val cacheDurationInterval = appConfigs.cacheDurationSeconds
            AppLogger.debug("passed time from last sync $passedTimeFromLastSync")
            // Equal to the cache duration still counts as fresh; with a duration of 300, 301
            // seconds expires and 300 does not.
            val cacheExpired = passedTimeFromLastSync > cacheDurationInterval
            if (cacheExpired) AppLogger.debug("last sync time is expired $passedTimeFromLastSync > $cacheDurationInterval")
            else AppLogger.debug("last sync time is actual $passedTimeFromLastSync < $cacheDurationInterval")
            cacheExpired
        }
    }

    /**
     * A folder with no sync options gets a row with last sync time 0, so its next sync is a full
     * one.
     */
    private fun saveFolderSyncOptions(folderId: String, uidValidity: Long, uidNext: Long, highestModSeq: Long) {
        val folderSyncOptionsExists = folderSyncOptionsDao.isSyncEnabled(folderId)
        if (folderSyncOptionsExists) folderSyncOptionsDao.updateSyncState(folderId, uidValidity, uidNext, highestModSeq)
        else
            folderSyncOptionsDao.saveSyncOptions(
                EntityFolderSyncOptions(
                    folderId = folderId,
                    lastSyncTime = 0L,
                    uidNext = uidNext,
                    highestModSeq = highestModSeq,
                    uidValidity = uidValidity,
                )
            )
    }

    // Compares the cached mails with the server state and applies only the differences.
    private fun syncFolderIncrementally(folderId: String): Completable =
        mailDao.trimFolder(CACHED_EMAIL_COUNT_PER_FOLDER, folderId)
            .andThen(mailDao.observeMailsByFolder(folderId)).flatMapCompletable { cachedItems ->
            return@flatMapCompletable try {
                val folderSyncInfo = imapSyncApi.getFolderSyncOptions(folderId) ?: throw FolderNotFoundException()
                val serverHighestModSeq = folderSyncInfo.highestModSeq
                val serverUidNext = folderSyncInfo.uidNext
                val serverUidValidity = folderSyncInfo.uidValidity

                val syncOptions = folderSyncOptionsDao.getSyncOptions(folderId) ?: EntityFolderSyncOptions(folderId = folderId, lastSyncTime = 0L)
                val clientHighestModSeq = syncOptions.highestModSeq
                val clientUidNext = syncOptions.uidNext
                val clientUidValidity = syncOptions.uidValidity

                // A changed UIDVALIDITY invalidates every cached uid; writing -1 as the last sync
                // time makes the next sync treat the cache as expired unless -1 is 0 or later than
                // now minus the cache duration.
                if (clientUidValidity != serverUidValidity) folderSyncOptionsDao.setLastSyncTime(INVALID_UID, folderId)
                else if (clientUidNext != serverUidNext) {
                    // The range starts one below the stored uidNext, so with a stored 120 and a
                    // server 125 it requests 119 to 125.
                    val changedMails = imapSyncApi.fetchMessagesByUidRange(folderId, clientUidNext - 1, serverUidNext)
                    val cachedItems = mergeWithStoredEntities(changedMails.toMutableList(), folderId)
                    mailDao.replaceMails(cachedItems, folderId)
                }

                val isSyncRequired = imapSyncApi.isSyncRequired()
                // A stored highestModSeq of -1 counts as unchanged, the same as equal values.
                val noModSeqUpdates = clientHighestModSeq == serverHighestModSeq || clientHighestModSeq == -1L

                // An empty list merges into a completed Completable, so no local mail changes are
                // applied; the server sync state is still saved below.
                if (isSyncRequired && noModSeqUpdates) mutableListOf<Completable>()
                else {
                    val processListSize = mailDao.countMailsInFolder(folderId)
                    val latestProcessList = imapSyncApi.fetchLatestMessages(folderId, processListSize)
                    if (latestProcessList.isNotEmpty()) {
                        val latestProcessMap: Map<String, MailEntity> = latestProcessList.associateBy { it.remoteId }
                        val forReplacement = mutableListOf<String>()
                        val forMove = mutableListOf<String>()
                        val forDeletion = mutableListOf<String>()
                        val forUnread = mutableListOf<String>()
                        val forBulkDelete = mutableListOf<String>()

                        cachedItems.forEach {
                            // A cached mail absent from the server's latest list is soft deleted
                            // and skips the flag and unread checks.
                            val mail = latestProcessMap[it.remoteId] ?: run {
                                forBulkDelete.add(it.remoteId)
                                return@forEach
                            }
                            if (it.flag != mail.flag) {
                                if (mail.flag == FLAG_DELETED) forDeletion.add(it.remoteId)
                                else forMove.add(it.remoteId)
                            }
                            if (it.unread != mail.unread) {
                                if (mail.unread == UNREAD) forUnread.add(it.remoteId)
                                else forReplacement.add(it.remoteId)
                            }
                        }
                        val operations = mutableListOf<Completable>()
                        if (forBulkDelete.isNotEmpty()) operations.add(mailDao.deleteMailsFromFolder(forBulkDelete, folderId))
                        if (forDeletion.isNotEmpty()) operations.add(mailDao.flagMails(forDeletion, folderId))
                        if (forMove.isNotEmpty()) operations.add(mailDao.unflagMails(forMove, folderId))
                        if (forUnread.isNotEmpty()) operations.add(mailDao.markAsRead(forUnread, folderId))
                        if (forReplacement.isNotEmpty()) operations.add(mailDao.markAsUnread(forReplacement, folderId))
                        operations
                    }
                    else mutableListOf(mailDao.deleteByFolder(folderId))
                }.also {
                    // The server state is saved before the returned Completable is subscribed, so
                    // it is stored even if the database operations later fail.
                    saveFolderSyncOptions(folderId, serverUidValidity, serverUidNext, serverHighestModSeq)
                }.let { Completable.merge(it) }
            } catch (e: Exception) {
                AppLogger.error(e, "Error in IMAP sync fun")
                Completable.error(e)
            }
        }

    // Keeps the local id of mails that are already stored in the folder.
    private fun mergeWithStoredEntities(
        responseItemList: MutableList<MailEntity>,
        folderId: String,
    ): MutableList<MailEntity> {
        val cached = mutableListOf<MailEntity>()
        mailDao.getMailsInFolder(responseItemList.map { it.remoteId }, folderId).associateBy { it.remoteId }.also { map ->
            responseItemList.forEach {
                val updatedItem = map[it.remoteId]
                // Reusing the local id lets the upsert replace the stored row instead of adding a
                // duplicate.
                if (updatedItem != null) cached.add(it.copy(localId = updatedItem.localId))
                else cached.add(it)
            }
        }
        return cached
    }

    override fun syncFolder(folderId: String, lastSyncTime: Long): Completable {
        // Deferring moves the expiry check to subscription time, so each subscriber reads the
        // current clock.
        return Completable.defer {
            if (isLastSyncExpired(lastSyncTime)) deleteMailsFromFolder(folderId)
            else syncFolderIncrementally(folderId)
        }
    }

    @Throws(NoConnectivityException::class, MessagingException::class)
    override fun getFolderSyncOptions(folderId: String): EntityFolderSyncOptions {
        return imapSyncApi.getFolderSyncOptions(folderId) ?: throw FolderNotFoundException()
    }

    companion object {
        private const val CACHED_EMAIL_COUNT_PER_FOLDER = 200
        private const val INVALID_UID = -1L
        private const val FLAG_DELETED = 1
        private const val UNREAD = 0
    }
}
