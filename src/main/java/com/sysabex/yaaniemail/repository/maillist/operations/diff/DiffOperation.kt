/*
 * Brings one folder's local mail cache up to date from server change lists (diffs). It pages
 * through the diffs and, for each page, either applies the changes or wipes the folder so it is
 * reloaded in full. syncFolder drives the work: it makes a deferred fetchDiffs request per page,
 * hands the result to applyDiffs or fullSync, and uses repeatUntil to advance the page offset,
 * which lives in closure variables. applyDiffs collapses the message diffs of each message, turns
 * every kind of change into repository or DAO Completables and runs them one after another. A
 * folder sync time is stored after a successful apply, when that apply is allowed to save it, and
 * after a wipe.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.diff

import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.entities.EntityFolderSyncOptions
import com.sysabex.yaaniemail.data.models.DiffItemModel
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.model.DiffItem
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.maillist.repository.MailItemActionRepository
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.formatMillis
import app.network.api.MailApi
import logging.AppLogger
import org.koin.core.component.KoinComponent

/**
 * Implements MailSyncSource, but only syncFolder works; getFolderSyncOptions always throws.
 */
class DiffOperation(
    private val mailApi: MailApi,
    private val database: YaaniMailDb,
    private val mailItemActionRepository: MailItemActionRepository,
    private val appConfigs: AppConfigRepository,
    private val dateTimeProvider: DateTimeProvider,
) : MailSyncSource,
    KoinComponent {

    /**
     * Converts epoch seconds to milliseconds before formatting, so 1_700_000_000 becomes
     * 1_700_000_000_000 ms; it is used only for log text.
     */
    private fun toReadableTime(seconds: Long): String {
        return (seconds * 1000L).formatMillis("yyyy-MM-dd HH:mm:ss")
    }

    /**
     * Builds one Completable per folder diff and calls the DAOs while the list is built, so the
     * "Handling Folder Diff" log is written at that point, not when the work runs.
     */
    private fun folderDiffActions(folderDiffs: List<DiffItem.FolderDiffItem>): List<Completable> {
        return folderDiffs.map { folderDiff: DiffItem.FolderDiffItem ->
            AppLogger.info("Handling Folder Diff: $folderDiff")
            // A Delete diff calls hideFolder rather than removing the row; a Rename passes the new
            // name to renameFolder for the same id.
            when (folderDiff) {
                is DiffItem.FolderDiffItem.Create -> createFolderAction(folderDiff)
                is DiffItem.FolderDiffItem.Delete -> database.folderDao().hideFolder(folderDiff.id)
                is DiffItem.FolderDiffItem.Rename -> database.folderDao().renameFolder(
                    folderId = folderDiff.id,
                    folderName = folderDiff.newName,
                )
            }
        }
    }

    /**
     * Receives the collapsed list, which may contain nulls, but each filterIsInstance call drops
     * them, so every action builder gets only non-null diffs of its own kind.
     */
    private fun messageDiffActions(
        messageDiffs: List<DiffItem.MessageDiffItem>,
        folderId: String,
    ): List<Completable> {
        val collapsedMessageDiffs 
            = collapseMessageDiffs(messageDiffs)

        val allCreateMessageDiffs 
            = collapsedMessageDiffs.filterIsInstance<DiffItem.MessageDiffItem.Create>()
        val createDiffs 
            = createMessagesByFolder(allCreateMessageDiffs)

        val allReadMessageDiffItems 
            = collapsedMessageDiffs.filterIsInstance<DiffItem.MessageDiffItem.Read>()
        val readDiffs 
            = readMessageActions(allReadMessageDiffItems, folderId)

        val allFlagMessageDiffItems 
            = collapsedMessageDiffs.filterIsInstance<DiffItem.MessageDiffItem.Flag>()
        val flagDiffs 
            = flagMessageActions(allFlagMessageDiffItems)

        val allDeleteMessageDiffItems 
            = collapsedMessageDiffs.filterIsInstance<DiffItem.MessageDiffItem.Delete>()

        val deleteDiffs 
            = deleteMessageActions(allDeleteMessageDiffItems)

        val allMoveMessageDiffs: List<DiffItem.MessageDiffItem.Move> 
            = collapsedMessageDiffs.filterIsInstance<DiffItem.MessageDiffItem.Move>()
        val moveActions 
            = moveMessageActions(allMoveMessageDiffs)

        // The deletes are one Completable, so the + adds it to the list as a single element;
        // concat in applyDiffs then runs the groups in this order: creates, reads, flags, deletes,
        // moves.
        return createDiffs + readDiffs + flagDiffs + deleteDiffs + moveActions
    }

    /**
     * Takes its times in epoch seconds and compares them with appConfigs.cacheDurationSeconds, so
     * it returns true only while less than that limit has passed.
     */
    private fun isWithinDiffPeriod(
        lastSyncTime: Long,
        currentTime: Long,
    ): Boolean {
        val elapsedTime: Long = currentTime - lastSyncTime
        val limit: Long = appConfigs.cacheDurationSeconds
        // The limit is strict. With a limit of 3600, last 1000 and current 4000, the elapsed time
        // is 3000, which is inside the period; an elapsed time of exactly 3600 is outside it.
        val isWithinPeriod: Boolean = elapsedTime < limit

        when {
            isWithinPeriod -> AppLogger.debug(
                message = "Elapsed time is within diff period $elapsedTime < $limit",
            )
            else -> AppLogger.debug(
                message = "Elapsed time exceeds diff period $elapsedTime > $limit",
            )
        }

        return isWithinPeriod
    }

    /**
     * Groups the creates by the folderId carried in each diff, not by the folder being synced, and
     * makes one loadMessages call per group. For example, (m1, 3), (m2, 3) and (m5, 7) lead to two
     * loads: ["m1", "m2"] into "3" and ["m5"] into "7".
     */
    private fun createMessagesByFolder(createDiffs: List<DiffItem.MessageDiffItem.Create>): List<Completable> {
        return createDiffs
            .groupBy { it.folderId }
            .map { (folderId: Int, diffs: List<DiffItem.MessageDiffItem.Create>) ->
                val messageIds: List<String> = diffs.map { it.messageId }
                AppLogger.debug(
                    message = "Handling Create diff: " +
                        "folderId = $folderId, messageIds = $messageIds",
                )
                // The diff carries an Int folder id, while the repository takes a String.
                val destinationFolderId: String = folderId.toString()
                mailItemActionRepository.loadMessages(
                    messageIds = messageIds,
                    folderId = destinationFolderId,
                )
            }
    }

    /**
     * Builds one move per diff; the log is written only when the move is subscribed.
     */
    private fun moveMessageActions(
        moveDiffs: List<DiffItem.MessageDiffItem.Move>,
    ): List<Completable> {
        return moveDiffs.map { messageDiff: DiffItem.MessageDiffItem.Move ->
            mailItemActionRepository.moveMessage(
                messageId = messageDiff.messageId,
                targetFolderId = messageDiff.targetFolderId,
            ).doOnSubscribe {
                AppLogger.debug(message = "Handling Move diff: $messageDiff")
            }
        }
    }

    // A delete supersedes every other diff of the same message; otherwise only the latest diff of each kind is kept.
    private fun collapseMessageDiffs(
        messageDiffs: List<DiffItem.MessageDiffItem>,
    ): List<DiffItem.MessageDiffItem?> {
        // Works per messageId, and the flattened result keeps the order in which messages first
        // appear.
        return messageDiffs
            .groupBy { diff: DiffItem.MessageDiffItem -> diff.messageId }
            .flatMap { (_, messageFlows: List<DiffItem.MessageDiffItem>) ->
                val finalFlows: List<DiffItem.MessageDiffItem?>
                // If a message has more than one Delete, only the first one in list order is kept.
                val deleteMessage = messageFlows
                    .firstOrNull { it is DiffItem.MessageDiffItem.Delete }

                // For example, if m1 has Read at time 5, Read at time 9 and Flag at time 7, the
                // result is Read 9, Flag 7 and nulls for Create and Move; adding a Delete would
                // leave that Delete alone.
                if (deleteMessage != null) {
                    finalFlows = listOf(deleteMessage)
                } else {
                    val createMessage = messageFlows
                        .filterIsInstance<DiffItem.MessageDiffItem.Create>()
                        .maxByOrNull { it.actionTime }

                    val readMessage = messageFlows
                        .filterIsInstance<DiffItem.MessageDiffItem.Read>()
                        .maxByOrNull { it.actionTime }

                    val flagMessage = messageFlows
                        .filterIsInstance<DiffItem.MessageDiffItem.Flag>()
                        .maxByOrNull { it.actionTime }

                    val moveMessage = messageFlows
                        .filterIsInstance<DiffItem.MessageDiffItem.Move>()
                        .maxByOrNull { it.actionTime }

                    // A kind with no diffs adds a null here, so each message without a delete
                    // always yields four entries.
                    finalFlows = listOf(
                        createMessage,
                        readMessage,
                        flagMessage,
                        moveMessage,
                    )
                }

                finalFlows
            }
    }

    /**
     * Logs and stores the time synchronously, by a direct DAO call with no Completable, so it runs
     * inside the doOnComplete callback that calls it.
     */
    private fun saveSyncTime(
        folderId: String,
        lastSyncTime: Long,
    ) {
        val readableTime: String = toReadableTime(lastSyncTime)
        AppLogger.debug(
            message = "Diff Operation is success, saving sync time = $readableTime folder = $folderId",
        )

        // The row holds only folderId and lastSyncTime; any stored options of that folder are
        // passed to saveSyncOptions together with the new time.
        database.folderSyncOptionsDao().saveSyncOptions(
            EntityFolderSyncOptions(
                folderId = folderId,
                lastSyncTime = lastSyncTime,
            ),
        )
    }

    /**
     * Picks the repository call from isFlagged and turns the diff's epoch-second actionTime into a
     * time value through dateTimeProvider.
     */
    private fun flagMessageActions(
        flagDiffs: List<DiffItem.MessageDiffItem.Flag>,
    ): List<Completable> {
        return flagDiffs.map { flagDiff: DiffItem.MessageDiffItem.Flag ->
            AppLogger.debug(message = "Handling Flag diff: $flagDiff")

            // The choice is made, and the repository call is made, while the list is built; only
            // the Completable it returns runs later.
            when {
                flagDiff.isFlagged -> mailItemActionRepository.updateActionTime(
                    messageId = flagDiff.messageId,
                    actionTime = dateTimeProvider.fromEpochSeconds(flagDiff.actionTime),
                )
                else -> mailItemActionRepository.updateActionFlag(
                    messageId = flagDiff.messageId,
                    actionTime = dateTimeProvider.fromEpochSeconds(flagDiff.actionTime),
                )
            }
        }
    }

    /**
     * Unlike flags, reads also pass the folder being synced, and their log is written on
     * subscribe.
     */
    private fun readMessageActions(
        readDiffs: List<DiffItem.MessageDiffItem.Read>,
        folderId: String,
    ): List<Completable> {
        return readDiffs.map { messageDiff: DiffItem.MessageDiffItem.Read ->
            val completable: Completable = when {
                messageDiff.isRead -> mailItemActionRepository.updateFolderAction(
                    messageId = messageDiff.messageId,
                    actionTime = dateTimeProvider.fromEpochSeconds(messageDiff.actionTime),
                    folderId = folderId,
                )
                else -> mailItemActionRepository.updateFolderFlag(
                    messageId = messageDiff.messageId,
                    actionTime = dateTimeProvider.fromEpochSeconds(messageDiff.actionTime),
                    folderId = folderId,
                )
            }

            completable.doOnSubscribe { AppLogger.debug(message = "Handling Read diff: $messageDiff") }
        }
    }

    /**
     * Sends all delete ids in one call; the call is made even when the list is empty.
     */
    private fun deleteMessageActions(
        deleteDiffs: List<DiffItem.MessageDiffItem.Delete>,
    ): Completable {
        val messageIds: List<String> = deleteDiffs.map { it.messageId }
        return mailItemActionRepository.runActionOnMessages(
            messageIds = messageIds,
        ).doOnSubscribe {
            AppLogger.debug(message = "Handling Delete diffs: messageIds = $messageIds")
        }
    }

    /**
     * Asks for one page of at most appConfigs.batchLimit diffs after sinceTime, starting at the
     * given offset.
     */
    fun fetchDiffs(
        sinceTime: Long,
        diffPaginationOffset: Int,
    ): Single<DiffItemModel> {
        return mailApi.getUpdatedMessages(
            sinceTime = sinceTime,
            offset = diffPaginationOffset,
            limit = appConfigs.batchLimit,
        )
    }

    /**
     * Runs instead of applying diffs and stores lastDiffTime as the new sync time, so the next
     * sync starts from there.
     */
    fun fullSync(
        folderId: String,
        lastDiffTime: Long,
    ): Completable {
        return deleteMailsFromFolder(
            folderId = folderId,
            lastSyncTime = lastDiffTime,
        )
    }

    /**
     * The stored sync time moves on only if every action in the page completes; an error stops the
     * concat chain before doOnComplete runs.
     */
    private fun applyDiffs(
        diffItemModel: DiffItemModel,
        folderId: String,
        saveLastIterationTime: Boolean,
    ): Completable {
        // Converts the raw responses into typed diffs; message and folder diffs are then split
        // with filterIsInstance.
        val diffItems: List<DiffItem> = DiffItem.mapResponses(diffItemModel.diffItemResponse)

        val actions: List<Completable> = messageDiffActions(
            messageDiffs = diffItems.filterIsInstance<DiffItem.MessageDiffItem>(),
            folderId = folderId,
        ) + folderDiffActions(
            folderDiffs = diffItems.filterIsInstance<DiffItem.FolderDiffItem>(),
        )

        // concat subscribes to each action only after the previous one completes, so the message
        // changes finish before the folder changes start.
        return Completable.concat(actions).doOnComplete {
            when {
                saveLastIterationTime -> saveSyncTime(
                    folderId = folderId,
                    lastSyncTime = diffItemModel.lastDiffTime,
                )
            }
        }
    }

    /**
     * Returns a cold Completable; the three variables below are shared by every subscription and
     * every repetition of it.
     */
    override fun syncFolder(
        folderId: String,
        lastSyncTime: Long,
    ): Completable {
        // Set from the first page that reports a non-zero count, and never changed after that.
        var totalDiffCount = 0
        var diffPaginationOffset = 0
        var saveLastIterationTime = false
        val lastSyncTimeReadableForLog: String = toReadableTime(lastSyncTime)

        // With defer, the request is rebuilt each time repeatUntil subscribes again, so the
        // updated diffPaginationOffset is read; without it every page would use the first offset.
        return Single.defer {
            // Zero means the folder has no recorded sync, so the current epoch second is used as
            // the start point instead.
            val actualLastSyncTime: Long = when (lastSyncTime) {
                0L -> null
                else -> lastSyncTime
            } 
                ?: AppLogger.debug("Last sync time is missing").let {
                    dateTimeProvider.now().toEpochSecond()
                }

            fetchDiffs(
                sinceTime = actualLastSyncTime,
                diffPaginationOffset = diffPaginationOffset,
            )
        }
            .doOnSubscribe {
                AppLogger.debug(
                    message = "Requesting diff with lastSyncTime $lastSyncTimeReadableForLog",
                )
            }
            .flatMapCompletable { diffItemModel: DiffItemModel ->
                if (totalDiffCount == 0) {
                    // The total from the first page decides how many pages are requested.
                    totalDiffCount = diffItemModel.totalDiffCount
                }

                when {
                    // A total above appConfigs.pageSize wipes the folder instead of applying this
                    // page.
                    diffItemModel.totalDiffCount > appConfigs.pageSize -> {
                        AppLogger.debug(
                            message = "Total Diff Count is over " +
                                "limit (${appConfigs.batchLimit}), Triggering full sync",
                        )

                        fullSync(
                            folderId = folderId,
                            lastDiffTime = diffItemModel.lastDiffTime,
                        )
                    }
                    else -> {
                        // A total that fits in one batch allows the first page to save its time.
                        // With larger totals, the first page does not save, and every later page
                        // does, because repeatUntil sets the flag.
                        if (totalDiffCount <= appConfigs.batchLimit) {
                            saveLastIterationTime = true
                        }

                        // A folder never synced was asked from the current time, as above, so
                        // its diff is within the period and the mails just listed stay.
                        if (isWithinDiffPeriod(
                                lastSyncTime = lastSyncTime.takeIf { it != 0L } ?: diffItemModel.lastDiffTime,
                                currentTime = diffItemModel.lastDiffTime
                            )
                        ) {
                            applyDiffs(
                                diffItemModel = diffItemModel,
                                folderId = folderId,
                                saveLastIterationTime = saveLastIterationTime,
                            )
                        } else {
                            fullSync(
                                folderId = folderId,
                                lastDiffTime = diffItemModel.lastDiffTime,
                            )
                        }
                    }
                }
            }
            .repeatUntil {
                AppLogger.debug(
                    message = "GetDiff operation is repeating for next iteration",
                )

                // Example: with a total of 250 and a batch limit of 100, offsets 0, 100 and 200
                // are requested. At offset 200 the check 200 ≤ 150 fails and the loop stops. A
                // total of 0 stops after the first page.
                val isFullDiffLoaded: Boolean = totalDiffCount != 0 &&
                    diffPaginationOffset <= totalDiffCount - appConfigs.batchLimit

                // Returning true stops the repetition; otherwise the next page is requested.
                when {
                    !isFullDiffLoaded -> {
                        true
                    }
                    else -> {
                        // Moves the offset by one batch for the next request made through defer.
                        diffPaginationOffset += appConfigs.batchLimit
                        saveLastIterationTime = true
                        false
                    }
                }
            }
            .doOnComplete {
                AppLogger.debug("GetDiff operation completed")
                // Only the offset is reset; totalDiffCount and saveLastIterationTime keep their
                // values for any later subscription to the same Completable.
                diffPaginationOffset = 0
            }
            .doOnError { e: Throwable ->
                AppLogger.e(
                    throwable = e,
                    message = "Unable to complete diff operation",
                )
            }
    }

    /**
     * folderType comes from id.toInt(), so a folder id that is not numeric throws
     * NumberFormatException when the action is built.
     */
    private fun createFolderAction(createFolder: DiffItem.FolderDiffItem.Create): Completable {
        // A new folder starts with zero children, zero unread and a mail count of "0" until its
        // contents are loaded.
        val entity = EntityFolder(
            children = 0,
            id = createFolder.id,
            mailCount = "0",
            name = createFolder.name,
            unread = 0,
            folderType = createFolder.id.toInt(),
        )
        return database.folderDao().insertFolder(entity)
    }

    /**
     * Removes the folder's mails and then its message details, and stores the sync time only if
     * both deletions complete.
     */
    private fun deleteMailsFromFolder(
        folderId: String,
        lastSyncTime: Long,
    ): Completable {
        val deleteFolderEntries: Completable = database.messageDetailsDao().deleteFolderDetails(folderId)
        // andThen starts the details deletion only after the mail deletion completes; the details
        // Completable is created earlier, on the line above.
        return database.mailDao().deleteByFolder(folderId).andThen(
            deleteFolderEntries
        ).doOnComplete {
            saveSyncTime(
                folderId = folderId,
                lastSyncTime = lastSyncTime,
            )
        }.doOnSubscribe {
            AppLogger.debug(message = "Triggering full folder sync by deleting folder $folderId")
        }
    }

    /**
     * Always throws, whatever the folderId.
     */
    override fun getFolderSyncOptions(folderId: String): EntityFolderSyncOptions {
        throw UnsupportedOperationException()
    }
}
