package com.sysabex.yaaniemail.ui.email.advancedsearch.results.data

import androidx.paging.PagingData
import androidx.paging.filter
import com.sysabex.yaaniemail.data.entities.MailEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import search.AdvancedSearchFilters

/**
 * The offline search (written from its caller, AdvancedSearchResultViewModel): the stored mails of the
 * folder that match the text and filter options ([mails]), narrowed to the request's senders,
 * recipients and dates.
 */
fun createOfflinePager(mails: Flow<PagingData<MailEntity>>, request: AdvancedSearchFilters): Flow<PagingData<MailEntity>> =
    mails.filterByPersons(request).map { page ->
        page.filter { mail ->
            val time = mail.time
            time == null || ((request.startDate == null || !time.isBefore(request.startDate)) &&
                (request.endDate == null || !time.isAfter(request.endDate)))
        }
    }
