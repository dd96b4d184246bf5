/*
 * Fetches every contact tag from the remote source and stores them locally on the IO dispatcher.
 * Any exception is logged and dropped, so a failed fetch leaves the locally stored tags unchanged.
 */
package com.sysabex.yaaniemail.contacts.list.domain.usecases

import usecases.FetchAndCacheTagsUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import datasource.ContactsLocalDataSource
import datasource.ContactsRemoteDataSource

class DefaultFetchAndCacheTagsUseCase(
    private val contactsRemoteDataSource: ContactsRemoteDataSource,
    private val contactsLocalDataSource: ContactsLocalDataSource,
) : FetchAndCacheTagsUseCase {

    override suspend fun fetchAndCacheTags() {
        withContext(Dispatchers.IO) {
            try {
                val tags = contactsRemoteDataSource.fetchContactsTags()
                contactsLocalDataSource.saveTags(tags)
                // This runs only after saveTags returns, so the message means both the fetch and
                // the save finished.
                AppLogger.info("contacts: fetch and cache tags ${tags.map { it.tagId }} successfully")
            } catch (e: Exception) {
                AppLogger.error("contacts: can't fetch and cache tags")
            }
        }
    }
}
