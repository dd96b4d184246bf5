/*
 * Brings one mail folder up to date with the server, either by applying paged incremental diffs or
 * by clearing the folder locally so it gets fully re-synced. sync reads the folder's stored sync
 * options, then clears an invalidated folder or starts runSyncLoop. runSyncLoop resolves a last
 * sync time and pages through getDiff with proceedDiff, sharing an offset and a total count across
 * pages. Each page's message and folder diffs go to the database and the action repository, and
 * the backend time is then saved per folder and per account. The emitted Boolean is true exactly
 * when the folder's local messages were cleared for a full sync.
 */
package com.sysabex.yaaniemail.mails.maillist.operations.diff

import app.network.api.AccountApi
import app.network.api.MailApi
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.mails.maillist.repository.MailItemActionRepository
import com.sysabex.yaaniemail.model.DiffItem
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import logging.AppLogger
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.DateTimeUtils
import com.sysabex.yaaniemail.data.entities.EntityFolderSyncOptions
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import mapper.FolderTypeMapper
import org.koin.core.component.KoinComponent
import remote.MessagesDiffResult
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger

/**
 * Pagination state is created inside each runSyncLoop call, so separate sync calls never share
 * offsets or totals; the instance itself holds only its dependencies.
 */
class YaaniSyncOperation(
    private val accountId: String,
    private val mailApi: MailApi,
    private val accountApi: AccountApi,
    private val accountStorage: AccountStorage,
    private val database: YaaniMailDb,
    private val mailItemActionRepository: MailItemActionRepository,
    private val appConfigs: AppConfigRepository,
    private val dateTimeProvider: DateTimeProvider
) : CheckMsisdnMissingUseCase, KoinComponent {

    /**
     * The returned Single is cold, so nothing is read until it is subscribed. An invalidated
     * folder skips diffing entirely, and any other folder goes through the diff loop, seeded with
     * the account-level mail sync time.
     */
    override fun sync(folderId: String): Single<Boolean> {
        return Single.fromCallable {
            database.folderSyncOptionsDao().getByFolderId(folderId)
                .apply { Timber.d("EntityFolderSyncOptions retrieved: $this") }
                ?: EntityFolderSyncOptions(folderId, 0, false).apply {
                    Timber.d("Use the default EntityFolderSyncOptions because there is no record yet in database")
                }
        }
            .flatMap { folderSyncOptions ->
                when {
                    // Clears the folder's messages and mail list and resets the invalidated flag,
                    // in that order, then emits true.
                    folderSyncOptions.isInvalidated -> {
                        Timber.d("invalidate folder $folderId and trigger full sync")
                        logFolderFullSyncTrigger(folderId)
                            .andThen(getFolderSyncOptionsAction(folderId))
                            .toSingleDefault(true)

                    }
                    else -> {
                        // For example, lastSyncTime 0 gives false, so a later full sync for this
                        // folder records times but clears nothing and emits false.
                        val folderWasSyncedBefore = folderSyncOptions.lastSyncTime > 0
                        Timber.d("folder $folderId was synced $folderWasSyncedBefore before")
                        // A missing account mail sync time becomes 0L; resolveLastSyncTime then
                        // decides through syncTimeOrNull whether that value is usable.
                        rxSingle { accountStorage.getMailSyncTime(accountId) ?: 0L }
                            .flatMap { lastMailSyncTime ->
                                Timber.d("last mail sync time is $lastMailSyncTime")
                                runSyncLoop(folderId, lastMailSyncTime, folderWasSyncedBefore)
                            }
                    }
                }
            }
    }


    private fun runSyncLoop(
        folderId: String,
        initialLastSyncTime: Long,
        folderWasSyncedBefore: Boolean
    ): Single<Boolean> {
        // AtomicIntegers let the lambdas that run on each repeated subscription mutate them; fresh
        // instances per run mean each sync starts at offset 0 with an unknown total.
        val diffPaginationOffset = AtomicInteger(0)
        val totalDiffCount = AtomicInteger(0)

        return resolveLastSyncTime(initialLastSyncTime)
            .flatMap { lastSyncTimeState ->
                AppLogger.logWithPrefix(lastSyncTimeState, "state: ")
                when (lastSyncTimeState) {
                    is AccountSyncState.Found -> Single.defer {
                        requestDiff(lastSyncTimeState.value, diffPaginationOffset)
                    }
                        .map { messagesDiffResult -> messagesDiffResult to lastSyncTimeState.value }
                        .proceedDiff(folderId, diffPaginationOffset, totalDiffCount, folderWasSyncedBefore)
                    is AccountSyncState.NotFound -> accountApi.getServerTime().flatMap { resolvedTime ->
                        triggerFullSync(folderId, resolvedTime, folderWasSyncedBefore)
                    }
                }
            }
            .doOnSuccess { Timber.d("GetDiff operation completed") }
            .doOnError { Timber.e(it, "Unable to complete diff operation") }
    }

    // Applies diff pages until every page is processed or a full sync is needed.
    private fun Single<Pair<MessagesDiffResult.Success, Long>>.proceedDiff(
        folderId: String,
        diffPaginationOffset: AtomicInteger,
        totalDiffCount: AtomicInteger,
        folderWasSyncedBefore: Boolean
    ): Single<Boolean> {
        // Written by flatMap for each page and read by repeatUntil right after that page, so the
        // loop can stop when a page forced a full sync.
        var isDiffGapManageable = true
        return flatMap { (diffResult, lastSyncTime) ->
            if (totalDiffCount.get() == 0) {
                // Only the first page's totalCount is kept; later pages' counts are ignored. A
                // reported total of 0 leaves it at 0, so the next page would set it again.
                totalDiffCount.set(diffResult.totalCount)
            }
            // Too many pending changes makes diffing not worth it; after the full sync,
            // repeatUntil hits the same condition and stops.
            if (totalDiffCount.get() > appConfigs.maxTotalDiffCount()) {
                Timber.d("Total Diff Count is over limit ${appConfigs.maxTotalDiffCount()}")
                Timber.d("Triggering full sync and save new sync time")

                accountApi.getServerTime().flatMap { resolvedTime ->
                    triggerFullSync(folderId, resolvedTime, folderWasSyncedBefore)
                }
            } else {
                // Every page is compared against the same lastSyncTime, since the requested sync
                // time does not change between pages.
                isDiffGapManageable = isWithinDiffPeriod(lastSyncTime, diffResult)
                Timber.d("diff gap is manageable $isDiffGapManageable")
                if (isDiffGapManageable) {
                    applyDiff(diffResult, folderId)
                        .andThen(Single.just(false))
                } else {
                    // A gap that is too old clears the folder and records the page's backend time,
                    // so the next sync starts from there.
                    logFolderFullSyncTrigger(folderId)
                        .andThen(rxCompletable { saveFolderAndDiffSyncTime(folderId, diffResult.xBackendTime) })
                        .andThen(Single.just(true))
                }
            }
        }
            .repeatUntil {
                // Example with total 120 and page size 50: offset 0 < 70 moves to 50, and 50 < 70
                // moves to 100. Then 100 < 70 fails, so pages 0, 50 and 100 are fetched and cover
                // all 120 items.
                val gapMoreDiff =
                    diffPaginationOffset.get() < totalDiffCount.get() - appConfigs.diffPageSize()
                // The full-sync checks come before the paging check, so a page that caused a full
                // sync ends the loop even if more pages remain.
                val isSyncFinished = when {
                    totalDiffCount.get() > appConfigs.maxTotalDiffCount() -> {
                        val appConfigMaxTotal = appConfigs.maxTotalDiffCount()
                        Timber.d("Full sync needed: totalDiffCount (${totalDiffCount}) exceeds the limit ($appConfigMaxTotal)")
                        true
                    }
                    !isDiffGapManageable -> {
                        Timber.d("`Full sync needed: diff gap is not manageable")
                        true
                    }
                    gapMoreDiff -> {
                        // The offset is advanced before repeatUntil resubscribes, which is what
                        // makes the deferred request fetch the next page.
                        diffPaginationOffset.set(diffPaginationOffset.get() + appConfigs.diffPageSize())
                        Timber.d("More diffs to process. Updated diffPaginationOffset to $diffPaginationOffset")
                        false
                    }
                    else -> {
                        Timber.d("No more diffs to process")
                        true
                    }
                }
                Timber.d("GetDiff operation is repeating: ${!isSyncFinished}")
                // Returning true stops the repeat; lastOrError then emits only the final page's
                // Boolean and discards the false values of earlier pages.
                isSyncFinished
            }
            .lastOrError()
    }

    /**
     * A time from syncTimeOrNull takes precedence; otherwise the account's stored last sync time
     * is used, and NotFound results only if both are absent.
     */
    private fun resolveLastSyncTime(initialLastSyncTime: Long): Single<AccountSyncState> {
        return rxSingle {
            val lastSyncTime =
                syncTimeOrNull(initialLastSyncTime) ?: accountStorage.getLastSyncTime(accountId)
            if (lastSyncTime != null) {
                AccountSyncState.Found(lastSyncTime)
            } else {
                AccountSyncState.NotFound
            }
        }
    }

    /**
     * A Failure result is turned into an error, which fails runSyncLoop (logged there) and the
     * sync Single, and no sync time is saved for that page.
     */
    private fun requestDiff(lastSyncTime: Long, diffPaginationOffset: AtomicInteger): Single<MessagesDiffResult.Success> {
        AppLogger.info("requesting diff with last sync time = ${formatTime(lastSyncTime)}")
        return mailApi.getDiff(lastSyncTime, diffPaginationOffset.get(), appConfigs.diffPageSize())
            .flatMap { diffResult ->
                when (diffResult) {
                    is MessagesDiffResult.Success -> {
                        AppLogger.info("diff request success with last sync time = ${formatTime(lastSyncTime)} and offset = ${diffPaginationOffset.get()} and diffResult.xBackendTime = ${formatTime(diffResult.xBackendTime)}")
                        Single.just(diffResult)
                    }
                    is MessagesDiffResult.Failure -> Single.error(Throwable("Unable to fetch the diff"))
                }
            }
    }

    /**
     * Example: backend time 1000, last sync 400 and diff period 700 give an elapsed time of 600,
     * which is below 700, so the page is applied. An elapsed time equal to the period counts as
     * exceeding it.
     */
    private fun isWithinDiffPeriod(lastSyncTime: Long, diffResult: MessagesDiffResult.Success): Boolean {
        val elapsedTime = diffResult.xBackendTime - lastSyncTime
        val diffPeriod = appConfigs.diffPeriod()
        return (elapsedTime < diffPeriod).apply {
            if (this) {
                Timber.d("Elapsed time is within diff period $elapsedTime < $diffPeriod")
            } else {
                Timber.d("Elapsed time exceeds diff period $elapsedTime > $diffPeriod")
            }
        }
    }

    /**
     * concat runs the message actions and then the folder actions one after another. The sync
     * times are saved only after all of them complete, so a failed action leaves the previous
     * times in place.
     */
    private fun applyDiff(diffResult: MessagesDiffResult.Success, folderId: String): Completable {
        val diffItems = DiffItem.parse(diffResult.diffs)
        val messageDiffs = diffItems.filterIsInstance<DiffItem.MessageDiff>()
        val folderDiffs = diffItems.filterIsInstance<DiffItem.FolderDiff>()
        return Completable.concat(
            collapseDiffsPerKey(messageDiffs, folderId) + buildFolderActions(folderDiffs)
        ).andThen(rxCompletable { saveFolderAndDiffSyncTime(folderId, diffResult.xBackendTime) })
    }

    /**
     * Each folder diff maps to one Completable; none of them runs until applyDiff's concat
     * subscribes.
     */
    private fun buildFolderActions(folderActions: List<DiffItem.FolderDiff>): List<Completable> {
        return folderActions.map { folderAction ->
            Timber.i("Handling Folder Diff: $folderAction")
            when (folderAction) {
                is DiffItem.FolderDiff.Created -> createFolderEntity(folderAction)
                is DiffItem.FolderDiff.Deleted -> database.folderDao().delete(folderAction.folderId)
                is DiffItem.FolderDiff.Renamed -> database.folderDao()
                    .rename(folderAction.folderId, folderAction.newName)
            }
        }
    }

    /**
     * The server folder id becomes the string folderId and also selects the folder type through
     * FolderTypeMapper. The new row starts with sync token "0" and no unread messages.
     */
    private fun createFolderEntity(folderItem: DiffItem.FolderDiff.Created): Completable {
        return database.folderDao().insert(
            EntityFolder(
                id = 0,
                nameOnServer = folderItem.name,
                folderId = folderItem.id.toString(),
                parentFolderId = folderItem.parentId,
                syncToken = "0",
                unreadCount = 0,
                type = FolderTypeMapper.fromCode(folderItem.id)
            )
        )
    }

    /**
     * Grouping happens per message id across the whole page, so several changes to one message
     * collapse before any repository call is made.
     */
    private fun collapseDiffsPerKey(
        messageDiffs: List<DiffItem.MessageDiff>,
        folderId: String
    ): List<Completable> {

        // Per message: a delete wins, otherwise keep the latest diff of each kind.
        val latest = messageDiffs.groupBy { it.messageId }.flatMap { (_, changes) ->
            if (changes.any { it is DiffItem.MessageDiff.Deleted }) {
                // Example: Read at time 5, Flagged at time 6 and Deleted for the same message
                // leave only the Deleted. Without the Deleted, both Read and Flagged would be
                // kept.
                listOf(changes.first { it is DiffItem.MessageDiff.Deleted })
            } else {
                listOf(
                    if (database.messageDao().findById(changes.first().messageId) == null) {
                        changes.filterIsInstance<DiffItem.MessageDiff.Created>().maxByOrNull { it.timestamp }
                    } else null,
                    changes.filterIsInstance<DiffItem.MessageDiff.Read>()
                        .maxByOrNull { it.timestamp },
                    changes.filterIsInstance<DiffItem.MessageDiff.Flagged>()
                        .maxByOrNull { it.timestamp },
                    changes.filterIsInstance<DiffItem.MessageDiff.Moved>()
                        .maxByOrNull { it.timestamp },
                )
            }.filterNotNull()
        }

        val createDiffs = latest.filterIsInstance<DiffItem.MessageDiff.Created>()
        val readActions = latest.filterIsInstance<DiffItem.MessageDiff.Read>()
        val flaggedMessageActions = latest.filterIsInstance<DiffItem.MessageDiff.Flagged>()
        val deleteActions = latest.filterIsInstance<DiffItem.MessageDiff.Deleted>()
        val moveActions = latest.filterIsInstance<DiffItem.MessageDiff.Moved>()
        // The list order is the execution order under concat: creates, reads, flags, the delete
        // batch, and then moves last.
        return buildCreateActions(createDiffs) +
                buildReadActions(readActions, folderId) +
                buildFlagActions(flaggedMessageActions, folderId) +
                buildDeleteAction(deleteActions, folderId) +
                buildMoveActions(moveActions, folderId)
    }

    /**
     * Creates are grouped by the folder id carried in each diff rather than the synced folder,
     * giving one addMessagesToFolder call per folder.
     */
    private fun buildCreateActions(createDiffs: List<DiffItem.MessageDiff.Created>): List<Completable> {
        return createDiffs.groupBy(
            keySelector = DiffItem.MessageDiff.Created::folderId,
            valueTransform = DiffItem.MessageDiff.Created::messageId
        )
            .map { (folderId, messageIds) ->
                AppLogger.debug("Handling Create diff: folderId = $folderId, messageIds = $messageIds")
                mailItemActionRepository.addMessagesToFolder(messageIds, folderId.toString())
            }
    }

    private fun buildReadActions(
        readActions: List<DiffItem.MessageDiff.Read>,
        folderId: String
    ): List<Completable> {
        // The two repository calls take the folder id and the timestamp in different argument
        // positions, so keep their order when editing. The log runs at subscription, so it follows
        // execution order.
        return readActions.map { readDiff ->
            (if (readDiff.isRead) {
                mailItemActionRepository.markReadInFolder(
                    readDiff.messageId,
                    folderId,
                    dateTimeProvider.formatTime(readDiff.timestamp)
                )
            } else {
                mailItemActionRepository.markArchivedInFolder(
                    readDiff.messageId,
                    dateTimeProvider.formatTime(readDiff.timestamp),
                    folderId
                )
            })
                .doOnSubscribe {
                    AppLogger.debug("Handling Read diff: $readDiff")
                }
        }
    }

    private fun buildFlagActions(
        flaggedMessageActions: List<DiffItem.MessageDiff.Flagged>,
        folderId: String
    ): List<Completable> {
        // This log runs when the list is built, before any flag action executes.
        return flaggedMessageActions.map { flaggedDiff ->
            AppLogger.debug("Handling Flag diff: $flaggedDiff")
            when {
                !flaggedDiff.isFlagged -> mailItemActionRepository.updateMessageInFolder(
                    messageId = flaggedDiff.messageId,
                    localTimestamp = dateTimeProvider.formatTime(flaggedDiff.timestamp),
                    folderId = folderId
                )
                else -> mailItemActionRepository.markFlaggedInFolder(
                    flaggedDiff.messageId,
                    dateTimeProvider.formatTime(flaggedDiff.timestamp),
                    folderId
                )
            }
        }
    }

    /**
     * This always adds exactly one Completable, even with no deletes, in which case
     * updateMessagesInFolder receives an empty list.
     */
    private fun buildDeleteAction(deleteActions: List<DiffItem.MessageDiff.Deleted>, folderId: String) =
        deleteActions.map(DiffItem.MessageDiff.Deleted::messageId)
            .let { messageIds ->
                mailItemActionRepository.updateMessagesInFolder(messageIds, folderId)
                    .doOnSubscribe {
                        AppLogger.debug("Handling Delete diffs: messageIds = $messageIds")
                    }
            }

    /**
     * The folder being synced is passed as the move's source, and the target comes from the diff.
     */
    private fun buildMoveActions(moveActions: List<DiffItem.MessageDiff.Moved>, folderId: String) =
        moveActions.map { moveDiff ->
            mailItemActionRepository.moveMessage(moveDiff.messageId, folderId, moveDiff.targetFolderId)
                .doOnSubscribe {
                    AppLogger.debug("Handling Move diff: $moveDiff")
                }
        }

    /**
     * The folder time is written before the account time; if the second write fails, the folder
     * already has the new time.
     */
    private suspend fun saveFolderAndDiffSyncTime(folderId: String, xBackendTime: Long) {
        saveFolderSyncTime(folderId, xBackendTime)
        saveMailSyncTime(
            xBackendTime
        )
    }

    private suspend fun saveMailSyncTime(xBackendTime: Long) {
        Timber.d("saving new mail sync time = ${formatTime(xBackendTime)} for account $accountId")
        accountStorage.saveMailSyncTime(accountId, xBackendTime)
    }

    /**
     * Only folderId and lastSyncTime are set; the invalidated flag takes the constructor's
     * default.
     */
    private suspend fun saveFolderSyncTime(folderId: String, xBackendTime: Long) {
        Timber.d("saving new folder sync time to DB time = ${formatTime(xBackendTime)} folder = $folderId")
        database.folderSyncOptionsDao().save(
            EntityFolderSyncOptions(
                folderId = folderId,
                lastSyncTime = xBackendTime
            )
        )
    }

    /**
     * Times are saved first, then updateAfterFullSync runs. Local content is cleared only for
     * folders synced before, since a never-synced folder has nothing to clear.
     */
    private fun triggerFullSync(
        folderId: String,
        xBackendTime: Long,
        folderWasSyncedBefore: Boolean
    ): Single<Boolean> {
        return rxCompletable { saveFolderAndDiffSyncTime(folderId, xBackendTime) }
            .andThen(getFolderSyncOptionsSave(folderId))
            .andThen(
                when {
                    folderWasSyncedBefore -> logFolderFullSyncTrigger(folderId).andThen(Single.just(true))
                    else -> Single.just(false)
                }
            )
    }

    private fun getFolderSyncOptionsSave(folderId: String): Completable =
        database.folderSyncOptionsDao().updateAfterFullSync(folderId)

    private fun getFolderSyncOptionsAction(folderId: String): Completable =
        database.folderSyncOptionsDao().resetInvalidated(folderId)


    /**
     * The messages are deleted before the mail list is cleared; clearFolderAction is built up
     * front but runs only after the delete completes.
     */
    private fun logFolderFullSyncTrigger(folderId: String): Completable {
        val clearFolderAction = database.mailListDao().clearFolder(folderId)
        return database.messageDao().deleteByFolderId(folderId)
            .andThen(clearFolderAction)
            .doOnSubscribe {
                Timber.d("Triggering full folder sync by deleting folder $folderId")
            }
    }

    /**
     * Times here are epoch seconds, so they are scaled to milliseconds for formatting.
     */
    private fun formatTime(epochSeconds: Long): String {
        return DateTimeUtils.format(epochSeconds * 1000, "yyyy-MM-dd HH:mm:ss")
    }
}
