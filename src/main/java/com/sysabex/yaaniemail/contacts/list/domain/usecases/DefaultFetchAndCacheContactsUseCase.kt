/*
 * Fetches contacts from the remote source, adds global contacts when the selected account passes
 * isMailAccount, and writes the combined list to the local store on the IO dispatcher, logging ids
 * at each step. Any exception is logged and swallowed, so callers never see an error.
 */
package com.sysabex.yaaniemail.contacts.list.domain.usecases

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isMailAccount
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import usecases.MailSyncRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import datasource.ContactsLocalDataSource
import datasource.ContactsRemoteDataSource

class DefaultFetchAndCacheContactsUseCase(
    private val contactsLocalDataSource: ContactsLocalDataSource,
    private val contactsRemoteDataSource: ContactsRemoteDataSource,
    private val accountManager: AccountManager,
) : MailSyncRepository {

    override suspend fun fetchAndCacheContacts(limit: Int) {
        withContext(Dispatchers.IO) {
            try {
                // Requests the first page only, starting at offset 0; with limit 50 at most 50
                // personal contacts are asked for.
                val contacts = contactsRemoteDataSource.fetchContacts(offset = 0, limit = limit, search = null, tagName = null)
                AppLogger.info("contacts: fetch contacts ${contacts.map { it.id }}")
                // Global contacts are only fetched for accounts that support them
                val global = if (accountManager.selectedAccount.isMailAccount()) {
                    // Global contacts are paged from 1 rather than from 0, and limit is reused as
                    // the page size, so up to limit more contacts can be added.
                    contactsRemoteDataSource.fetchGlobalContacts(page = 1, perPage = limit, search = null).also {
                        AppLogger.info("contacts: fetch global contacts ${it.map { c -> c.id }}")
                    }
                } else {
                    listOf<Contact>()
                }
                // Plain list concatenation keeps personal contacts first and does not remove ids
                // that appear in both lists.
                val allContacts = contacts + global
                contactsLocalDataSource.saveContacts(allContacts, true, null, null, 0)
                AppLogger.info("contacts: merged cached contacts ${allContacts.map { it.id }}")
            } catch (e: Exception) {
                // If either fetch throws, saveContacts is not reached and the local cache keeps
                // its earlier contents.
                AppLogger.error("contacts: can't fetch and cache contacts")
            }
        }
    }
}
