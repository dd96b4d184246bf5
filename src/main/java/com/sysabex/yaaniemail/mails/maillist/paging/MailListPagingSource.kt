/*
 * Serves pages of MailItem rows from a local MailListPagingStorage to the Paging library, with an
 * integer offset as the page key. Construction registers an invalidate callback with the storage,
 * so the storage can invalidate this source. Each load asks PagingCalculator for a limit and
 * offset, reads that slice from storage, then derives the next and previous keys from what came
 * back.
 */
package com.sysabex.yaaniemail.mails.maillist.paging

import com.sysabex.yaaniemail.db.entities.MailItem
import androidx.paging.PagingSource
import androidx.paging.PagingState
import logging.AppLogger
import kotlin.math.max

class MailListPagingSource(private val pagingStorage: MailListPagingStorage) : PagingSource<Int, MailItem>() {

    // Calculates the next key based on the current offset and the number of items loaded.
    // Returns null if there are no more items to load in the forward direction.
    private fun computeNextKey(entities: List<MailItem>, limit: Int, key: Int, itemCount: Int): Int? {
        val nextKey = key + entities.size
        return when {
            // Example: offset 40, limit 20, 20 items, itemCount 60 gives nextKey 60, which is not
            // below 60, so null; with itemCount 100 it returns 60.
            entities.isEmpty() -> null
            entities.size < limit -> null // Fewer items than requested: last page
            nextKey >= itemCount -> null // No more items to load
            else -> nextKey
        }
    }

    init {
        // The storage triggers invalidate, so the Pager drops this source and creates a new one
        // that reads fresh data.
        pagingStorage.setInvalidateCallback {
            invalidate()
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MailItem> {
        val key = params.key ?: 0

        val limit = PagingCalculator.computeLimit(params, key)
        val offset = PagingCalculator.computeOffset(params, key, pagingStorage.itemCount.value)

        val entities = when(params) {
            is LoadParams.Refresh -> {
                AppLogger.i("paging request Refresh limit = $limit, offset = $offset")
                pagingStorage.load(limit = limit, offset = offset)
            }
            is LoadParams.Append -> {
                AppLogger.i("paging request Append limit = $limit, offset = $offset")
                pagingStorage.load(limit = limit, offset = offset)
            }
            is LoadParams.Prepend -> {
                // Prepend requests are still served, but not logged.
                pagingStorage.load(limit = limit, offset = offset)
            }
        }

        val itemCount = pagingStorage.itemCount.value

        // The computed offset is passed as the key rather than params.key, so the next page
        // continues from where this slice actually began.
        val nextKey = computeNextKey(
            entities = entities,
            limit = limit,
            key = offset,
            itemCount = itemCount
        )
        val prevKey = PagingCalculator.computePrevKey(list = entities, offset = offset)

        // Prepend results are not logged.
        if (params !is LoadParams.Prepend) {
            AppLogger.i(
                "paging result loadParam = ${params::class.simpleName} " +
                    "messages = ${entities.size} " +
                    "itemCount = $itemCount " +
                        "nextKey = $nextKey",
            )
        }

        // If the source was invalidated while loading and storage holds entities, Invalid makes
        // the Pager discard this page; with empty storage the page is still returned.
        return if (pagingStorage.entities.value.isNotEmpty() && this.invalid) {
            LoadResult.Invalid()
        } else {
            LoadResult.Page(entities, prevKey, nextKey)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, MailItem>): Int? {
        return state.anchorPosition?.let {
            // Centers the reload on the anchor: anchor 50 with initialLoadSize 30 gives 35, and
            // anchor 10 is clamped to 0.
            val refreshKey = max(0, it - (state.config.initialLoadSize / 2))
            refreshKey
        }
    }
}
