/*
 * Fetches one contact's details from the remote source and saves them to the local source on the
 * IO dispatcher. Any exception from either step is logged as a warning and swallowed, so callers
 * get no failure signal and must read results from the local store.
 */
package com.sysabex.yaaniemail.contacts.details.domain.usecases

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import datasources.ContactsLocalDataSource
import datasources.ContactsRemoteDataSource
import logging.AppLogger

class FetchAndCacheContactDetailsUseCase(
    private val contactsRemoteDataSource: ContactsRemoteDataSource,
    private val contactsLocalDataSource: ContactsLocalDataSource,
) {
    suspend operator fun invoke(contactId: String, isGlobal: Boolean, isOtherFirm: Boolean) {
        withContext(Dispatchers.IO) {
            try {
                // isGlobal is checked first, so it wins when both flags are true; with neither
                // flag set, the plain details fetch is used.
                val contact = when {
                    isGlobal -> contactsRemoteDataSource.fetchGlobalContactDetails(contactId)
                    isOtherFirm -> contactsRemoteDataSource.fetchOtherFirmContactDetails(contactId)
                    else -> contactsRemoteDataSource.fetchContactDetails(contactId)
                }

                contactsLocalDataSource.saveContact(contact)

                AppLogger.d("contacts: fetch and cache global ($isGlobal) contact details $contact")
            } catch (e: Exception) {
                AppLogger.w("contacts: can't fetch and cache global ($isGlobal) contact details with id $contactId, exception: $e")
            }
        }
    }
}
