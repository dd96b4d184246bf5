/*
 * Pushes favorite-contact changes queued locally to the remote source: every pending add is sent,
 * then every pending remove, and a queued entry is deleted locally only after the remote call
 * reports success. Adds and removes sit in separate local queues, each read once per run.
 * Per-contact errors are absorbed inside the loops, so the returned Result is a failure only when
 * something outside them throws, such as reading a queue.
 */
package com.sysabex.yaaniemail.contacts.details.domain.usecases

import com.sysabex.yaaniemail.utils.LogFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import usecases.SyncFavoriteContactsUseCase
import results.SyncResult
import datasources.ContactsLocalDataSource
import datasources.ContactsRemoteDataSource
import logging.AppLogger

class DefaultSyncFavoriteContactsUseCase(
    private val contactsLocalDataSource: ContactsLocalDataSource,
    private val contactsRemoteDataSource: ContactsRemoteDataSource
) : SyncFavoriteContactsUseCase {

    /**
     * Work runs on the IO dispatcher and adds are processed before removes; if reading the add
     * queue throws, the remove pass is skipped for this run and the logged failure is returned.
     */
    override suspend operator fun invoke(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            syncPendingAddOperations()
            syncPendingRemoveOperations()
        }.onFailure { throwable ->
            AppLogger.logger.error(throwable, "Error during favorite contacts sync")
        }
    }

    private suspend fun syncPendingAddOperations() {
        val pendingAdds = contactsLocalDataSource.getPendingFavoriteAdds()
        AppLogger.logger.info("Syncing ${pendingAdds.size} pending favorite contact add operations")

        for (contact in pendingAdds) {
            // A failing contact is logged and skipped; it stays pending for the next sync
            runCatching {
                val maskedId = LogFormatter.formatContactId(contact.id)
                // Only SyncResult.Success clears the queued entry; a Failure result keeps it, so
                // the same add is sent again on the next run.
                when (contactsRemoteDataSource.addFavorite(contact.id)) {
                    is SyncResult.Success -> {
                        contactsLocalDataSource.deletePendingAdd(contact.id)
                        AppLogger.logger.info("Successfully synced add favorite for: $maskedId")
                    }

                    is SyncResult.Failure -> {
                        AppLogger.logger.warn("Failed to sync add favorite for: $maskedId, will retry later")
                    }
                }
            }.onFailure { e ->
                AppLogger.logger.error(e, "Error syncing add favorite for contact: ${LogFormatter.formatContactId(contact.id)}")
            }
        }
    }

    private suspend fun syncPendingRemoveOperations() {
        // Read only after the add pass has finished, so within one run a contact's queued add is
        // attempted before its queued remove.
        val pendingRemoves = contactsLocalDataSource.getPendingFavoriteRemoves()
        AppLogger.logger.info("Syncing ${pendingRemoves.size} pending favorite contact remove operations")

        for (contact in pendingRemoves) {
            // A failing contact is logged and skipped; it stays pending for the next sync
            runCatching {
                val maskedId = LogFormatter.formatContactId(contact.id)
                // Same rule as the add pass: the pending remove is deleted locally only on
                // Success.
                when (contactsRemoteDataSource.removeFavorite(contact.id)) {
                    is SyncResult.Success -> {
                        contactsLocalDataSource.deletePendingRemove(contact.id)
                        AppLogger.logger.info("Successfully synced remove favorite for: $maskedId")
                    }

                    is SyncResult.Failure -> {
                        AppLogger.logger.warn("Failed to sync remove favorite for: $maskedId, will retry later")
                    }
                }
            }.onFailure { e ->
                AppLogger.logger.error(
                    e, "Error syncing remove favorite for contact: ${LogFormatter.formatContactId(contact.id)}"
                )
            }
        }
    }
}
