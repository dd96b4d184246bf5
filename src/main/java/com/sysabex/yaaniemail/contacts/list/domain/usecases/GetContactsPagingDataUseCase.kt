/*
 * Builds a LiveData stream of contact pages for one search text and filter. Pages are read from
 * the local data source, while the remote mediator loads more data into local storage as paging
 * reaches the end of what is stored. Each page is mapped from stored entities to domain Contact
 * objects before observers receive it.
 */
package com.sysabex.yaaniemail.contacts.list.domain.usecases

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import androidx.paging.map
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.ContactsFilterState
import com.sysabex.yaaniemail.contacts.list.domain.paging.ContactRemoteMediator
import app.contacts.entity.toContact
import logging.AppLogger
import datasource.ContactsLocalDataSource

class GetContactsPagingDataUseCase(
    private val contactRemoteMediator: ContactRemoteMediator,
    private val contactsLocalDataSource: ContactsLocalDataSource,
) {

    /**
     * Ten items per page with placeholders enabled, so the list can reserve slots for rows that
     * are not loaded yet.
     */
    private fun createPagingConfig() = PagingConfig(pageSize = 10, enablePlaceholders = true)

    @OptIn(ExperimentalPagingApi::class)
    fun getContactsPagingData(search: String?, filterState: ContactsFilterState): LiveData<PagingData<Contact>> {
        AppLogger.info("contacts: apply filters search $search, filterState $filterState")
        // The mediator is one injected instance, so setting its filter here also changes what any
        // pager built earlier by this use case requests.
        contactRemoteMediator.setFilter(search, filterState)
        // Paging calls the factory again after each invalidation, creating a fresh source with the
        // same search and filter.
        val pagerLiveData = Pager(
            config = createPagingConfig(),
            initialKey = null,
            remoteMediator = contactRemoteMediator,
            pagingSourceFactory = {
                contactsLocalDataSource.getPagingSource(search, filterState)
            }
        ).liveData
        return pagerLiveData.map { pagingData ->
            pagingData.map { contactEntity ->
                contactEntity.toContact()
            }
        }
    }
}
