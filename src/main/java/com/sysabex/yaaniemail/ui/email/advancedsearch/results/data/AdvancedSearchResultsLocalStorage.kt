/*
 * Holds the results of an advanced mail search in memory, serves pages of them relative to a known
 * item, and keeps them in step with the local database. addMessages and setMessages store the
 * entities in the database, publish a snapshot on itemsFlow, call the invalidate callback and
 * start observing those mails. Database changes then return through updateStatusesInItems, which
 * refreshes read, flag and folder values, marks mails that no longer match the filters and emits
 * their ids on idsFlow. One mutex guards the item set and flags, and init must run before any
 * database change arrives, because the update path needs the stored filters.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.data

import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.remoteIdOf
import com.sysabex.yaaniemail.utils.extensions.createSharedFlow
import com.sysabex.yaaniemail.utils.extensions.indexOfOrNull
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import search.AdvancedSearchFilters
import java.util.LinkedHashSet
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Implements CoroutineScope by handing out the Main scope's context, so launch and cancelChildren
 * here act on that scope.
 */
class AdvancedSearchResultsLocalStorage(
    database: YaaniMailDb
) : CoroutineScope {
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Insertion order gives each item a position, which the paging methods and the offset rely on;
     * an item equal to one already held is not added twice.
     */
    private val loadedItems = LinkedHashSet<MailSearchItem>()
    /**
     * Starts as an empty snapshot; later emissions always copy the set, so collectors never see it
     * change under them.
     */
    private val itemsState = MutableStateFlow(loadedItems.toSet())
    val itemsFlow: StateFlow<Set<MailSearchItem>> = itemsState
    private val mutex = Mutex()
    private var onInvalidate: (() -> Unit)? = null
    private var listOption: AdvancedSearchFilters? = null
    /**
     * When true, getOffsetForLastMessage returns null to signal that no further server page
     * exists.
     */
    private var endReached = false
    private val dao = database.mailDao()
    private val idsChanged = createSharedFlow<List<String>>()

    private var collectJob: Job? = null

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    val idsFlow: SharedFlow<List<String>> = idsChanged

    /**
     * Appends a page; endReached takes the value of the latest page, not an accumulation.
     */
    suspend fun addMessages(items: List<MailEntity>, isEndReached: Boolean) {
        mutex.withLock {
            endReached = isEndReached
            loadedItems.addAll(items.toSearchResultItems())
            saveItemsToDb(items)
            emitItems()
            onInvalidate?.invoke()
            // Observation restarts over every loaded id, old and new, after saveItemsToDb has
            // cancelled the previous collector.
            startObserveDbChanges()
        }
    }

    suspend fun getMessages(ids: List<String>): List<MailSearchItem> {
        return mutex.withLock {
            // The result follows the stored order, not the order of ids, and an id matching
            // nothing is simply absent.
            loadedItems.filter { it.entity.remoteId in ids }
        }
    }

    /**
     * The offset is the loaded count, so with 40 items loaded the next request starts at 40.
     */
    suspend fun getOffsetForLastMessage(): Int? {
        return mutex.withLock {
            if (endReached) null
            else loadedItems.size
        }
    }

    suspend fun init(listOption: AdvancedSearchFilters) {
        reset()
        this.listOption = listOption
    }

    /**
     * With 10 items, afterItem at index 3 and limit 5: rangeStart 4, rangeEnd 9, giving indices 4
     * to 8. An item at index 9, or one not held, yields an empty list.
     */
    suspend fun loadAfter(afterItem: MailSearchItem, limit: Int): List<MailSearchItem> {
        return mutex.withLock {
            loadedItems.indexOfOrNull(afterItem)?.let { index ->
                val list = loadedItems.toList()
                if (index == list.lastIndex) {
                    return@withLock emptyList()
                }
                val rangeStart = index + 1
                val rangeEnd = (rangeStart + limit).coerceAtMost(list.size)
                return@withLock list.subList(rangeStart, rangeEnd)
            }
            return@withLock emptyList()
        }
    }

    /**
     * With beforeItem at index 2 and limit 5, rangeStart is clamped to 0 and indices 0 and 1 are
     * returned; at index 0 the list is empty.
     */
    suspend fun loadBefore(beforeItem: MailSearchItem, limit: Int): List<MailSearchItem> {
        return mutex.withLock {
            loadedItems.indexOfOrNull(beforeItem)?.let { index ->
                val rangeStart = (index - limit).coerceAtLeast(0)
                return@withLock loadedItems.toList().subList(rangeStart, index)
            }
            return@withLock emptyList()
        }
    }

    suspend fun loadInitial(limit: Int): List<MailSearchItem> {
        return mutex.withLock {
            loadedItems.take(limit)
        }
    }

    /**
     * Clears the callback as well, so setOnInvalidate must be called again after init; listOption
     * is left for init to replace.
     */
    suspend fun reset() {
        mutex.withLock {
            // Stops running work such as the database observation, the scope stays usable
            coroutineContext.cancelChildren()
            endReached = false
            loadedItems.clear()
            emitItems()
            onInvalidate = null
        }
    }

    suspend fun setMessages(items: List<MailEntity>, isEndReached: Boolean) {
        mutex.withLock {
            endReached = isEndReached
            loadedItems.clear()
            loadedItems.addAll(items.toSearchResultItems())
            saveItemsToDb(items)
            emitItems()
            onInvalidate?.invoke()
            startObserveDbChanges()
        }
    }

    fun setOnInvalidate(onInvalidate: () -> Unit) {
        this.onInvalidate = onInvalidate
    }

    private suspend fun saveItemsToDb(items: List<MailEntity>) {
        // Stops the observation bound to the previous id list before the insert, so only the
        // collector started afterwards reacts to the new rows.
        collectJob?.cancel()
        // The insert runs on the IO dispatcher, and awaiting it keeps the mutex held until the
        // rows are written.
        withContext(Dispatchers.IO) {
            dao.insertMails(
                items
            ).await()
        }
    }

    private fun startObserveDbChanges() {
        // Runs under the held lock, but the collector only takes the same mutex later from its own
        // coroutine, so there is no deadlock; the id list is read under the lock, before launch.
        val ids = loadedItems.map { it.remoteIdOf() }
        collectJob = launch {
            dao.observeMailsByIds(ids)
                .distinctUntilChanged()
                .onEach { updateStatusesInItems(it) }
                .collect()
        }
    }

    private suspend fun emitItems() {
        itemsState.emit(loadedItems.toSet())
    }

    /**
     * Takes the mutex, so it waits for any add, set or reset in progress.
     */
    private suspend fun updateStatusesInItems(updatedEntities: List<MailEntity>) = mutex.withLock {
        // Throws IllegalStateException if a change arrives before init.
        val listOption = listOption ?: error("listOption is missing")
        val filteredMessages = updatedEntities.filterMessageIds(listOption)
        // Values missing from the database copy keep the item's own; isFiltered is recomputed only
        // from this batch, so an item absent from it becomes unfiltered.
        val updatedItems = loadedItems.map { item ->
            val updatedItem = updatedEntities.find { it.remoteId == item.entity.remoteId }
            item.copy(
                entity = item.entity.copy(
                    unread = updatedItem?.unread ?: item.entity.unread,
                    flag = updatedItem?.flag ?: item.entity.flag,
                    folderId = updatedItem?.folderId ?: item.entity.folderId
                ), isFiltered = item.entity.remoteId in filteredMessages
            )
        }
        loadedItems.clear()
        loadedItems.addAll(updatedItems)
        emitItems()
        onInvalidate?.invoke()
        // Emits even an empty list, which tells collectors that no mail is filtered out.
        idsChanged.tryEmit(filteredMessages.toList())
    }
}

/** Results as the server returned them match the search, so none starts out filtered. */
private fun List<MailEntity>.toSearchResultItems(): List<MailSearchItem> =
    map { MailSearchItem(it, isFiltered = false) }

/**
 * The ids of the mails that no longer match the search: moved out of its folder, or no longer
 * unread, flagged or with attachments where that filter is on.
 */
private fun List<MailEntity>.filterMessageIds(listOption: AdvancedSearchFilters): Set<String> =
    filter { entity ->
        entity.folderId != listOption.folderId ||
            (ListFilterOption.UNREAD in listOption.filterOptions && entity.isRead) ||
            (ListFilterOption.FLAGGED in listOption.filterOptions && !entity.isFlagged) ||
            (ListFilterOption.ATTACHMENT in listOption.filterOptions && !entity.hasAttachment)
    }.mapTo(LinkedHashSet()) { it.remoteId }
