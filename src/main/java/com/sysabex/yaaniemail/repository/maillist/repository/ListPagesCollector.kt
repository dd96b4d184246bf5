/*
 * Reads the page limit from the repository's Single, then builds a Pager whose rows come from
 * mailDao.getMailList while the given remote mediator fetches more mail, and forwards every
 * PagingData the pager produces into the collector. The await suspends until the limit Single
 * emits, and it throws if that Single fails. emitAll keeps suspending for as long as the pager
 * flow runs.
 */
package com.sysabex.yaaniemail.repository.maillist.repository

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava2.RxRemoteMediator
import com.sysabex.yaaniemail.data.entities.MailEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.rx2.await
import search.AdvancedSearchRequest

/**
 * Extension function for actually collecting the pager request
 * */
@OptIn(ExperimentalPagingApi::class)
internal suspend fun MailListRepository.collectList(
    collector: FlowCollector<PagingData<MailEntity>>,
    mediator: RxRemoteMediator<Int, MailEntity>,
    listOption: AdvancedSearchRequest
) {
    /** Get page limit */
    val pageLimit = getPageLimitFlow().await()
    // The factory runs again for each new PagingSource, for example after the database invalidates
    // the current one, so every source reads the same listOption filters. Placeholders let the
    // list count rows that are not loaded yet.
    val pagedList = Pager(
        config = PagingConfig(pageSize = pageLimit, enablePlaceholders = true),
        remoteMediator = mediator,
        pagingSourceFactory = {
            mailDao.getMailList(
                listOption.folderId,
                listOption.query.run {
                    // The query passes through wrapLikePattern before the DAO sees it; the
                    // arguments are positional and must keep the DAO's parameter order.
                    wrapLikePattern(this)
                },
                listOption.sender,
                listOption.dateFrom,
                listOption.dateTo
            )
        }
    ).flow

    /** Emit data */
    collector.emitAll(pagedList)
}
