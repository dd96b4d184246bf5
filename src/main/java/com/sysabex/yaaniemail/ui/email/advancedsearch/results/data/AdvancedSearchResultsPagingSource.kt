package com.sysabex.yaaniemail.ui.email.advancedsearch.results.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem

class AdvancedSearchResultsPagingSource(
    private val localStorage: AdvancedSearchResultsLocalStorage,
) : PagingSource<MailSearchItem, MailSearchItem>() {

    init {
        // Lets the local store end this source when its data changes, so Paging creates a new
        // source instead of reading stale pages.
        localStorage.setOnInvalidate { invalidate() }
    }

    override suspend fun load(
        params: LoadParams<MailSearchItem>
    ): LoadResult<MailSearchItem, MailSearchItem> {
        // Keys are items, not indexes: appends and prepends load relative to the boundary item the
        // previous page returned. A refresh keyed by the anchor item reads from the first item
        // through that anchor and loadSize items past it, so the viewed position stays loaded.
        val data = when (params) {
            is LoadParams.Refresh -> localStorage.loadInitial(
                params.loadSize + (params.key?.let { localStorage.loadBefore(it, Int.MAX_VALUE).size } ?: 0)
            )
            is LoadParams.Append -> localStorage.loadAfter(params.key, params.loadSize)
            is LoadParams.Prepend -> localStorage.loadBefore(params.key, params.loadSize)
        }
        return LoadResult.Page(
            data = data,
            prevKey = firstPageItem(params, data),
            nextKey = lastPageItem(params, data),
        )
    }

    /**
     * Reloads around the item nearest the last viewed position; null when nothing was viewed yet.
     */
    override fun getRefreshKey(state: PagingState<MailSearchItem, MailSearchItem>): MailSearchItem? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestItemToPosition(anchorPosition)
        }
    }
}

/**
 * Refresh always reads from the first stored item, so there is nothing before it; otherwise the
 * page's first item keys the next prepend, and an empty page ends prepending.
 */
private fun firstPageItem(
    params: PagingSource.LoadParams<MailSearchItem>,
    data: List<MailSearchItem>,
): MailSearchItem? = if (params is PagingSource.LoadParams.Refresh) null else data.firstOrNull()

/** The page's last item keys the next append; an empty page ends appending. */
private fun lastPageItem(
    params: PagingSource.LoadParams<MailSearchItem>,
    data: List<MailSearchItem>,
): MailSearchItem? = data.lastOrNull()
