package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.data

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchResultItem

class AdvancedSearchResultsPagingSource(private val localStorage: AdvancedSearchResultsLocalStorage) :
    PagingSource<SearchResultItem, SearchResultItem>() {

    /**
     * Storage changes call invalidate, so the pager drops this source and requests a new one.
     */
    init {
        localStorage.setInvalidateCallback(::invalidate)
    }

    override suspend fun load(params: LoadParams<SearchResultItem>): LoadResult<SearchResultItem, SearchResultItem> {
        // Keys are items themselves, so append and prepend continue from the neighbouring item
        // rather than an offset. A refresh keyed by the anchor item reads from the first item
        // through that anchor and loadSize items past it, so the viewed position stays loaded.
        val data = when (params) {
            is LoadParams.Refresh -> localStorage.loadInitial(
                params.loadSize + (params.key?.let { localStorage.loadBefore(it, Int.MAX_VALUE).size } ?: 0)
            )
            is LoadParams.Append -> localStorage.loadAfter(params.key, params.loadSize)
            is LoadParams.Prepend -> localStorage.loadBefore(params.key, params.loadSize)
        }
        return LoadResult.Page(
            data,
            prevKey(params, data),
            nextKey(params, data),
        )
    }

    /**
     * Restarts around the item nearest the user's scroll position; without an anchor, the refresh
     * loads from the beginning.
     */
    override fun getRefreshKey(state: PagingState<SearchResultItem, SearchResultItem>): SearchResultItem? {
        val anchorPosition = state.anchorPosition
        if (anchorPosition != null) {
            return state.closestItemToPosition(anchorPosition)
        }
        return null
    }
}
