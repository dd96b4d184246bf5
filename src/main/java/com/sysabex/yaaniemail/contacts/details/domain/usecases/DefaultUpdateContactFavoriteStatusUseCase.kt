/*
 * Sets a contact's favorite flag on the IO dispatcher, writing the local store first and then
 * notifying other modules, and turns any exception into a false result instead of passing it to
 * the caller.
 */
package com.sysabex.yaaniemail.contacts.details.domain.usecases

import contactsnotify.FavoriteContactUpdateNotifier
import logging.AppLogger
import com.sysabex.yaaniemail.utils.LogFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import usecases.UpdateContactFavoriteStatusUseCase
import datasources.ContactsLocalDataSource

class DefaultUpdateContactFavoriteStatusUseCase(
    private val contactsLocalDataSource: ContactsLocalDataSource,
    private val favoriteContactUpdateNotifier: FavoriteContactUpdateNotifier,
) : UpdateContactFavoriteStatusUseCase {
    override suspend fun updateContactFavoriteStatus(contactId: String, isFavorite: Boolean): Boolean {
        return withContext(Dispatchers.IO) {
            val formattedContactId = LogFormatter.format(contactId)
            try {
                contactsLocalDataSource.updateFavoriteStatus(contactId, isFavorite)
                // Runs only after the store write returns, so a failed write sends no
                // notification; if this call throws, the stored change remains but the method
                // still returns false.
                favoriteContactUpdateNotifier.notifyFavoriteContactUpdate(contactId, isFavorite)
                AppLogger.info("Updated favorite status for contact $formattedContactId to $isFavorite and notified other modules")
                true
            } catch (e: Exception) {
                AppLogger.error(e, "Failed to update favorite status for contact $formattedContactId")
                false
            }
        }
    }
}
