package com.sysabex.yaaniemail.contacts.details.domain.usecases

import logging.AppLogger
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.data.enums.SyncStatus
import com.sysabex.yaaniemail.utils.LogFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import usecases.AddFavoriteContactUseCase
import results.SyncResult
import datasources.ContactsLocalDataSource
import datasources.ContactsRemoteDataSource

/**
 * Default implementation of [AddFavoriteContactUseCase].
 */
internal class DefaultAddFavoriteContactUseCase(
    private val contactsRemoteDataSource: ContactsRemoteDataSource,
    private val contactsLocalDataSource: ContactsLocalDataSource,
) : AddFavoriteContactUseCase {
    
    /**
     * Adds a contact to favorites.
     * 
     * This method:
     * 1. Finds or creates the contact locally
     * 2. Marks as favorite locally with sync status
     * 3. Syncs with remote server
     * 4. Marks the contact as synced when the remote sync succeeds
     * 
     * If sync fails, the contact remains marked as favorite and keeps its pending sync status
     * for background retry processing.
     * 
     * @param email The email address of the contact
     * @param fullName The display name of the contact
     * @return the SyncResult from the remote server, or a success result when the remote call throws
     */
    override suspend fun addFavoriteContact(email: String, fullName: String?): SyncResult = withContext(Dispatchers.IO) {
        // Logs use the formatted email rather than the raw address.
        val maskedEmail = LogFormatter.formatEmail(email)

        // Find or create contact locally and mark as favorite
        val contact = contactsLocalDataSource.getContactByEmail(email).first()
        if (contact != null) {
            // The existing contact is kept and only its favorite flag changes, so the stored
            // details are not overwritten with the given name.
            contactsLocalDataSource.saveContact(contact.copy(isFavorite = true))
            AppLogger.debug("Updated existing contact with email $maskedEmail to favorite")
        } else {
            // The email doubles as the contact id and as the only entry in the email list, because
            // there is no server id before the sync.
            val newContact = buildContact(email, fullName)
            contactsLocalDataSource.saveContact(newContact)
            AppLogger.debug("Created new favorite contact with email $maskedEmail")
        }

        // Mark as favorite with pending sync status
        contactsLocalDataSource.setFavorite(email, true, SyncStatus.TO_ADD)

        // Try sync with remote
        runCatching { contactsRemoteDataSource.addFavorite(email) }
            .fold(
                onSuccess = { syncResult ->
                    if (syncResult is SyncResult.Success) {
                        // Only a SyncResult.Success clears the pending status. Any other result
                        // leaves TO_ADD in place, and that result is still returned to the caller.
                        contactsLocalDataSource.markSynced(email)
                        AppLogger.debug("Successfully synced favorite contact with email $maskedEmail")
                    } else {
                        AppLogger.debug("Failed to sync favorite contact with email $maskedEmail, will retry later")
                    }
                    syncResult
                },
                onFailure = {
                    AppLogger.e(it, "Error syncing favorite contact with email $maskedEmail, will retry later")
                    SyncResult.Success(null)
                }
            )
    }

    private fun buildContact(
        contactId: String,
        fullName: String?
    ): Contact {
        // Splits only at the first space, so "Ada King Byron" gives given name "Ada" and family
        // name "King Byron". A one-word name yields a single element, and getOrElse falls back to
        // an empty family name.
        val nameSplits = fullName?.split(" ", limit = 2) ?: listOf("", "")
        val givenName = nameSplits.getOrElse(0) { "" }
        val familyName = nameSplits.getOrElse(1) { "" }
        return Contact(
            id = contactId, fullName = fullName ?: "", firstName = givenName, lastName = familyName,
            emails = listOf(contactId), phones = emptyList(), addresses = emptyList(), notes = "", jobTitle = "",
            company = "", tags = emptyList(), isGlobal = false, isOtherFirm = false, manager = "", registerNo = "",
            function = "", group = "", team = "", officeLocation = "", department = "",
            extensionsAttributes = emptyList(), isFavorite = true,
        )
    }
}
