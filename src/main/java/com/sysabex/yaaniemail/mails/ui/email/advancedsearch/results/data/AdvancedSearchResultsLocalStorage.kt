/*
 * Keeps an ordered in-memory set of search results, stores the matching mail rows in the database,
 * and watches those rows so that read, starred and message-count values stay current and deleted
 * mails drop out. Call init with a folder state first, then setMessages or addMessages. Each of
 * those saves the rows, publishes the set and restarts the database observer. The paging loaders
 * read slices of the same set. A single mutex guards the set and the end flag. Changes go out
 * through itemsFlow, changedIdsFlow and an optional invalidate callback.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.data

import com.sysabex.yaaniemail.db.entities.MailItem
import com.sysabex.yaaniemail.database.MailDao
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchItemIds
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchResultItem
import com.sysabex.yaaniemail.utils.extensions.createSharedFlow
import com.sysabex.yaaniemail.utils.extensions.indexOfOrNull

import j9.k_2

import listoption.FolderState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class AdvancedSearchResultsLocalStorage(database: YaaniMailDb) :
    CoroutineScope by CoroutineScope(Dispatchers.Default) {

    private var listOption: FolderState? = null
    private var endReached: Boolean = false
    /**
     * mutableSetOf keeps insertion order, so that order decides paging positions, and an item
     * equal to one already present is stored only once.
     */
    private val cachedItems: MutableSet<SearchResultItem> = mutableSetOf()
    /**
     * Holds an immutable copy rather than the live set, so each emit publishes a separate
     * snapshot.
     */
    private val itemsState = MutableStateFlow(value = cachedItems.toSet())
    private val mutex = Mutex()
    private val dao: MailDao = database.mailDao()
    private val changedIds: MutableSharedFlow<List<String>> = createSharedFlow()
    private var observeJob: Job? = null
    private var invalidateCallback: (() -> Unit)? = null

    val changedIdsFlow: SharedFlow<List<String>> = changedIds
    val itemsFlow: StateFlow<Set<SearchResultItem>> = itemsState

    /**
     * The previous observer is cancelled before the insert, so it never reports these rows.
     * Callers start a new observer afterwards.
     */
    private suspend fun saveItemsToDb(items: List<MailItem>) {
        observeJob?.cancel()
        withContext(Dispatchers.IO) {
            dao.insertAll(items).await()
        }
    }

    /**
     * The id list is fixed when this is called, so items cached later are watched only after the
     * next call. The collector runs outside the mutex, and updateStatusesInItems takes the mutex
     * itself.
     */
    private fun startObserveDbChanges() {
        val ids = cachedItems.map { SearchItemIds.idOf(it) }
        observeJob = launch {
            dao.observeByIds(ids)
                .distinctUntilChanged()
                .onEach { updateStatusesInItems(updatedEntities = it) }
                .collect()
        }
    }

    private suspend fun emitItems() {
        itemsState.emit(value = cachedItems.toSet())
    }

    /**
     * Cached items whose entity has isDeleted == 1 are removed. The others take isRead, isStarred
     * and messageCount from the entity with the same id, or keep their own values when there is
     * none. isChecked is recomputed for every item, so an item missing from updatedIds ends up
     * unchecked. The Boolean returned is the result of tryEmit.
     */
    private suspend fun updateStatusesInItems(updatedEntities: List<MailItem>): Boolean = mutex.withLock {
        // Any database change that arrives before init has set a folder state ends in this
        // exception.
        val safeOption = listOption ?: throw IllegalStateException("listOption is missing")
        val updatedIds = SearchResultsMapper.checkedIds(
            updatedEntities,
            safeOption
        )
        val removedEntities = updatedEntities.filter { it.isDeleted == 1 }
        cachedItems.removeAll { containsId(removedEntities, it) }
        val newList = cachedItems.map {
            val updatedItem = updatedEntities.firstOrNull { entity -> entity.id == it.item.id }
            it.copy(
                item = it.item.copy(
                    isRead = updatedItem?.isRead ?: it.item.isRead,
                    isStarred = updatedItem?.isStarred ?: it.item.isStarred,
                    messageCount = updatedItem?.messageCount ?: it.item.messageCount
                ),
                isChecked = updatedIds.contains(it.item.id)
            )
        }
        // Clearing and re-adding keeps the mapped order, which the paging methods depend on.
        cachedItems.clear()
        cachedItems.addAll(newList)
        emitItems()
        invalidateCallback?.invoke()
        // tryEmit does not suspend while the mutex is held. It returns false if the shared flow
        // cannot take the value.
        changedIds.tryEmit(value = updatedIds.toList())
    }

    private fun containsId(
        list: List<MailItem>,
        item: SearchResultItem,
    ) = list.any { it.id == item.item.id }

    /**
     * Appends to the cache without clearing it. The end flag is stored for
     * getOffsetForLastMessage.
     */
    suspend fun addMessages(items: List<MailItem>, isEndReached: Boolean) = mutex.withLock {
        endReached = isEndReached
        val convertedItems = SearchResultsMapper.toSearchResultItems(
            items
        )
        cachedItems.addAll(convertedItems)
        saveItemsToDb(items = items)
        emitItems()
        startObserveDbChanges()
    }

    /**
     * Returns the next fetch offset as the count of cached items, for example 40 after 40 items.
     * It returns null once the end has been reached.
     */
    suspend fun getOffsetForLastMessage(): Int? = mutex.withLock {
        if (endReached) null else cachedItems.size
    }

    suspend fun init(listOption: FolderState) {
        reset()
        this.listOption = listOption
    }

    /**
     * The item's position is found by equality. The result is empty when the item is absent or is
     * the last one.
     */
    suspend fun loadAfter(afterItem: SearchResultItem, limit: Int): List<SearchResultItem> =
        mutex.withLock {
            val index = cachedItems.indexOfOrNull(afterItem)
            if (index == null) {
                return@withLock listOf()
            }
            val lastIndex = cachedItems.toList().lastIndex
            if (index == lastIndex) return@withLock emptyList()
            val startIndex = index + 1
            val endIndex = k_2.i(startIndex + limit, cachedItems.size)
            return@withLock cachedItems.toList().subList(startIndex, endIndex)
        }

    /**
     * Returns items before beforeItem, in cache order, ending just before its index.
     */
    suspend fun loadBefore(beforeItem: SearchResultItem, limit: Int): List<SearchResultItem> =
        mutex.withLock {
            val index = cachedItems.indexOfOrNull(beforeItem)
            if (index == null) {
                return@withLock listOf()
            }
            val startIndex = k_2.f(index - limit, 0)
            return@withLock cachedItems.toList().subList(startIndex, index)
        }

    /**
     * take returns fewer than limit items when the cache is smaller.
     */
    suspend fun loadInitial(limit: Int): List<SearchResultItem> = mutex.withLock {
        val subList = cachedItems.take(n = limit)
        return@withLock subList
    }

    /**
     * cancelChildren also stops observeJob, because it was launched in this scope. listOption is
     * kept until init replaces it.
     */
    suspend fun reset() = mutex.withLock {
        coroutineContext.cancelChildren()
        endReached = false
        cachedItems.clear()
        emitItems()
        invalidateCallback = null
    }

    /**
     * Replaces the whole cache, unlike addMessages.
     */
    suspend fun setMessages(items: List<MailItem>, isEndReached: Boolean) = mutex.withLock {
        endReached = isEndReached
        val convertedItems = SearchResultsMapper.toSearchResultItems(
            items
        )
        cachedItems.clear()
        cachedItems.addAll(convertedItems)
        saveItemsToDb(items = items)
        emitItems()
        startObserveDbChanges()
    }

    /**
     * The callback runs after each update driven by the database. reset clears it, so set it again
     * after init.
     */
    fun setInvalidateCallback(onInvalidate: () -> Unit) {
        invalidateCallback = onInvalidate
    }
}
