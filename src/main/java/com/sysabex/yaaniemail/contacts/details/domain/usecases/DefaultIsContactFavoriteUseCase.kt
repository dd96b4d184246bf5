/*
 * Reports whether a contact is a favorite by looking it up by email on the IO dispatcher. Any
 * failure is logged and treated as not a favorite.
 */
package com.sysabex.yaaniemail.contacts.details.domain.usecases

import com.sysabex.yaaniemail.utils.LogFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import usecases.ContactFavoriteUseCase
import datasources.ContactsLocalDataSource
import logging.AppLogger

internal class DefaultIsContactFavoriteUseCase(
    private val contactsLocalDataSource: ContactsLocalDataSource,
) : ContactFavoriteUseCase {
    override suspend fun isContactFavorite(contactId: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // Only the first emission is read, and an empty flow yields null.
            val contact = contactsLocalDataSource.getContactByEmail(contactId).firstOrNull()
            contact?.isFavorite ?: false
        } catch (e: Exception) {
            // The id is formatted before logging, and the exception becomes false rather than
            // reaching the caller.
            AppLogger.e(e, "Error checking if contact is favorite: ${LogFormatter.formatContactId(contactId)}")
            false
        }
    }
}
