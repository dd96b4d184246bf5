/*
 * Runs a cached mail action as one ordered Completable built from steps a subclass supplies: a
 * local change, a network call, a later database write and a cache key. Between these steps it may
 * post the cache key to the event bus, before the network call for LocalFirst types and after it
 * for RemoteFirst types. It also refreshes folder badge counts when the operation type asks for
 * that. The chain runs on the IO scheduler and logs success. On failure it logs the error and, for
 * an already deleted message, moves that mail to the folder named in the error.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import io.reactivex.Completable
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.network.api.exceptions.MessageAlreadyDeletedException
import com.sysabex.yaaniemail.repository.maillist.operations.OperationBehaviour
import com.sysabex.yaaniemail.repository.maillist.operations.OperationType
import com.sysabex.yaaniemail.utilities.badge.FoldersBadgeUtil
import com.sysabex.yaaniemail.utils.UuidGenerator
import mail.actions.ActionBase
import events.EventBus
import logging.AppLogger
import io.reactivex.schedulers.Schedulers

abstract class BaseMailActionOperation(
    private val database: YaaniMailDb
) : MailActionCompletableSource {
    /**
     * Identifies this instance in the start, success and failure log lines.
     */
    private val operationId = UuidGenerator.generate()

    protected abstract val operationType: OperationType
    /**
     * Subclasses build these; completable subscribes to them in a fixed order, each only after the
     * previous one completes.
     */
    protected abstract val localOperation: Completable
    protected abstract val networkOperation: Completable
    protected abstract val dbOperation: Completable
    protected abstract val cacheKey: ActionBase

    /**
     * Each access logs and builds a new chain over the same step instances. concat subscribes to
     * one step at a time and stops at the first error. If networkOperation fails, the RemoteFirst
     * invalidation and dbOperation never run, while a LocalFirst invalidation has already
     * happened. Example: a LocalFirst badge-updating type runs local, invalidate, badge, network,
     * log, db, log.
     */
    override val completable: Completable get() {
        AppLogger.logInfo("Operation executable for $operationId with type $operationType")

        // The cache is invalidated before or after the network call depending on the operation behaviour
        return Completable.concat(listOfNotNull(
            localOperation,
            if (operationType.operationBehaviour == OperationBehaviour.LocalFirst) {
                // fromAction delays the post until this point of the chain is reached, instead of
                // posting when the list is built.
                Completable.fromAction {
                    invalidateCache()
                }
            } else {
                null
            },
            if (operationType.isFolderBadgeUpdater) {
                FoldersBadgeUtil.updateFolderBadgeCount(database.folderDao())
            } else {
                null
            },
            networkOperation,
            if (operationType.operationBehaviour == OperationBehaviour.RemoteFirst) {
                Completable.fromAction {
                    invalidateCache()
                }
            } else {
                null
            },
            Completable.fromAction {
                AppLogger.logInfo("Before sync call")
            },
            dbOperation,
            Completable
                .fromAction {
                    AppLogger.logInfo("After sync call")
                }
        ))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnComplete(::logSuccess)
            .doOnError(::logFailure)
    }

    private fun logFailure(throwable: Throwable) {
        AppLogger.logError(throwable, "Operation $operationType with id ($operationId}) failed with error")
        // The move uses the message and folder carried by the exception, and its own errors are
        // swallowed. It is subscribed separately from the failed chain, so the original error
        // still reaches the subscriber.
        if (throwable is MessageAlreadyDeletedException) {
            database.mailDao().moveMailToFolder(throwable.messageId, throwable.folderId).onErrorComplete().subscribe()
        }
    }

    private fun logSuccess() = AppLogger.logInfo("Operation $operationType with id ($operationId) performed successfully.")

    /**
     * Invalidation here is only an event bus post of cacheKey; what gets dropped depends on that
     * event's subscribers.
     */
    private fun invalidateCache() = EventBus.post(cacheKey)
}
