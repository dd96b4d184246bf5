/*
 * Fetches one contact from the remote source and saves it locally, and answers cached-state and
 * group-count queries from the local source, all on the IO dispatcher. Business contacts go
 * through getContactFromGal, which falls back to getContact when the fetch reports Loading; other
 * contacts go straight to getContact.
 */
package com.sysabex.yaaniemail.contacts.details.domain.usecases

import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.utils.LogFormatter
import datasources.ContactsLocalDataSource
import datasources.ContactsRemoteDataSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import results.FetchResult
import usecases.ContactCachedUseCase
import usecases.ContactDetailsUseCase
import usecases.ContactGroupMembersUseCase
import usecases.ContactGroupUseCase

class DefaultFetchAndCacheContactDetailsUseCase(
    private val contactsRemoteDataSource: ContactsRemoteDataSource,
    private val contactsLocalDataSource: ContactsLocalDataSource
) : ContactDetailsUseCase,
    ContactGroupUseCase,
    ContactCachedUseCase,
    ContactGroupMembersUseCase {

    /**
     * A Failure result yields null, so the caller saves nothing for that id.
     */
    private suspend fun getContactFromGal(contactId: String?): Contact? {
        return when (val fetchResult = contactsRemoteDataSource.fetchContact(contactId)) {
            is FetchResult.Success ->
                fetchResult.value

            // While the fetch is still Loading, the contact is read through a second call to
            // getContact.
            FetchResult.Loading ->
                contactsRemoteDataSource.getContact(contactId)

            is FetchResult.Failure ->
                null
        }
    }

    override suspend fun fetchAndCacheContactDetails(contactId: String?, isBusiness: Boolean) {
        withContext(Dispatchers.IO) {
            try {
                val contact = if (isBusiness) {
                    getContactFromGal(contactId)
                } else {
                    contactsRemoteDataSource.getContact(contactId)
                }
                // A null contact skips the save, but the info log below is still written.
                contact?.let { contactsLocalDataSource.saveContact(it) }
                AppLogger.info("contacts: fetch and cache global ($isBusiness) contact details with id ${LogFormatter.formatId(contactId)}")
            } catch (e: Exception) {
                // Any other exception is logged and swallowed, so the caller returns normally
                // without knowing whether the contact was cached.
                AppLogger.error(e, "contacts: can't fetch and cache global ($isBusiness) contact details with id ${LogFormatter.formatId(contactId)} try with my contacts")
                // Cancellation must propagate after being logged
                if (e is CancellationException) throw e
            }
        }
    }

    /**
     * Both counts come only from the local source, so they reflect whatever was last cached.
     */
    override suspend fun getContactGroupMembersCount(contactId: String?): Int = withContext(Dispatchers.IO) {
        contactsLocalDataSource.getContactGroupMembersCount(contactId)
    }

    override suspend fun getContactGroupCount(contactId: String?): Int = withContext(Dispatchers.IO) {
        contactsLocalDataSource.getContactGroupCount(contactId)
    }

    override suspend fun isContactCached(contactId: String?): Boolean =
        withContext(Dispatchers.IO) {
            contactsLocalDataSource.isContactCached(contactId)
        }

}
