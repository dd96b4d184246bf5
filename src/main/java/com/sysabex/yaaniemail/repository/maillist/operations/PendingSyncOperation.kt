/*
 * Replays changes that were queued locally for one mail folder against the server, plus any
 * pending calendar invite answers. Each private builder reads pending rows from a database DAO,
 * drops empty results, and wraps the rows in a batched operation's Completable.
 * collectPendingOperations puts these builders in a fixed order, and
 * getPendingSyncOperationExecutable concatenates them so each stage starts only after the previous
 * one completes. Every builder turns all errors except NoConnectivityException into completion, so
 * a failing category lets later ones run, but a lost connection ends the whole chain.
 */
package com.sysabex.yaaniemail.repository.maillist.operations

import io.reactivex.schedulers.Schedulers
import android.content.Context
import app.network.api.CalendarApi
import app.network.api.MailApi
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isCalendarEnabled
import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.requests.CalendarAnswerInvitationRequest
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.maillist.operations.cached.AnswerCalendarInviteOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.MoveMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.PermanentlyDeleteMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.SendDraftOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.ReadMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.UnflagMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.FlagMessageOperation
import com.sysabex.yaaniemail.repository.maillist.operations.cached.UnreadMessageOperation
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import com.sysabex.yaaniemail.repository.maillist.repository.PreviewAttachmentRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.defer
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.network.exceptions.MessageNotFoundInRemoteFolderException
import io.reactivex.Completable
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Holds the APIs, database and repositories that the operation classes need. accountId, context,
 * analyticsLogger, appConfigs and dateTimeProvider are only forwarded to
 * AnswerCalendarInviteOperation. sendDraftOperation is a shared instance, while the other
 * operations are created fresh for each batch.
 */
