/*
 * Pages locally stored mail that matches an advanced search and streams it into the collector.
 * Unlike collectList, it has no remote mediator, so nothing is fetched from the network. The
 * caller supplies the page size, and the DAO query also filters on attachments and unread state.
 */
package com.sysabex.yaaniemail.repository.maillist.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.sysabex.yaaniemail.data.entities.MailEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import search.AdvancedSearchRequest

/**
 * Extension function for actually collecting the pager request
 * */
internal suspend fun MailListRepository.collectQueryList(
    collector: FlowCollector<PagingData<MailEntity>>,
    pageLimit: Int,
    listOption: AdvancedSearchRequest
) {
    /** Get paged query data */
    val pagedList = Pager(
        config = PagingConfig(pageSize = pageLimit, enablePlaceholders = true),
        pagingSourceFactory = {
            mailDao.queryMailList(
                folderId = listOption.folderId,
                query = listOption.query.run {
                    // The search text goes through wrapLikePattern, and the factory rebuilds the
                    // source with the same filters after each invalidation.
                    wrapLikePattern(this)
                },
                sender = listOption.sender,
                dateFrom = listOption.dateFrom,
                dateTo = listOption.dateTo,
                hasAttachment = listOption.hasAttachment,
                unread = listOption.isUnread
            )
        }
    ).flow

    /** Emit data */
    collector.emitAll(pagedList)
}
