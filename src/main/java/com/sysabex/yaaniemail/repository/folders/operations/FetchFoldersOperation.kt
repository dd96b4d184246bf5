/*
 * Downloads the server's folder list, appends a locally built outbox folder, saves the result and
 * then refreshes the folder badge counts. Data moves from getFolders through mergeWithOutbox and
 * saveFolders to FoldersBadgeUtil. Each step starts only after the previous one finishes, so the
 * badge update reads the newly saved rows. A failure at any step is logged and still reaches the
 * subscriber.
 */
package com.sysabex.yaaniemail.repository.folders.operations

import app.network.api.FolderApi
import io.reactivex.Completable
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.utilities.badge.FoldersBadgeUtil
import com.sysabex.yaaniemail.utils.extensions.currentClassName
import app.data.dao.FolderDao
import timber.log.Timber
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class FetchFoldersOperation(private val folderApi: FolderApi,
                            private val foldersDao: FolderDao) {
    private fun createOutboxFolder(): EntityFolder {
        // The outbox never comes from the server. It is built here with a fixed id and name (the id
        // that MailListViewModel.isOutboxFolder reads; an empty id is the drawer's add-folder row)
        // and the OUTBOX type.
        return EntityFolder(id = "com.sysabex.yaaniemail.outbox", name = "com.sysabex.yaaniemail.outbox", folderType = MailFolder.OUTBOX.folderType)
    }

    private fun buildFolderMerger(): Function<List<EntityFolder>, List<EntityFolder>> {
        return Function { mergeWithOutbox(it) }
    }

    /**
     * Server folders keep their order and the outbox always comes last. An empty server list
     * yields just the outbox.
     */
    private fun mergeWithOutbox(remoteFolders: List<EntityFolder>): List<EntityFolder> {
        val list = mutableListOf<EntityFolder>()
        val outboxFolder = createOutboxFolder()

        list.addAll(remoteFolders)
        list.add(outboxFolder)

        return list
    }

    /**
     * Masks folder name to print to logs
     */
    private fun String.maskFolderName() =
            when (length) {
                // Keeps the first and last characters and puts length minus one stars between
                // them, so "Inbox" (5) becomes "I****x". A single character becomes "*".
                0 -> ""
                1 -> "*"
                else -> replaceRange(1, this.length - 1, "*".repeat(this.length - 1))
            }

    private fun saveFolders(data: List<EntityFolder>): Completable {
        Timber.i("Received ${data.size} number for folders from rest response.")
        Timber.d("FolderName: ${data.map { "${it.name.maskFolderName()} FolderId: ${it.id}" }} ")
        // fromAction holds back the DAO writes until subscription, and they then run on the io
        // scheduler.
        return Completable.fromAction {
            // Every stored copy has mailCount reset to "0". saveFolderTypes receives the original
            // list, not the copies.
            foldersDao.updateFolders(data.map { it.copy(mailCount = "0") })
            MailFolder.saveFolderTypes(data)
        }.doOnComplete { Timber.i("Folders wiped and new values inserted.") }
                .subscribeOn(Schedulers.io())
    }

    fun asCompletable(): Completable = folderApi.getFolders()
            .map(buildFolderMerger())
            .flatMapCompletable { saveFolders(it) }
            .andThen(FoldersBadgeUtil.updateFolderBadgeCount(foldersDao))
            .doOnComplete { Timber.d("${this.currentClassName} successfully finished!") }
            .doOnError { Timber.e(it, "${this.currentClassName} failed") }
}
