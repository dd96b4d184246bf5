/*
 * Moves messages from one folder to another, first in the local database and then on the server.
 * It then rewrites the local remote ids using the new ids the server returns. The completable
 * chain does the local move, posts a cache action on the EventBus and refreshes folder badge
 * counts. Only after those steps does it run the move request held in localOperation. Each
 * returned id is then matched to the original id at the same position, and every error is logged
 * before it is passed on.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import mail.actions.MailAction
import app.network.api.MailApi
import events.EventBus
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.utilities.badge.FoldersBadgeUtil
import com.sysabex.yaaniemail.utils.extensions.andThenAction
import io.reactivex.Completable
import io.reactivex.Single
import logging.AppLogger

open class MoveMessageOperation(
    mailApi: MailApi,
    private val database: YaaniMailDb,
    private val ids: List<String>,
    private val sourceFolderId: String,
    private val destinationFolderId: String,
    operationSource: OperationSource
) : MailActionCompletableSource {

    /**
     * Built once when the object is constructed; it is the server move request and emits the moved
     * messages' new ids.
     */
    protected open val localOperation: Single<List<String>> = mailApi.moveMessages(
        ids,
        sourceFolderId,
        destinationFolderId
    )
    /**
     * A destination whose folder type is TRASH produces a MoveToTrash action, which carries no
     * destination id. Any other destination produces a plain MoveMessages action.
     */
    protected open val cacheAction: MailAction.MoveMessages = if (MailFolder.folderTypeOf(destinationFolderId) != MailFolder.TRASH.folderType) {
        MailAction.MoveMessages(
            ids,
            sourceFolderId,
            destinationFolderId,
            operationSource
        )
    } else {
        MailAction.MoveToTrash(
            ids,
            sourceFolderId,
            operationSource
        )
    }

    /**
     * The local move, event and badge update all complete before the server request is subscribed.
     * A server failure therefore leaves the local move in place. doOnError only logs, so the error
     * still reaches the subscriber.
     */
    override val completable: Completable get() {
        return database.mailDao()
            .moveMailsBetweenFolders(
                ids,
                sourceFolderId,
                destinationFolderId
            )
            .andThenAction {
                EventBus.post(cacheAction)
            }
            .andThen(
                FoldersBadgeUtil.updateFolderBadgeCount(database.folderDao())
            )
            .andThen(localOperation)
            .flatMapCompletable { responseNewIds ->
                tryUpdateIdAndFolder(responseNewIds)
            }
            .doOnError {
                AppLogger.error(it, "Move Operation failed")
            }
    }

    /**
     * Ids are paired by position: with ids [a, b] and a response [x, y], the mail with id a is
     * updated to x and b to y.
     */
    private fun tryUpdateIdAndFolder(responseNewIds: List<String>): Completable {
        val dao = database.mailDao()
        val updateDbCompletableList = mutableListOf<Completable>()
        responseNewIds.forEachIndexed { newIdIndex, newId ->
            val oldId = ids[newIdIndex]

            val logMessage = operationLogMessage(oldId, newId)
            AppLogger.debug("---- $logMessage")

            // If a mail with the new id already exists in the destination folder, the lookup
            // succeeds and no replacement happens. Any error from the lookup instead falls through
            // to replaceRemoteId.
            val updateDbCompletable = dao.getMail(newId, destinationFolderId)
                .doOnSuccess {
                    AppLogger.debug("$logMessage" + "is skipped, since item is already exists.")
                }
                .ignoreElement()
                .onErrorResumeNext {
                    dao.replaceRemoteId(
                        oldId,
                        newId,
                        sourceFolderId,
                        destinationFolderId
                    ).doOnComplete {
                        AppLogger.debug("$logMessage" + "performed successfully.")
                    }.doOnError {
                        AppLogger.warning("$logMessage" + "failed.")
                    }
                }

            updateDbCompletableList.add(updateDbCompletable)
        }

        // All updates are merged, so the result fails on the first error. An empty response list
        // completes at once.
        return Completable.merge(updateDbCompletableList)
    }

    private fun operationLogMessage(currentId: String, newId: String): String {
        return "----Move Operation with id = $newId (oldId = $currentId) and folderId = $destinationFolderId (oldId = $sourceFolderId) "
    }

}
