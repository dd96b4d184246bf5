// Stand-in for androidx.room.paging.LimitOffsetPagingSource of room-paging, which no registry serves here.
// Pages the rows of a generated query by LIMIT/OFFSET (bound as parameters) and invalidates itself when one of
// the given tables changes, so the pager loads again. The generated DAOs subclass it and map rows in convertRows.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String,
) : PagingSource<Int, Value>() {

    private val itemCount = AtomicInteger(INITIAL_ITEM_COUNT)
    private val registered = AtomicBoolean(false)

    // Held here because the tracker keeps it only weakly.
    private val observer =
        object : InvalidationTracker.Observer(arrayOf(*tables)) {
            override fun onInvalidated(tables: Set<String>) {
                invalidate()
            }
        }

    override val jumpingSupported: Boolean
        get() = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> =
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            if (registered.compareAndSet(false, true)) {
                db.invalidationTracker.addWeakObserver(observer)
            }
            var count = itemCount.get()
            // The first load counts the rows and reads the page as two separate queries.
            // room-paging runs that first count and page inside one transaction, so here a write
            // between the two is left to the invalidation check after the page.
            if (count == INITIAL_ITEM_COUNT) {
                count = queryItemCount()
                itemCount.set(count)
            }
            val result = queryPage(params, count)
            // invalidation tracking: a write between counting and loading makes this page stale
            db.invalidationTracker.refreshVersionsSync()
            if (invalid) LoadResult.Invalid() else result
        }

    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? {
        val anchor = state.anchorPosition ?: return null
        return maxOf(0, anchor - state.config.initialLoadSize / 2)
    }

    private fun queryItemCount(): Int {
        val countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )", sourceQuery.argCount)
        countQuery.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(countQuery, null)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            countQuery.release()
        }
    }

    private fun queryPage(params: LoadParams<Int>, count: Int): LoadResult<Int, Value> {
        val key = params.key ?: 0
        val limit =
            when (params) {
                is LoadParams.Prepend -> if (key < params.loadSize) key else params.loadSize
                else -> params.loadSize
            }
        val offset =
            when (params) {
                is LoadParams.Prepend -> if (key < params.loadSize) 0 else key - params.loadSize
                is LoadParams.Append -> key
                is LoadParams.Refresh -> if (key >= count) maxOf(0, count - params.loadSize) else key
            }
        val argCount = sourceQuery.argCount
        val pageQuery = RoomSQLiteQuery.acquire("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", argCount + 2)
        pageQuery.copyArgumentsFrom(sourceQuery)
        pageQuery.bindLong(argCount + 1, limit.toLong())
        pageQuery.bindLong(argCount + 2, offset.toLong())
        val data =
            db.query(pageQuery, null).let { cursor ->
                try {
                    convertRows(cursor)
                } finally {
                    cursor.close()
                    pageQuery.release()
                }
            }
        val nextPosToLoad = offset + data.size
        val nextKey = if (data.isEmpty() || data.size < limit || nextPosToLoad >= count) null else nextPosToLoad
        val prevKey = if (offset <= 0 || data.isEmpty()) null else offset
        return LoadResult.Page(
            data = data,
            prevKey = prevKey,
            nextKey = nextKey,
            itemsBefore = offset,
            itemsAfter = maxOf(0, count - nextPosToLoad),
        )
    }

    private companion object {
        const val INITIAL_ITEM_COUNT = -1
    }
}
