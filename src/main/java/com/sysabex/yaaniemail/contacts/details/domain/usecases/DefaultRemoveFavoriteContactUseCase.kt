package com.sysabex.yaaniemail.contacts.details.domain.usecases

import com.sysabex.yaaniemail.data.enums.SyncStatus
import com.sysabex.yaaniemail.utils.LogFormatter
import datasources.ContactsLocalDataSource
import datasources.ContactsRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.AppLogger
import results.SyncResult
import usecases.RemoveFavoriteContactUseCase

class DefaultRemoveFavoriteContactUseCase(
    private val contactsRemoteDataSource: ContactsRemoteDataSource,
    private val contactsLocalDataSource: ContactsLocalDataSource
) : RemoveFavoriteContactUseCase {

    /**
     * All local and remote work runs on Dispatchers.IO, so callers may invoke this from the main
     * thread.
     */
    override suspend fun removeFavoriteContact(email: String) = withContext(Dispatchers.IO) {
        // The masked form is only used for logging
        val maskedEmail = LogFormatter.maskEmail(email)

        // Firstly, update the contact's favorite status and sync status locally
        val contactToRemoveFavorite = contactsLocalDataSource.getContactByEmail(email).first()

        if (contactToRemoveFavorite != null) {
            contactsLocalDataSource.updateContact(
                contactToRemoveFavorite.copy(isFavorite = false)
            )

            AppLogger.info("Updated contact with email $maskedEmail to not favorite")
        }

        // This runs even when no local contact was found, so the pending removal is recorded
        // before the remote call is attempted.
        contactsLocalDataSource.updateSyncStatus(email, false, SyncStatus.TO_DELETE)

        // Secondly, remove the favorite status of the contact on the remote server
        val syncResult = runCatching {
            contactsRemoteDataSource.removeFavorite(email)
        }

        if (syncResult.isFailure) {
            // If the sync failed, we do not change the local contact state. It will be synced later.
            AppLogger.error(
                syncResult.exceptionOrNull(),
                "Error syncing remove favorite contact with email $maskedEmail, will retry later"
            )

            // Even when the remote call throws, the result is reported as success. The local row
            // has already been marked non-favorite and TO_DELETE, so a later sync can finish the
            // removal without the caller handling an error.
            return@withContext SyncResult.Success(null)
        }

        when (val result = syncResult.getOrThrow()) {
            is SyncResult.Success -> {
                // The local row is deleted only after the server accepts the removal. On Failure
                // it stays as TO_DELETE.
                contactsLocalDataSource.deleteContact(email)

                AppLogger.info("Successfully synced remove favorite contact with email $maskedEmail")
            }

            is SyncResult.Failure -> {
                // If the sync failed, we do not change the local contact state. It will be synced later.
                AppLogger.info("Failed to sync remove favorite contact with email $maskedEmail, will retry later")
            }
        }

        // getOrThrow cannot throw at this point, because the failure case already returned above.
        syncResult.getOrThrow()
    }
}
