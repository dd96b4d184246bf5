/*
 * Saves a local draft to the server and brings the local copy in line with the id the server
 * returns. The id-based entry point loads the draft's details from the drafts folder and passes
 * them to the details-based one. That one saves the draft, relinks the local list item to the
 * returned id, deletes the stored details and fetches the server's copy, then refreshes folder
 * badges and posts a refresh event. Failures in that save path are logged and then swallowed, so
 * its callers see completion.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.utilities.badge.FoldersBadgeUtil
import app.network.api.MailApi
import events.MailListEvents
import events.EventBus
import logging.AppLogger

class SendDraftOperation(private val mailApi: MailApi, private val database: YaaniMailDb) {

    private fun createDraftAction(): Completable {
        // Wrapping the post in fromAction delays it until subscription, so in the chain it fires
        // only after the badge update completes.
        return Completable.fromAction {
            runDraftAction()
        }
    }

    private fun runDraftAction() {
        EventBus.post(MailListEvents.Refresh)
    }

    private fun addNewRemoteIdToLocalDraftMailListItem(
        localMessageId: String,
        newRemoteIdFromRestResponse: String
    ): Completable {
        return database.mailDao().getMailByLocalId(localMessageId)
            .flatMapCompletable { mailEntity: MailEntity? ->
                if (mailEntity != null && mailEntity.remoteId != newRemoteIdFromRestResponse) {
                    AppLogger.info("Existing remoteId is ${mailEntity.remoteId}, converting it to $newRemoteIdFromRestResponse")
                    database.mailDao().linkRemoteId(mailEntity.localId, newRemoteIdFromRestResponse)
                } else Completable.fromAction { AppLogger.info("Ignoring addNewRemoteIdToLocalDraftMailListItem because remoteId didn't changed") }
            }
            .doOnSubscribe { AppLogger.info("Setting $localMessageId to new remoteId of $newRemoteIdFromRestResponse") }
            .doOnComplete { AppLogger.info("addNewRemoteIdToLocalDraft success") }
            .doOnError { e -> AppLogger.error(e, "addNewRemoteIdToLocalDraft failed") }
    }

    /**
     * The details are fetched under the id returned by saveDraft, so the fetch uses the server's id
     * rather than the local one.
     */
    private fun downloadMessageDetails(
        remoteMessageId: String,
        folderId: String
    ): Completable = DownloadMessageDetailsOperation(
        mailApi,
        database.messageDetailsDao(),
        database.mailDao(),
        database.calendarItemDao(),
        listOf(remoteMessageId),
        folderId
    ).asCompletable()

    /**
     * Steps run strictly in order: the detail row under the local id is deleted before the
     * server's copy is fetched under the new id. onErrorComplete turns any failure, including a
     * failed save, into completion after logging, so nothing after the failed step runs.
     */
    fun getOperationExecutable(details: EntityMessageDetails) =
        Single.just(ComposeEntity.Converter.fromDetails(details))
            .flatMap { composeEntity -> mailApi.saveDraft(composeEntity) }
            .flatMapCompletable { newRemoteIdFromRestResponse ->
                addNewRemoteIdToLocalDraftMailListItem(details.id, newRemoteIdFromRestResponse)
                    .andThen(
                        database.messageDetailsDao().deleteDetail(
                            details.id,
                            details.folderId
                        )
                    )
                    .andThen(
                        downloadMessageDetails(
                            newRemoteIdFromRestResponse,
                            details.folderId
                        )
                    )
            }
            .andThen(FoldersBadgeUtil.updateFolderBadgeCount(database.folderDao()))
            .andThen(createDraftAction())
            .doOnComplete { AppLogger.info("saving draft message with local id ${details.id} completed") }
            .doOnError { e -> AppLogger.error(e, "saving draft message with local id ${details.id} failed") }
            .onErrorComplete()

    fun getOperationExecutable(localMessageId: String): Completable {
        val draftsFolderId = MailFolder.remoteName(MailFolder.DRAFTS)
        // When the details come back as null, the chain completes without saving anything.
        return database.messageDetailsDao().getDetailInFolder(localMessageId, folderId = draftsFolderId)
            .flatMapCompletable { details: EntityMessageDetails? ->
                details?.let { getOperationExecutable(it) } ?: Completable.complete()
            }
    }
}