class PendingSyncOperation(
    private val mailApi: MailApi,
    private val calendarApi: CalendarApi,
    private val database: YaaniMailDb,
    private val accountId: String,
    private val appConfigs: AppConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val context: Context,
    private val sendDraftOperation: SendDraftOperation,
    private val accountManager: AccountManager,
    private val downloadInlineImageRepository: DownloadInlineImageRepository,
    private val previewAttachmentRepository: PreviewAttachmentRepository,
    private val dateTimeProvider: DateTimeProvider,
) {

    /**
     * Reads the folder's mails and groups them by localDestinationFolderId, because a move request
     * carries one source and one destination. It then issues one MoveMessageOperation per
     * destination, using remote ids and this folder as the source.
     */
    private fun getPendingMoveToFolderOperations(folderId: String): Completable {
        return database.mailDao()
            .getMailsByFolder(folderId)
            .filter { it.isNotEmpty() }
            .flatMapCompletable { mailEntityList: List<MailEntity> ->

                Timber.d("----Number of pending move to folder item awaiting execution: ${mailEntityList.size}")

                // Pending moves are grouped by their destination folder
                val mailEntityMap = HashMap<String, ArrayList<MailEntity>>()

                // Grouping example: mails A and B bound for X and mail C bound for Y produce {X:
                // [A, B], Y: [C]}, which becomes two move requests.
                for (mailEntity in mailEntityList) {

                    val destinationFolder = mailEntity.localDestinationFolderId

                    if (!mailEntityMap.containsKey(destinationFolder)) {
                        mailEntityMap[destinationFolder] = arrayListOf(mailEntity)
                    } else {
                        mailEntityMap[destinationFolder]!!.add(mailEntity)
                    }
                }


                // The groups come from a HashMap, so the order in which destinations are moved is
                // not defined.
                val result = mailEntityMap.map { idListMap ->

                    val messageIdList = idListMap.value.map { it.remoteId }

                    val moveCompletable = MoveMessageOperation(
                        mailApi = mailApi,
                        database = database,
                        ids = messageIdList,
                        sourceFolderId = folderId,
                        destinationFolderId = idListMap.key,
                        operationSource = OperationSource.Sync
                    ).completable

                    // doOnError only observes the failure. The error still reaches
                    // Completable.concat, which then skips the destination groups that follow, and
                    // the outer onErrorComplete finishes the stage.
                    moveCompletable
                        .doOnError { throwable: Throwable ->

                            if (throwable is MessageNotFoundInRemoteFolderException) {

                                Timber.e(
                                    throwable,
                                    "Pending move operation failed because of ids ${throwable.notFoundMessageList} don't exist on server. This messages will be deleted from db"
                                )

                                val notFoundMessageList = throwable.notFoundMessageList

                                // Messages the server reports as missing from the remote folder
                                // are removed locally, so they are not queued for the same move
                                // again. The removal is keyed by the remote ids, the source folder
                                // and this group's destination.
                                database.mailDao().deleteMailsFromFolders(
                                    remoteIds = notFoundMessageList,
                                    folderId = folderId,
                                    destinationFolderId = idListMap.key
                                )
                            }
                        }
                        .defer()
                }


                // Runs the per-destination moves one after another, in the map's iteration order.
                Completable.concat(result)
            }
            .onErrorComplete { it !is NoConnectivityException }
            .doOnSubscribe { Timber.d("Executing pending move to folder operations") }
            .doOnError { t -> Timber.d("Executing pending move to folder operations failed, but ignoring. $t") }
            .doOnTerminate { Timber.d("Executing pending move to folder operations is completed") }
    }


    /**
     * Built once, when the object is constructed, and reused by every call. Its query takes no
     * folderId, so each folder sync resubmits all pending calendar answers. It is subscribed to
     * only when collectPendingOperations adds it.
     */
    private val pendingAnswerInviteOperations: Completable =
        database.calendarItemDao().observeCalendarItems().map { it.orEmpty() }
            .filter { it.isNotEmpty() }
            .flatMapCompletable { calendarItems: List<EntityCalendarItem> ->

                Timber.d("Number of pending accept invite item awaiting execution: ${calendarItems.size}")

                val answerInviteOperations = calendarItems.map {
                    // Rebuilds the answer request from the stored item. localReplyStatus is turned
                    // back into an answer through CalendarAnswerType.fromReplyCode, and the
                    // locally saved message is sent as the invitation message.
                    AnswerCalendarInviteOperation(
                        calendarApi,
                        database,
                        CalendarAnswerInvitationRequest(
                            appointmentId = it.appointmentId,
                            inviteId = it.inviteId,
                            compNum = it.compNum,
                            answer = CalendarAnswerType.fromReplyCode(it.localReplyStatus).answer,
                            updateOrganizer = it.updateOrganizer,
                            message = it.localeMessage,
                        ),
                        OperationSource.Sync,
                        accountId,
                        context,
                        analyticsLogger,
                        appConfigs,
                        dateTimeProvider
                    ).completable.defer()
                }

                // Answers are sent one by one, and the first failure skips the remaining items in
                // this batch.
                Completable.concat(answerInviteOperations)
            }
            .onErrorComplete {
                // A true result converts the error into completion, so only
                // NoConnectivityException travels on to getPendingSyncOperationExecutable. The
                // doOnError below therefore only ever sees that exception.
                it !is NoConnectivityException
            }
            .doOnSubscribe { Timber.d("Executing pending answer invite operations") }
            .doOnError { t -> Timber.d("Executing pending answer invite operations failed, but ignoring. $t") }
            .doOnTerminate { Timber.d("Executing pending answer invite operations is completed") }

    /**
     * Sends every pending-read id of the folder in a single ReadMessageOperation, rather than one
     * request per message.
     */
    private fun getPendingReadOperations(folderId: String): Completable {
        return database.mailDao()
            .getPendingReadIds(folderId)
            .filter { it.isNotEmpty() }
            .flatMapCompletable { messageIdList: List<String> ->

                Timber.d("Number of pending read item awaiting execution: ${messageIdList.size}")

                ReadMessageOperation(
                    mailApi = mailApi,
                    database = database,
                    ids = messageIdList,
                    folderId = folderId,
                    operationSource = OperationSource.Sync
                ).completable.defer()

            }
            .onErrorComplete {
                // Other failures complete this stage quietly, so the unread, flag and later stages
                // still run.
                it !is NoConnectivityException
            }
            .doOnSubscribe { Timber.d("Executing pending read operations") }
            .doOnError { t -> Timber.d("Executing pending read operations failed, but ignoring. $t") }
            .doOnTerminate { Timber.d("Executing pending read operations is completed") }
    }

    /**
     * Mirrors the read stage for ids marked unread. This chain has no doOnError log, so a
     * connectivity error passes through it without a message.
     */
    private fun getPendingUnreadOperations(folderId: String): Completable {
        return database.mailDao()
            .getPendingUnreadIds(folderId)
            .filter { it.isNotEmpty() }
            .flatMapCompletable { messageIdList: List<String> ->

                Timber.d("Number of pending unread item awaiting execution: ${messageIdList.size}")

                UnreadMessageOperation(
                    mailApi = mailApi,
                    database = database,
                    ids = messageIdList,
                    folderId = folderId,
                    operationSource = OperationSource.Sync
                ).completable.defer()

            }
            .onErrorComplete {
                it !is NoConnectivityException
            }
            .doOnSubscribe { Timber.d("Executing pending unread operations") }
            .doOnTerminate { Timber.d("Executing pending unread operations is completed") }
    }

    /**
     * Sends all ids pending a flag in this folder as one FlagMessageOperation.
     */
    private fun getPendingFlagOperations(folderId: String): Completable {
        return database.mailDao()
            .getPendingFlagIds(folderId)
            .filter { it.isNotEmpty() }
            .flatMapCompletable { messageIdList: List<String> ->

                Timber.d("Number of pending flag item awaiting execution: ${messageIdList.size}")

                FlagMessageOperation(
                    mailApi = mailApi,
                    database = database,
                    ids = messageIdList,
                    folderId = folderId,
                    operationSource = OperationSource.Sync
                ).completable.defer()

            }
            .onErrorComplete {
                it !is NoConnectivityException
            }
            .doOnSubscribe { Timber.d("Executing pending flag operations") }
            .doOnError { t -> Timber.d("Executing pending flag operations failed, but ignoring. $t") }
            .doOnTerminate { Timber.d("Executing pending flag operations is completed") }
    }

    /**
     * Sends all ids pending an unflag in this folder as one UnflagMessageOperation.
     */
    private fun getPendingUnflagOperations(folderId: String): Completable {
        return database.mailDao()
            .getPendingUnflagIds(folderId)
            .filter { it.isNotEmpty() }
            .flatMapCompletable { messageIdList: List<String> ->

                Timber.d("Number of pending unflag item awaiting execution: ${messageIdList.size}")

                UnflagMessageOperation(
                    mailApi = mailApi,
                    database = database,
                    ids = messageIdList,
                    folderId = folderId,
                    operationSource = OperationSource.Sync
                ).completable.defer()

            }
            .onErrorComplete {
                it !is NoConnectivityException
            }
            .doOnSubscribe { Timber.d("Executing pending unflag operations") }
            .doOnError { t -> Timber.d("Executing pending unflag operations failed, but ignoring. $t") }
            .doOnTerminate { Timber.d("Executing pending unflag operations is completed") }
    }

    /**
     * Sends all ids pending permanent deletion as one operation. Unlike the other batches, it also
     * receives the inline-image and attachment-preview repositories.
     */
    private fun getPendingPermanentDeleteOperations(folderId: String): Completable {

        return database.mailDao()
            .getPendingDeleteIds(folderId)
            .filter { it.isNotEmpty() }
            .flatMapCompletable { messageIdList: List<String> ->

                Timber.d("Number of pending permanent delete item awaiting execution: ${messageIdList.size}")

                PermanentlyDeleteMessageOperation(
                    mailApi = mailApi,
                    database = database,
                    ids = messageIdList,
                    folderId = folderId,
                    operationSource = OperationSource.Sync,
                    downloadInlineImageRepository = downloadInlineImageRepository,
                    previewAttachmentRepository = previewAttachmentRepository
                ).completable.defer()

            }
            .onErrorComplete {
                it !is NoConnectivityException
            }
            .doOnSubscribe { Timber.d("Executing pending delete operations") }
            .doOnError { t -> Timber.d("Executing pending delete operations failed, but ignoring. $t") }
            .doOnTerminate { Timber.d("Executing pending delete operations is completed") }
    }

    /**
     * Reads the message details stored for the folder and asks sendDraftOperation for one
     * executable per entry. The executables run in list order, so a failing draft stops the drafts
     * after it until the next sync.
     */
    private fun getPendingSendDraftsOperations(folderId: String): Completable {
        return database.messageDetailsDao()
            .observeDetailsInFolder(folderId).map { it.orEmpty() }
            .filter { it.isNotEmpty() }
            .flatMapCompletable { messageDetailsList ->

                Completable.concat(
                    messageDetailsList
                        .map { messageDetails ->

                            sendDraftOperation.getOperationExecutable(messageDetails)
                        }
                )
            }
            .onErrorComplete { it !is NoConnectivityException }
            .doOnSubscribe { Timber.d("Executing pending save draft operations for folder $folderId") }
            .doOnError { t ->
                Timber.d("Executing pending save draft operations for folder $folderId failed, but ignoring. $t")
            }
            .doOnTerminate { Timber.d("Executing pending save draft operations for folder $folderId is completed") }
    }

    /**
     * Public entry point for a folder sync. The work is subscribed on the io scheduler, and its
     * termination is delivered on the Android main thread. The result completes normally unless a
     * stage hits NoConnectivityException, in which case subscribers receive that error and no
     * later stage runs.
     */
    fun getPendingSyncOperationExecutable(folderId: String): Completable {
        return Completable.concat(collectPendingOperations(folderId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                Timber.d("Executing pending operations for folder $folderId")
            }
            .doOnComplete { Timber.d("Executing pending operations for folder $folderId is completed") }
    }

    /**
     * The list order is the execution order: deletes, read, unread, flag, unflag, moves, drafts,
     * then invite answers. Reordering it changes which requests have already been made when a
     * connectivity error stops the chain.
     */
    private fun collectPendingOperations(folderId: String): List<Completable> {
        val operations = mutableListOf<Completable>(
            getPendingPermanentDeleteOperations(folderId),
            getPendingReadOperations(folderId),
            getPendingUnreadOperations(folderId),
            getPendingFlagOperations(folderId),
            getPendingUnflagOperations(folderId),
            getPendingMoveToFolderOperations(folderId),
            getPendingSendDraftsOperations(folderId),
        )
        // The check uses the account currently selected in accountManager, not the accountId given
        // to this class, and it is evaluated each time the list is built.
        if (accountManager.selectedAccount.isCalendarEnabled()) {
            operations.add(pendingAnswerInviteOperations)
        }
        return operations
    }

}
