/*
 * Resets badge-related folder data from the DAO. It loads all folder ids, calls deleteFolder for
 * each folder whose badge type is unread count, and calls clearFolderContent for each folder whose
 * badge type is total count. These tasks run one after another, and failure or completion is
 * logged.
 */
package com.sysabex.yaaniemail.utilities.badge

import com.sysabex.yaaniemail.data.enums.MailFolder
import app.data.dao.FolderDao
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.concatAll
import io.reactivex.schedulers.Schedulers
import logging.AppLogger

object FoldersBadgeUtil {

    /**
     * Shared across calls; newThread starts a new thread for each subscription instead of reusing
     * a pool.
     */
    private val scheduler: Scheduler = Schedulers.newThread()

    fun updateFolderBadgeCount(foldersDao: FolderDao): Completable {
        return foldersDao.getFolderIds()
            .subscribeOn(scheduler)
            .flatMapCompletable { folderIds: List<String> ->
                val deletionTasks: MutableList<CompletableSource> = ArrayList()
                val unreadFolderIds = folderIds.filter { folderId ->
                    MailFolder.Companion.getBadgeType(folderId) == MailFolder.BadgeType.UNREAD_MAIL_COUNT
                }
                AppLogger.debug("Unread count badge folder ids: " + unreadFolderIds + ", size: " + unreadFolderIds.size)
                for (folderId in unreadFolderIds) {
                    deletionTasks.add(foldersDao.deleteFolder(folderId))
                }
                val totalFolderIds = folderIds.filter { folderId ->
                    MailFolder.Companion.getBadgeType(folderId) == MailFolder.BadgeType.TOTAL_MAIL_COUNT
                }
                AppLogger.debug("Total mail count badge folder ids: " + totalFolderIds + ", size: " + totalFolderIds.size)
                for (folderId in totalFolderIds) {
                    deletionTasks.add(foldersDao.clearFolderContent(folderId))
                }
                // concatAll subscribes to each task only after the previous one completes, so
                // unread-folder tasks run first. An error stops the remaining tasks and reaches
                // doOnError, and an empty list completes at once.
                deletionTasks.concatAll()
            }
            .doOnError { error ->
                AppLogger.e(
                    error,
                    "Folder badge update failed"
                )
            }
            .doOnComplete { AppLogger.info("Folder badge count updated.") }
    }
}
