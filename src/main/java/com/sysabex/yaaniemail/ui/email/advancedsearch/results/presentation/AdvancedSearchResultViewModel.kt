/*
 * Runs the results screen of an advanced mail search: it turns the current filter items into
 * search filters, builds a paged result source from them, and maps each page to row items that
 * carry the current selection. The filter list feeds a search source flow. That flow picks
 * repository paging or a local offline pager, depending on connectivity at the moment it is built.
 * A scan over selection actions and ids removed by the repository yields the selection state,
 * which both the rows and the screen state read. Screen and row actions go through onAction, which
 * either emits one-shot effects or starts repository calls on the IO dispatcher while their ids
 * are marked as in progress. Property initializers depend on one another, so their declaration
 * order matters.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItemFactory
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.applyFiltersToState
import com.sysabex.yaaniemail.ui.email.advancedsearch.getCustomStartDate
import com.sysabex.yaaniemail.ui.email.advancedsearch.getEnabledFilterOptions
import com.sysabex.yaaniemail.ui.email.advancedsearch.getFilterEndDate
import com.sysabex.yaaniemail.ui.email.advancedsearch.getRecipientFilterPersons
import com.sysabex.yaaniemail.ui.email.advancedsearch.getSenderFilterPersons
import com.sysabex.yaaniemail.ui.email.advancedsearch.remoteIdOf
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.data.AdvancedSearchResultsRepository
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.data.createOfflinePager
import com.sysabex.yaaniemail.ui.email.messages.enums.MoreActionsEnum
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utilities.logging.logDebug
import com.sysabex.yaaniemail.utils.ConnectionState
import com.sysabex.yaaniemail.utils.NetworkMonitor
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.combine
import com.sysabex.yaaniemail.utils.extensions.combineWith
import com.sysabex.yaaniemail.utils.extensions.mutableEventFlow
import com.sysabex.yaaniemail.utils.extensions.replaceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import app.ui.MailItemViewItem
import search.AdvancedSearchRequest
import search.AdvancedSearchFilters

/**
 * filterViewStateMapper is a plain constructor parameter, not a property: it is used once to build
 * the initial filter list and is not kept afterwards.
 */
