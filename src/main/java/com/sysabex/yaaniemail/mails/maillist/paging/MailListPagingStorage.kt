/*
 * Keeps a paged, in-memory view of one folder's mails on top of the Room-style mail DAO, with the
 * database as the single source of rows. Callers push server pages through addMessages or
 * setMessages, which write only rows that changed, and pull pages through load, which widens the
 * row limit a background observer queries with. That observer diffs each database emission against
 * the previous list, publishes removed remote ids, fires the invalidate callback and replaces
 * entities. A shared mutex orders all of this against endReached, the entity set and the callback.
 */
package com.sysabex.yaaniemail.mails.maillist.paging

import com.sysabex.yaaniemail.database.MailDao
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.mails.maillist.repository.toRepositoryKey
import com.sysabex.yaaniemail.model.toFolderKey
import logging.AppLogger
import com.sysabex.yaaniemail.utils.extensions.createEventFlow
import com.sysabex.yaaniemail.db.entities.MailItem
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import listoption.FolderState

@OptIn(ExperimentalCoroutinesApi::class)
class MailListPagingStorage(
    database: YaaniMailDb,
    private val listOption: FolderState
) : CoroutineScope {

    /**
     * SupervisorJob keeps a failed child coroutine from cancelling the observer or the count flow;
     * all work runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val mutex = Mutex()
    private val dao = database.mailDao()

    private val removedIdsFlow = createEventFlow<List<String>>()
    private val mutableEntities = MutableStateFlow(emptySet<MailItem>())
    /**
     * Row limit for the live observer; it starts at 0 and is only raised by load, never lowered.
     */
    private val mutableItemCount = MutableStateFlow(0)
    private var invalidateCallback: (() -> Unit)? = null
    private var endReached = false
    private var observeJob: Job? = null

    val entities: StateFlow<Set<MailItem>> = mutableEntities

    /**
     * Must stay declared after dao, since property initializers run in order and this one queries
     * dao at construction.
     */
    val itemCount: StateFlow<Int> = createItemCountState()

    val removedIds: SharedFlow<List<String>>
        get() = removedIdsFlow

    private fun createItemCountState(): StateFlow<Int> {
        return dao.observeCount(
            folder = listOption.folderId.toFolderKey(),
            labelIds = listOption.toRepositoryKey(),
            type = listOption.filter,
            sortType = listOption.sortOrder,
            accountId = listOption.accountId
        )
            .distinctUntilChanged()
            .onEach { count -> AppLogger.i("item count = $count") }
            .stateIn(scope = this, started = SharingStarted.Eagerly, initialValue = 0)
    }

    /**
     * Clears paging state and stops the observer; the invalidate callback is dropped so no stale
     * pager gets refreshed.
     */
    private suspend fun reset() {
        mutex.withLock {
            endReached = false
            mutableEntities.emit(emptySet())
            observeJob?.cancel()
            observeJob = null
            invalidateCallback = null
        }
    }

    private suspend fun detectChanges(
        previousEntities: List<MailItem>,
        nextEntities: List<MailItem>
    ): List<MailItem> {
        mutex.withLock {
            // Identical lists skip the diff, the callback and the re-emit, so repeated equal
            // emissions cost nothing.
            if (previousEntities == nextEntities) {
                return nextEntities
            }

            AppLogger.i("detectChanges previous = ${previousEntities.size}")
            AppLogger.i("detectChanges next = ${nextEntities.size}")

            val nextRemoteIds = nextEntities.map { mailItem -> mailItem.remoteId }.toSet()
            // Ids present before but missing now; e.g. previous a,b,c and next b,c,d yield [a].
            val removedRemoteIds = previousEntities.map { mailItem ->
                mailItem.remoteId
            } - nextRemoteIds

            if (removedRemoteIds.isNotEmpty()) {
                AppLogger.i("notify removed remoteIds: $removedRemoteIds")
                removedIdsFlow.emit(removedRemoteIds)
            }

            // Runs on every real change, not only removals, so the pager reloads after inserts and
            // edits too.
            invalidateCallback?.let { onInvalidate ->
                onInvalidate()
                AppLogger.i("refresh invoked")
            }

            mutableEntities.emit(nextEntities.toSet())
            return nextEntities
        }
    }

    /**
     * Returns true only when at least one row was written; false means every remote item already
     * matched the database.
     */
    private suspend fun saveItemsToDb(remoteEntities: List<MailItem>): Boolean = withContext(Dispatchers.IO) {
        val remoteIdArray = remoteEntities.map { it.remoteId }
        val localEntities = dao.findByRemoteIds(remoteIdArray, listOption.folderId.toFolderKey())

        val differentEntities = mutableListOf<MailItem>()

        // Subject and dates are taken from the remote item, so changes to them alone are not written
        for (remoteEntity in remoteEntities) {
            val localEntity = localEntities
                .find { it.remoteId == remoteEntity.remoteId }
                ?.copy(
                    subject = remoteEntity.subject,
                    receivedDate = remoteEntity.receivedDate,
                    sentDate = remoteEntity.sentDate
                )

            // A remote item with no local row gives null here, which never equals it, so new mails
            // are always inserted.
            if (localEntity != remoteEntity) {
                differentEntities.add(remoteEntity)
            }
        }

        if (differentEntities.isEmpty()) {
            return@withContext false
        }

        AppLogger.i("saveItemsToDb differentEntities size = ${differentEntities.size}")

        dao.insertAll(differentEntities).await()
        // Called while addMessages or setMessages may hold the mutex, so the callback must not
        // re-enter this class's locked methods synchronously.
        invalidateCallback?.invoke()

        return@withContext true
    }

    private fun startObserveDbChanges() {
        observeJob = launch {
            // A new limit from load cancels the previous query and re-subscribes with the wider
            // window, always starting at offset 0.
            mutableItemCount.flatMapLatest { limit ->
                dao.observeMails(
                    folder = listOption.folderId.toFolderKey(),
                    labelIds = listOption.toRepositoryKey(),
                    type = listOption.filter,
                    sortType = listOption.sortOrder,
                    accountId = listOption.accountId,
                    limit = limit,
                    offset = 0
                ).scan<List<MailItem>, List<MailItem>>(mutableEntities.value.toList()) { previousEntities, nextEntities ->
                    detectChanges(previousEntities, nextEntities)
                }
            }.collect()
        }
    }

    // --------------------
    // Public API
    // --------------------

    init {
        // Runs after every property initializer above, so the observeJob set here is not
        // overwritten.
        startObserveDbChanges()
    }

    suspend fun addMessages(items: List<MailItem>, isEndReached: Boolean) {
        mutex.withLock {
            endReached = isEndReached
            // A final empty page only marks the end; there is nothing to compare or write.
            if (isEndReached && items.isEmpty()) {
                return
            }
            saveItemsToDb(items)
        }
    }

    suspend fun resetOnDestroy() {
        // This cancels the class's own scope, stopping the observer and the itemCount flow before
        // state is cleared.
        coroutineContext.cancel()
        AppLogger.i("reset on destroy performed")
        reset()
    }

    suspend fun getMediatorAppendOffset(): Int? {
        mutex.withLock {
            if (endReached) {
                return null
            }

            // The append offset is the number of distinct mails held so far, or null once the
            // server reported no more.
            return mutableEntities.value.size
        }
    }

    suspend fun load(limit: Int, offset: Int): List<MailItem> {
        mutex.withLock {
            val items = dao
                .observeMails(
                    folder = listOption.folderId.toFolderKey(),
                    labelIds = listOption.toRepositoryKey(),
                    type = listOption.filter,
                    sortType = listOption.sortOrder,
                    accountId = listOption.accountId,
                    limit = limit,
                    offset = offset
                )
                .first()

            // associateBy keeps the last value per key, so a row in the new page replaces an older
            // copy with the same remoteId.
            mutableEntities.update { entities ->
                (entities + items).associateBy { it.remoteId }.values.toSet()
            }

            // E.g. limit 20 at offset 20 raises the observer limit to 40; loading an earlier page
            // never shrinks it.
            if (mutableItemCount.value < offset + limit) {
                mutableItemCount.value = offset + limit
            }

            return items
        }
    }

    suspend fun setMessages(items: List<MailItem>, isEndReached: Boolean) {
        mutex.withLock {
            endReached = isEndReached
            saveItemsToDb(items)

            // Reads back exactly as many rows as the server page held, so entities hold only the
            // refreshed first page.
            val firstPageEntities = dao
                .observeMails(
                    folder = listOption.folderId.toFolderKey(),
                    labelIds = listOption.toRepositoryKey(),
                    type = listOption.filter,
                    sortType = listOption.sortOrder,
                    accountId = listOption.accountId,
                    limit = items.size,
                    offset = 0
                )
                .first()

            mutableEntities.emit(firstPageEntities.toSet())
        }
    }

    /**
     * Not guarded by the mutex; the callback is read both by saveItemsToDb and by detectChanges.
     */
    fun setInvalidateCallback(onInvalidate: () -> Unit) {
        invalidateCallback = onInvalidate
    }

    companion object
}
