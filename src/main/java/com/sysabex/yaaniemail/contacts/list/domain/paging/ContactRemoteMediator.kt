/*
 * Paging RemoteMediator that fills the local contact store from the remote source, keyed by a
 * zero-based page index. A refresh fetches page 0 and replaces stored contacts. An append looks up
 * the next page saved with the last loaded contact, and a prepend never fetches. Each result is
 * saved with its previous, next and current page numbers, and a short page ends pagination.
 * setFilter changes the query and filter that later loads read.
 */
package com.sysabex.yaaniemail.contacts.list.domain.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.ContactsFilterState
import app.contacts.entity.ContactEntity
import datasource.ContactsLocalDataSource
import datasource.ContactsLocalDataSource.NextPageResult
import datasource.ContactsRemoteDataSource
import logging.AppLogger

@OptIn(ExperimentalPagingApi::class)
class ContactRemoteMediator(
    private val contactsRemoteDataSource: ContactsRemoteDataSource,
    private val contactsLocalDataSource: ContactsLocalDataSource
) : RemoteMediator<Int, ContactEntity>() {
    /**
     * Passed as-is to every remote fetch; null sends no search text.
     */
    private var searchQuery: String? = null
    private var filterState: ContactsFilterState = ContactsFilterState.NormalContactsFilter

    override suspend fun load(loadType: LoadType, state: PagingState<Int, ContactEntity>): MediatorResult {
        AppLogger.d("contacts: remote mediator loadType: $loadType, filterState: $filterState")

        val pageKey: Int = when (loadType) {
            LoadType.REFRESH -> 0
            // Loading always starts at page 0, so nothing lies before it and prepend is reported
            // as finished.
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
            LoadType.APPEND -> {
                val lastContact = state.lastItemOrNull()
                AppLogger.d("contacts: last contact = $lastContact")
                // With nothing loaded there is no key to continue from, so this returns success
                // without fetching or ending pagination.
                if (lastContact == null) return MediatorResult.Success(endOfPaginationReached = false)
                // The next page is looked up by the last item's contactId, as stored by
                // saveContacts on an earlier load.
                val pageState = contactsLocalDataSource.getNextPageByContactId(lastContact.plainContactEntity.contactId)
                AppLogger.d("contacts: page state = $pageState")
                when (pageState) {
                    is NextPageResult.Empty -> return MediatorResult.Success(endOfPaginationReached = false)
                    is NextPageResult.Found -> pageState.nextPage ?: return MediatorResult.Success(endOfPaginationReached = true)
                }
            }
        }

        return try {
            AppLogger.d("contacts: page is $pageKey}")
            val contacts = fetchContacts(filterState, pageKey)
            AppLogger.d("contacts: successfully fetch contacts: ${contacts.map { it.id }}")
            // With PAGE_SIZE 20, page 2 returning 15 contacts ends pagination: prevPage 1,
            // nextPage null.
            val endOfPagination = contacts.size < PAGE_SIZE
            val prevPage = if (pageKey == 0) null else pageKey - 1
            val nextPage = if (endOfPagination) null else pageKey + 1
            AppLogger.d("contacts: prevPage = $prevPage, nextPage = $nextPage")

            contactsLocalDataSource.saveContacts(
                contacts,
                clearOldContacts = loadType == LoadType.REFRESH,
                prevPage = prevPage,
                nextPage = nextPage,
                currentPage = pageKey
            )

            MediatorResult.Success(endOfPaginationReached = endOfPagination)
        } catch (e: Exception) {
            AppLogger.e("contacts: exception in remote mediator: $e")
            MediatorResult.Error(e)
        }
    }

    // Global and other-firm sources take a 1-based page number; the normal source takes an item offset.
    private suspend fun fetchContacts(filterState: ContactsFilterState, pageKey: Int): List<Contact> {
        // For pageKey 2, the global and other-firm sources get page 3, while normal and tag
        // sources get offset 40; only TagFilter passes a tag name.
        return when (filterState) {
            ContactsFilterState.GlobalContactsFilter -> contactsRemoteDataSource.fetchGlobalContacts(pageKey + 1, PAGE_SIZE, searchQuery)
            ContactsFilterState.OtherFirmFilter -> contactsRemoteDataSource.fetchOtherFirmContacts(pageKey + 1, PAGE_SIZE, searchQuery)
            ContactsFilterState.NormalContactsFilter -> contactsRemoteDataSource.fetchContacts(pageKey * PAGE_SIZE, PAGE_SIZE, searchQuery, null)
            is ContactsFilterState.TagFilter -> contactsRemoteDataSource.fetchContacts(pageKey * PAGE_SIZE, PAGE_SIZE, searchQuery, filterState.tag.tagName)
        }
    }

    /**
     * Has no effect on loads already finished; it takes effect on later load calls.
     */
    fun setFilter(searchQuery: String?, filterState: ContactsFilterState) {
        this.searchQuery = searchQuery
        this.filterState = filterState
    }

    companion object {
        /**
         * Serves as both the request size and the end-of-pagination threshold.
         */
        private const val PAGE_SIZE = 20
    }
}