class AdvancedSearchResultViewModel(
    private val queryState: AdvancedSearchQueryStateArgs,
    private val advancedSearchResultsRepository: AdvancedSearchResultsRepository,
    private val mailListRepository: MailListRepository,
    private val networkHelper: NetworkMonitor,
    private val viewDataMapper: AdvancedSearchResultViewDataMapper,
    private val dateTimeProvider: DateTimeProvider,
    filterViewStateMapper: FilterItemFactory,
) : BaseViewModel() {

    /**
     * Set only by the LoadingStarted and LoadingFinished actions, and read by createViewState.
     */
    private val isLoading = MutableStateFlow(false)
    /**
     * Carries selection changes (toggle, clear, select visible) into the scan in
     * createInteractivitySource; every emit here uses tryEmit.
     */
    private val interactivityActions: MutableSharedFlow<AdvancedSearchInteractivityAction> = mutableEventFlow()
    /**
     * Ids of messages with a repository call still running; markItemsInProgress adds to it and
     * unsetItemsInProgress removes from it.
     */
    private val itemsInProgress = MutableStateFlow<List<String>>(emptyList())
    /**
     * Must be declared after interactivityActions, because Kotlin runs initializers in declaration
     * order and createInteractivitySource reads that flow at construction.
     */
    private val interactivitySource: StateFlow<InteractivitySourceState> = createInteractivitySource()
    /**
     * Seeds the filter chips from the incoming query state; each later change to this list
     * rebuilds the search source.
     */
    private val filters = MutableStateFlow<List<FilterItem>>(filterViewStateMapper.createFilterItems(queryState))
    private val singleEvents = SingleLiveEvent<SearchResultEffect>()
    private val refreshTrigger: MutableSharedFlow<Unit> = mutableEventFlow()

    /**
     * Needs filters and refreshTrigger to be initialized first. Its initial value is an empty
     * source flagged as offline, and it stays that way until the first real source is built.
     */
    private val searchSourceState: StateFlow<SearchSource> = createSearchSourceState()

    /**
     * Both derived LiveData values read searchSourceState, so they have to come after it.
     */
    private val viewState = createViewState(searchSourceState)
    private val pagingData = toMailListViewState(searchSourceState)
    private val events: LiveData<SearchResultEffect> = singleEvents
    /**
     * Surfaces whatever the results repository emits on its error flow.
     */
    private val error: LiveData<Throwable> = advancedSearchResultsRepository.errorFlow.asLiveData()

    fun getPagingData(): LiveData<PagingData<MailItemViewItem>> = pagingData
    fun getError(): LiveData<Throwable> = error
    fun getEvents(): LiveData<SearchResultEffect> = events
    fun getViewState(): LiveData<AdvancedSearchResultViewState> = viewState

    /**
     * Each new search source or selection state cancels the previous page mapping through
     * flatMapLatest and maps the latest paging flow again. A selection change therefore rebinds
     * the rows with the new state, and each row gets onRowAction as its callback.
     */
    private fun toMailListViewState(
        mailSearchItems: Flow<SearchSource>,
    ): LiveData<PagingData<MailItemViewItem>> = kotlinx.coroutines.flow.combine(mailSearchItems, interactivitySource) { source, state -> source to state }
        .flatMapLatest { (searchSource, interactivityState) ->
            searchSource.pagingData.map { page ->
                page.map { item -> viewDataMapper.map(item, interactivityState, ::onRowAction) }
            }
        }
        .flowOn(Dispatchers.IO)
        .asLiveData()

    // Re-creates the search source whenever the filters change or a refresh is requested.
    private fun createSearchSourceState(): StateFlow<SearchSource> = filters
        .map { it.buildSearchFilters() }
        .flatMapLatest { searchFilters ->
            refreshTrigger
                .onStart { emit(Unit) }
                .map {
                    // Connectivity is sampled once each time the source is built; a later change
                    // in the network only takes effect through refresh().
                    val isOffline = !networkHelper.isConnected()
                    // Offline sources read from the local mail list, while online sources page
                    // through the results repository with the same filters.
                    val paging = if (isOffline) createOfflinePaging(searchFilters) else advancedSearchResultsRepository.createPaging(searchFilters)
                    SearchSource(paging, isOffline)
                }
        }
        .hideFiltered()
        .stateInViewModel(SearchSource(emptyFlow(), true))

    /**
     * Creates offline pager
     * [searchFilters] - current filters applied to query
     */
    private fun createOfflinePaging(searchFilters: AdvancedSearchFilters): Flow<PagingData<MailSearchItem>> {
        // The offline pager has already narrowed the list to the request, so no item is marked
        // filtered.
        val listOption = AdvancedSearchRequest(searchFilters.folderId, searchFilters.query, searchFilters.filterOptions)
        // The local list is queried with folder, query and enabled options, and createOfflinePager
        // also receives the full filters.
        return createOfflinePager(mailListRepository.queryList(listOption), searchFilters)
            .map { page -> page.map { entity -> MailSearchItem(entity, false) } }
    }

    /**
     * Merges the current filter chips back into the original query state so filter screens open
     * with what is currently applied.
     */
    private fun buildQueryArgs(): AdvancedSearchQueryStateArgs {
        return queryState.applyFiltersToState(filters.value)
    }

    /**
     * A refresh is only re-run when the results came from the offline pager and the network is now
     * up. The trigger makes the inner flow rebuild its source, which samples connectivity again
     * and switches to repository paging. In any other case the screen navigates back.
     */
    private fun refresh() {
        val source = searchSourceState.value
        if (source.isOfflineMode && networkHelper.isConnected()) {
            refreshTrigger.tryEmit(Unit)
        } else {
            singleEvents.value = SearchResultEffect.NavigateBack
        }
    }

    /**
     * Removes every listed id and ignores ids that are not present. For example, [a, b, c] minus
     * [b, x] gives [a, c].
     */
    private fun unsetItemsInProgress(list: List<String>) {
        val items = itemsInProgress.value.toMutableList()
        items.removeAll { it in list }
        itemsInProgress.value = items
    }

    /**
     * Entry point for all screen actions; the row callbacks also come back through here via
     * onRowAction.
     */
    fun onAction(action: AdvancedSearchResultAction) {
        action.logDebug("onAction: $action")
        when (action) {
            is AdvancedSearchResultAction.Refresh -> refresh()
            is AdvancedSearchResultAction.EditQuery -> {
                // The query screen reopens with the current filters applied to the original query
                // state.
                val args = queryState.applyFiltersToState(filters.value)
                singleEvents.value = SearchResultEffect.OpenSearchQuery(args)
            }

            is AdvancedSearchResultAction.ClearQuery -> {
                val args = queryState.applyFiltersToState(filters.value)
                // Same as EditQuery, but the search text is blanked while the filters are kept.
                singleEvents.value = SearchResultEffect.OpenSearchQuery(args.copy(query = ""))
            }

            is AdvancedSearchResultAction.Filter -> onFilter(action.filter)
            is AdvancedSearchResultAction.Item -> onItemAction(action)
            is AdvancedSearchResultAction.Selection -> onSelectionAction(action)
            is AdvancedSearchResultAction.Move -> onMove(action.ids, action.destinationFolderId)
            is AdvancedSearchResultAction.Back -> {
                // With a selection active, Back only clears the selection; a second Back then
                // closes the screen.
                if (interactivitySource.value.selectedIds.isNotEmpty()) {
                    clearSelection()
                } else {
                    singleEvents.value = SearchResultEffect.Close
                }
            }

            is AdvancedSearchResultAction.LoadingStarted -> isLoading.value = true
            is AdvancedSearchResultAction.LoadingFinished -> isLoading.value = false
        }
    }

    // The rows (AdvancedSearchResultViewDataMapper) report ResultAction.MailItemAction.
    private fun onRowAction(action: ResultAction) {
        // Any other ResultAction type is ignored.
        when (action) {
            is ResultAction.MailItemAction.Action -> onAction(AdvancedSearchResultAction.Item.Click(action.item))
            is ResultAction.MailItemAction.ActionLong -> onAction(AdvancedSearchResultAction.Item.SelectToggle(action.item))
            is ResultAction.MailItemAction.Delete -> onAction(AdvancedSearchResultAction.Item.Delete(action.item))
            is ResultAction.MailItemAction.Read -> onAction(AdvancedSearchResultAction.Item.ToggleRead(action.item))
            is ResultAction.MailItemAction.Flag -> onAction(AdvancedSearchResultAction.Item.ToggleFlag(action.item))
            is ResultAction.MailItemAction.MoreResponse -> onAction(AdvancedSearchResultAction.Item.More(action.action, action.remoteId))
            is ResultAction.MailItemAction.UnMarkAsSpam -> onAction(AdvancedSearchResultAction.Item.NotSpam(action.item))
            else -> Unit
        }
    }

    /**
     * Read and flag toggles flip the entity's current state. An unread entity leads to markAsRead,
     * and a flagged one leads to unflagMessages.
     */
    private fun onItemAction(action: AdvancedSearchResultAction.Item) {
        when (action) {
            is AdvancedSearchResultAction.Item.Click -> onItemClick(action.entity)
            is AdvancedSearchResultAction.Item.SelectToggle -> onItemSelectToggle(action.entity)
            is AdvancedSearchResultAction.Item.ToggleRead ->
                onRead(listOf(action.entity.remoteId), !action.entity.isRead)

            is AdvancedSearchResultAction.Item.Share -> onOpenEntity(action.entity)
            is AdvancedSearchResultAction.Item.ToggleFlag ->
                onFlag(listOf(action.entity.remoteId), !action.entity.isFlagged)

            is AdvancedSearchResultAction.Item.Delete -> onDelete(listOf(action.entity.remoteId))
            is AdvancedSearchResultAction.Item.SenderClick -> {
                // The sender shown is the first entry of fromParticipants.
                val address = action.entity.fromParticipants.first().email.toString()
                singleEvents.value = SearchResultEffect.OpenSender(address, action.entity.remoteId)
            }

            is AdvancedSearchResultAction.Item.More -> handleMoreAction(action.action, listOf(action.id))
            is AdvancedSearchResultAction.Item.NotSpam -> onSpam(listOf(action.entity.remoteId), false)
        }
    }

    /**
     * Bulk actions use the selected ids as they stand when the action arrives.
     */
    private fun onSelectionAction(action: AdvancedSearchResultAction.Selection) {
        when (action) {
            is AdvancedSearchResultAction.Selection.Cancel -> clearSelection()
            is AdvancedSearchResultAction.Selection.SelectAllToggle -> onSelectAllChecked()
            is AdvancedSearchResultAction.Selection.ShowMore ->
                singleEvents.value = SearchResultEffect.OpenSelectionMoreActions

            is AdvancedSearchResultAction.Selection.DeleteSelected -> onDelete(interactivitySource.value.selectedIds)
            is AdvancedSearchResultAction.Selection.MoreAction -> {
                val ids = interactivitySource.value.selectedIds
                handleMoreAction(action.action, ids)
            }
        }
    }

    /**
     * Goes through a set so an id is never listed twice; insertion order is kept. For example, [a,
     * b] plus [b, c] gives [a, b, c].
     */
    private fun markItemsInProgress(list: List<String>) {
        val items = itemsInProgress.value.toMutableSet()
        items.addAll(list)
        itemsInProgress.value = items.toList()
    }

    private fun onOpenEntity(entity: MailEntity) {
        singleEvents.value = SearchResultEffect.ShareMail(entity)
    }

    private fun onItemSelectToggle(entity: MailEntity) {
        // The scan in createInteractivitySource performs the actual toggling.
        interactivityActions.tryEmit(AdvancedSearchInteractivityAction.ToggleItem(entity.remoteId))
    }

    private fun onItemClick(entity: MailEntity) {
        // The branches are checked in order. A draft whose remoteId equals its localId, opened
        // while online, only triggers a Refresh effect. When offline, the same draft falls through
        // to the later branches. In the Outbox folder nothing opens unless the retry limit is
        // reached, and then the mail opens for editing. Drafts in any other folder, and any item
        // in the Drafts folder, open for editing. Everything else opens for viewing.
        if (entity.isDrafts && entity.remoteId == entity.localId && networkHelper.isConnected()) {
            singleEvents.value = SearchResultEffect.Refresh
        } else if (MailFolder.fromId(queryState.folderId) == MailFolder.OUTBOX) {
            singleEvents.value =
                if (entity.isRetryLimitReached) {
                    SearchResultEffect.EditMail(entity)
                } else {
                    SearchResultEffect.NoOp
                }
        } else if (MailFolder.fromId(queryState.folderId) == MailFolder.DRAFTS || entity.isDrafts) {
            singleEvents.value = SearchResultEffect.EditMail(entity)
        } else {
            singleEvents.value = SearchResultEffect.ViewMail(entity)
        }
    }

    /**
     * Every mutation below follows the same pattern: mark the ids, suspend on the repository call,
     * then unmark them. The filters are rebuilt inside the coroutine from their value at that
     * moment.
     */
    private fun onMove(ids: List<String>, destinationFolderId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            markItemsInProgress(ids)
            advancedSearchResultsRepository.moveMessages(
                ids,
                filters.value.buildSearchFilters(),
                destinationFolderId,
            )
            unsetItemsInProgress(ids)
        }
    }

    /**
     * Unlike the other calls, blocking a sender passes no search filters.
     */
    private fun onBlockSender(ids: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            markItemsInProgress(ids)
            advancedSearchResultsRepository.blockSender(ids)
            unsetItemsInProgress(ids)
        }
    }

    /**
     * A true isRead calls markAsRead, and false calls markAsUnread.
     */
    private fun onRead(ids: List<String>, isRead: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            markItemsInProgress(ids)
            if (isRead) {
                advancedSearchResultsRepository.markAsRead(
                    ids,
                    filters.value.buildSearchFilters(),
                )
            } else {
                advancedSearchResultsRepository.markAsUnread(
                    ids,
                    filters.value.buildSearchFilters(),
                )
            }
            unsetItemsInProgress(ids)
        }
    }

    /**
     * A true isSpam moves the messages to spam with the filters; false moves them to the inbox
     * without filters.
     */
    private fun onSpam(ids: List<String>, isSpam: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            markItemsInProgress(ids)
            if (isSpam) {
                advancedSearchResultsRepository.moveToSpam(
                    ids,
                    filters.value.buildSearchFilters(),
                )
            } else {
                advancedSearchResultsRepository.moveToInbox(ids)
            }
            unsetItemsInProgress(ids)
        }
    }

    /**
     * A true isFlagged flags the messages, and false unflags them.
     */
    private fun onFlag(ids: List<String>, isFlagged: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            markItemsInProgress(ids)
            if (isFlagged) {
                advancedSearchResultsRepository.flagMessages(
                    ids,
                    filters.value.buildSearchFilters(),
                )
            } else {
                advancedSearchResultsRepository.unflagMessages(
                    ids,
                    filters.value.buildSearchFilters(),
                )
            }
            unsetItemsInProgress(ids)
        }
    }

    /**
     * Deletes are scoped by the filters that are current when the coroutine runs.
     */
    private fun onDelete(ids: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            markItemsInProgress(ids)
            advancedSearchResultsRepository.deleteMessages(
                ids,
                filters.value.buildSearchFilters(),
            )
            unsetItemsInProgress(ids)
        }
    }

    /**
     * The Unread, Attachment and Flagged chips toggle in place. The selection is cleared first,
     * and the new list then makes createSearchSourceState build a new paging source. The To, From
     * and Date chips instead open their filter screens with the current args.
     */
    private fun onFilter(item: FilterItem) {
        when (item) {
            is FilterItem.ToItem -> {
                singleEvents.value = SearchResultEffect.OpenRecipientFilter(buildQueryArgs())
            }

            is FilterItem.UnreadItem -> {
                clearSelection()
                filters.value = filters.value.replaceItem(item) { item.copy(isEnabled = !item.isEnabled) }
            }

            is FilterItem.AttachmentItem -> {
                clearSelection()
                filters.value = filters.value.replaceItem(item) { item.copy(isEnabled = !item.isEnabled) }
            }

            is FilterItem.DateItem -> singleEvents.value =
                SearchResultEffect.OpenDateFilter(
                    buildQueryArgs(),
                )

            is FilterItem.FromItem -> singleEvents.value =
                SearchResultEffect.OpenSenderFilter(
                    buildQueryArgs(),
                )

            is FilterItem.FlaggedItem -> {
                clearSelection()
                filters.value = filters.value.replaceItem(item) { item.copy(isEnabled = !item.isEnabled) }
            }
        }
    }

    /**
     * The scan handles Clear by emptying the selected set.
     */
    private fun clearSelection() {
        interactivityActions.tryEmit(AdvancedSearchInteractivityAction.Clear)
    }

    /**
     * Rebuilds the screen state whenever any of the six inputs changes. An empty selection is
     * passed as a null count rather than 0, and the result count is the number of items currently
     * in the repository's item flow.
     */
    private fun createViewState(
        searchSource: Flow<SearchSource>,
    ): LiveData<AdvancedSearchResultViewState> = combine(
        filters,
        interactivitySource,
        advancedSearchResultsRepository.itemsFlow,
        networkHelper.stateFlow,
        isLoading,
        searchSource,
    ) { filterItems, interactivityState, mailSearchItems, connection, loading, source ->
        val selectedIds = interactivityState.selectedIds.takeIf { it.isNotEmpty() }
        val sourceState = resolveSearchSourceState(connection, source)
        AdvancedSearchResultViewState(
            queryState.query,
            filterItems,
            selectedIds?.size,
            mailSearchItems.size,
            sourceState,
            loading,
        )
    }.asLiveData()

    /**
     * Maps a more-actions choice onto the same handlers that the row actions use. FORWARD and
     * REPLY_ALL act only on the first id and return without an effect when the list is empty.
     * BLOCK_SENDER hands a callback to the screen instead of blocking right away. Any choice not
     * listed throws IllegalStateException.
     */
    private fun handleMoreAction(action: MoreActionsEnum, ids: List<String>) {
        when (action) {
            MoreActionsEnum.MARK_AS_SPAM -> {
                onSpam(ids, true)
            }
            MoreActionsEnum.READ -> {
                onRead(ids, true)
            }
            MoreActionsEnum.UNREAD -> {
                onRead(ids, false)
            }
            MoreActionsEnum.UNMARK_AS_SPAM -> {
                onSpam(ids, false)
            }

            MoreActionsEnum.MOVE_TO -> singleEvents.value = SearchResultEffect.OpenMove(ids)

            // Replaces the selection with every item currently loaded, not just adding to it.
            MoreActionsEnum.SELECT_ALL -> interactivityActions
                .tryEmit(AdvancedSearchInteractivityAction.SelectAllVisible)

            MoreActionsEnum.DESELECT_ALL -> {
                clearSelection()
            }

            MoreActionsEnum.UNFLAG -> {
                onFlag(ids, false)
            }

            MoreActionsEnum.FLAG -> {
                onFlag(ids, true)
            }
            MoreActionsEnum.FORWARD -> {
                singleEvents.value =
                    SearchResultEffect.ForwardMail(
                        ids.firstOrNull() ?: return,
                        filters.value.buildSearchFilters().folderId,
                    )
            }

            MoreActionsEnum.REPLY_ALL -> {
                singleEvents.value =
                    SearchResultEffect.ReplyAllMail(
                        ids.firstOrNull() ?: return,
                        filters.value.buildSearchFilters().folderId,
                    )
            }

            MoreActionsEnum.BLOCK_SENDER -> {
                // onBlockSender only runs if the screen invokes the callback carried by this
                // effect.
                singleEvents.value = SearchResultEffect.BlockSenders { onBlockSender(ids) }
            }

            else -> {
                throw IllegalStateException("unsupported action $action")
            }
        }
    }

    /**
     * Folds each action into the selected set, starting from an empty state. Ids emitted by the
     * repository's idsFlow arrive as Remove actions, so items it reports are dropped from the
     * selection. The folded state is then combined with the loaded items.
     */
    private fun createInteractivitySource(): StateFlow<InteractivitySourceState> {
        val state = InteractivitySourceState()
        val removedIdsActions = advancedSearchResultsRepository.idsFlow
            .map { AdvancedSearchInteractivityAction.Remove(it) }
        return merge(interactivityActions, removedIdsActions).scan(state) { source, selection ->
            val mutable = source.selectedIds.toMutableSet()

            when (selection) {
                is AdvancedSearchInteractivityAction.Clear -> mutable.clear()
                is AdvancedSearchInteractivityAction.SelectAll -> mutable.addAll(selection.ids)
                is AdvancedSearchInteractivityAction.Remove -> mutable.removeAll(
                    selection.ids.toSet(),
                )

                is AdvancedSearchInteractivityAction.ToggleItem -> {
                    // remove returns false when the id was absent, so the same line both deselects
                    // and selects. For example, {a} toggled by a gives {}, and toggled by b gives
                    // {a, b}.
                    if (!mutable.remove(selection.id)) mutable.add(selection.id)
                }

                // Uses the loaded item list at the moment the action is handled.
                AdvancedSearchInteractivityAction.SelectAllVisible -> {
                    val items = advancedSearchResultsRepository.itemsFlow.value
                    mutable.clear()
                    mutable.addAll(items.map { it.remoteIdOf() })
                }
            }
            // The set keeps insertion order, so selected ids stay in the order they were first
            // picked.
            source.copy(selectedIds = mutable.toList())
        }.combineWith(advancedSearchResultsRepository.itemsFlow) { source, mailSearchItems ->
            // Keeps only selected ids that are still among the loaded items.
            source.copy(
                selectedIds = source.selectedIds.filter { id -> mailSearchItems.any { it.remoteIdOf() == id } },
            )
        }.stateInViewModel(state)
    }

    /**
     * The folder and the text always come from the original query state; only the options, persons
     * and dates depend on the chips. The end date is resolved through dateTimeProvider.
     */
    private fun List<FilterItem>.buildSearchFilters() = AdvancedSearchFilters(
        queryState.folderId,
        queryState.query,
        getEnabledFilterOptions(),
        getSenderFilterPersons(),
        getRecipientFilterPersons(),
        getCustomStartDate(),
        getFilterEndDate(dateTimeProvider),
    )

    /**
     * This does not change the selection itself; it only reports through the effect whether the
     * toggle should clear. For example, loaded [a, b] with selected [b, a, c] gives true, and an
     * empty loaded list also gives true because containsAll of an empty list holds.
     */
    private fun onSelectAllChecked() {
        val allIds = advancedSearchResultsRepository.itemsFlow.value.map { it.remoteIdOf() }
        // Full when every loaded item is selected, whatever the order and any extra selected ids.
        val shouldClear = interactivitySource.value.selectedIds.containsAll(allIds)
        singleEvents.value = SearchResultEffect.SelectionChanged(shouldClear)
    }

    /**
     * While online, an offline source offers a refresh that calls refresh(), and an online source
     * reports Loading. While offline, the state is Idle whatever the source is.
     */
    private fun resolveSearchSourceState(
        connection: ConnectionState,
        searchSource: SearchSource,
    ) = when (connection) {
        ConnectionState.Available -> if (searchSource.isOfflineMode) {
            SearchSourceState.OfflineRefresh { refresh() }
        } else {
            SearchSourceState.Loading
        }

        ConnectionState.Unavailable -> SearchSourceState.Idle
    }
}
