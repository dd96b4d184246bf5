/*
 * Drives the advanced search results screen. It turns the fixed query arguments and the toggleable
 * filter chips into search parameters, shows locally stored matches first, and switches to the
 * repository's remote search only when a retry is signalled. Message selection is a running set
 * built from local selection events and the repository's selected ids, then trimmed to ids that
 * are still loaded or reported by the interactor. View state, paged rows and one-shot events are
 * exposed as LiveData, and all user input enters through handleAction, which dispatches to
 * handlers that call the interactor or repositories in viewModelScope; properties are initialised
 * top to bottom, so each flow must be declared after the flows it reads.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import maillistui.InteractivityState
import maillist.MailListItem2
import folders.FolderInfo
import com.sysabex.yaaniemail.db.entities.MailItem
import searchquery.SearchSourceParams
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.map
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.mails.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.AdvancedSearchFilter
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.FilterViewStateMapper
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchResultItem
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.copyWithFilters
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.isFlaggedOnly
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.isImportantOnly
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.isSentByMe
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.isUnreadOnly
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.toDateRange
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.toMailId
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.data.AdvancedSearchResultsRepository
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.data.filterByPersons
import com.sysabex.yaaniemail.mails.ui.email.interaction.InteractionState
import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import com.sysabex.yaaniemail.mails.ui.email.interaction.MessageInteractor
import com.sysabex.yaaniemail.mails.ui.email.messages.enums.MoreActionsBottomSheetEnum
import com.sysabex.yaaniemail.model.FolderTarget
import com.sysabex.yaaniemail.model.getFolderId
import com.sysabex.yaaniemail.model.getFolderType
import com.sysabex.yaaniemail.model.isAllFolders
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.logging.log
import com.sysabex.yaaniemail.utils.ConnectionState
import com.sysabex.yaaniemail.utils.NetworkHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.combineFlows
import com.sysabex.yaaniemail.utils.extensions.combineStates
import com.sysabex.yaaniemail.utils.extensions.mutableEventFlow
import com.sysabex.yaaniemail.utils.extensions.replaceItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * queryState is read-only here, so the searched folder and query text stay the same within one
 * instance; only the chips, the selection, the result source and the refresh flag change.
 */
class AdvancedSearchResultViewModel(
    private val queryState: AdvancedSearchQueryStateArgs,
    private val advancedSearchResultsRepository: AdvancedSearchResultsRepository,
    private val mailListRepository: MailListRepository,
    private val networkHelper: NetworkHelper,
    private val viewDataMapper: MailItemViewDataMapper,
    private val dateTimeProvider: DateTimeProvider,
    private val accountManager: AccountManager,
    private val messageInteractor: MessageInteractor,
    private val appStorage: AppStorage,
    private val folderTypeMapper: FolderInfo,
    filterViewStateMapper: FilterViewStateMapper,
) : BaseViewModel() {

    // Interactivity for advanced search
    private val selectionEvents =
        mutableEventFlow<InteractionState>()
    /**
     * It is built during construction from selectionEvents, so it must stay declared after that
     * field; the repository's selected ids and the interactor's folderState also feed it.
     */
    private val interactivityState: StateFlow<InteractivityState> =
        createInteractivitySource()

    // Filter chips state
    private val filtersState =
        MutableStateFlow(filterViewStateMapper.map(queryState))

    // UI interactions
    private val eventChannel = SingleLiveEvent<AdvancedSearchResultViewEvent>()
    /**
     * Nothing in this class emits on it except retry, so the remote search starts only after a
     * Retry action or through the callback handed out by resolveSearchSourceState.
     */
    private val retrySignal = mutableEventFlow<Unit>()

    /**
     * It must be declared after filtersState and retrySignal, because it reads both at
     * construction.
     */
    private val searchSourceState: StateFlow<SearchResultsSource> =
        createSearchSourceState()
    /**
     * It is declared before viewState because createViewState combines it immediately; only the
     * ShowRefreshing and HideRefreshing actions change it.
     */
    private val isRefreshing = MutableStateFlow(false)
    val viewState: LiveData<AdvancedSearchResultViewState> =
        createViewState(searchSourceState)
    /**
     * List rows are rebuilt whenever the result source, the exposed selection or the list display
     * mode changes.
     */
    val pagingData: LiveData<PagingData<MailListItem2>> =
        toMailListViewState(searchSourceState)
    /**
     * Single-shot navigation and dialog requests; every handler that needs the view assigns value
     * on this channel.
     */
    val events: LiveData<AdvancedSearchResultViewEvent> = eventChannel
    /**
     * Failures from the interactor's actions reach the view here rather than through events.
     */
    val errors: LiveData<Throwable> = messageInteractor.errorEvents.asLiveData()
    /**
     * Folder, text and the other query fields come from queryState, and only the chip list is
     * swapped in, so editors opened from here start from what the user currently sees.
     */
    private fun buildCurrentQuery(): AdvancedSearchQueryStateArgs =
        queryState.copyWithFilters(filtersState.value)

    private fun clearSelection() {
        // The scan in createInteractivitySource turns Clear into an empty set; tryEmit lets plain,
        // non-suspending handlers call this.
        selectionEvents.tryEmit(InteractionState.Clear)
    }

    private fun createInteractivitySource(): StateFlow<InteractivityState> {
        val initial = InteractivityState()
        // Each emission of the repository's selected ids becomes an AddAll, so those ids are
        // merged into the local selection rather than replacing it.
        val selectedSource = advancedSearchResultsRepository.getSelectedMessages()
            .map { ids -> InteractionState.AddAll(ids) }

        // The accumulator copies the current ids into a set, applies the event and stores them
        // back as a list, so duplicates collapse and first-insertion order is kept. For example,
        // ids [a, b] with Toggle(b) give [a], and a following Toggle(c) gives [a, c].
        val interactivitySource = merge(selectionEvents, selectedSource)
            .scan(initial) { state, event ->
                val ids = state.ids.toMutableSet()
                when (event) {
                    is InteractionState.AddAll -> ids.addAll(event.items.toSet())
                    is InteractionState.Toggle ->
                        if (!ids.remove(event.item)) ids.add(event.item)

                    InteractionState.Clear -> ids.clear()
                    InteractionState.SelectAll -> {
                        // every loaded result plus the ids the interactor currently reports
                        val loadedIds = advancedSearchResultsRepository.getSuggestionSource().value
                            .map { it.toMailId() }
                        // first() suspends inside the scan until folderState has a value, which
                        // holds back later selection events in the meantime.
                        val extraIds = messageInteractor.folderState.first()
                        // Clearing first makes SelectAll a replacement, so ids selected earlier
                        // that are neither loaded nor reported are dropped.
                        ids.clear()
                        ids.addAll(loadedIds + extraIds)
                    }

                    is InteractionState.RemoveAll -> ids.removeAll(event.items.toSet())
                }
                state.copy(ids = ids.toList())
            }

        // Trimming applies only to the output. The scan keeps ids that are filtered out here, so
        // they show as selected again if they reappear in the loaded items or in the interactor's
        // ids.
        val validatedInteractivitySource = combineFlows(
            interactivitySource,
            advancedSearchResultsRepository.getSuggestionSource(),
            messageInteractor.folderState
        ) { interactivity, loadedItems, extraIds ->
            // keep only selected ids that are still available
            val availableIds = loadedItems.map { it.toMailId() }.toSet() + extraIds
            // For example, a selection of [a, c] with loaded items mapping to [a, b] and no extra
            // ids is exposed as [a].
            interactivity.copy(ids = interactivity.ids.filter { it in availableIds })
        }
        return validatedInteractivitySource.toStateFlow(initial)
    }

    /**
     * This is the local fallback. It queries the mail list repository with the same params,
     * narrows the result with filterByPersons and wraps each row together with the params that
     * produced it.
     */
    private fun createOfflinePaging(
        filters: SearchSourceParams
    ): Flow<PagingData<SearchResultItem>> = mailListRepository.queryList(filters)
        .filterByPersons(filters)
        .map { pagingData -> pagingData.map { item -> SearchResultItem(item, filters) } }

    /**
     * Each filter change maps to new params, and flatMapLatest cancels the previous inner flow.
     * The screen therefore falls back to the local source flagged true, and the remote search must
     * be triggered again through retrySignal. Each retry replaces the source with the repository's
     * search for the current params, flagged false. Until the first value arrives, the state holds
     * an empty source flagged true.
     */
    private fun createSearchSourceState(): StateFlow<SearchResultsSource> =
        filtersState
            .map { filters -> buildSearchParams(filters) }
            .flatMapLatest { params ->
                retrySignal
                    .map { SearchResultsSource(advancedSearchResultsRepository.search(params), false) }
                    .onStart { emit(SearchResultsSource(createOfflinePaging(params), true)) }
            }
            .hideFiltered()
            .toStateFlow(SearchResultsSource(emptyFlow(), true))

    /**
     * The selection count is null rather than 0 when nothing is selected. The fourth field carries
     * the size of the suggestion source list, not the size of the selection.
     */
    private fun createViewState(
        searchSource: StateFlow<SearchResultsSource>
    ): LiveData<AdvancedSearchResultViewState> = combineStates(
        filtersState,
        interactivityState,
        advancedSearchResultsRepository.getSuggestionSource(),
        networkHelper.networkState,
        isRefreshing,
        searchSource
    ) { filters, interactivity, selectedMessages, networkState, isRefreshing, source ->
        AdvancedSearchResultViewState(
            queryState.query,
            filters,
            interactivity.ids.takeIf { it.isNotEmpty() }?.size,
            selectedMessages.size,
            resolveSearchSourceState(networkState, source),
            isRefreshing,
            queryState.folder.isAllFolders(),
        )
    }.asLiveData()

    /**
     * Single-item sheets pass one id and the list bar passes the current selection. Any action not
     * listed here throws IllegalStateException through error.
     */
    private fun handleMoreAction(action: MoreActionsBottomSheetEnum, ids: List<String>) {
        when (action) {
            MoreActionsBottomSheetEnum.FLAG -> onFlag(ids, true)
            MoreActionsBottomSheetEnum.UNFLAG -> onFlag(ids, false)
            MoreActionsBottomSheetEnum.READ -> onRead(ids, true)
            MoreActionsBottomSheetEnum.UNREAD -> onRead(ids, false)
            MoreActionsBottomSheetEnum.MARK_AS_SPAM -> onSpam(ids, true)
            MoreActionsBottomSheetEnum.UNMARK_AS_SPAM -> onSpam(ids, false)
            MoreActionsBottomSheetEnum.MOVE_TO -> {
                eventChannel.value = AdvancedSearchResultViewEvent.MoveTo(
                    ids = ids,
                )
            }

            MoreActionsBottomSheetEnum.FORWARD -> {
                // Forward and reply-all act on the first id only, and they return without an event
                // when the list is empty.
                val id = ids.firstOrNull() ?: return
                // buildSearchParams passes queryState.folder through unchanged, so this is the id
                // of the searched folder, not necessarily the message's own folder.
                val folderId = buildSearchParams(filtersState.value).folder.getFolderId()
                eventChannel.value = AdvancedSearchResultViewEvent.Forward(id, folderId)
            }

            MoreActionsBottomSheetEnum.REPLY_ALL -> {
                val id = ids.firstOrNull() ?: return
                val folderId = buildSearchParams(filtersState.value).folder.getFolderId()
                // Every given id is marked read before the reply event is sent.
                onRead(ids, true)
                eventChannel.value = AdvancedSearchResultViewEvent.ReplyAll(id, folderId)
            }

            MoreActionsBottomSheetEnum.BLOCK_SENDER -> {
                // Blocking is deferred: onBlockSender runs only when the view invokes the callback
                // it receives.
                eventChannel.value = AdvancedSearchResultViewEvent.BlockSenders {
                    onBlockSender(ids)
                }
            }

            // Select-all needs the loaded results and the interactor's ids, which the scan reads
            // when it handles the event.
            MoreActionsBottomSheetEnum.SELECT_ALL -> selectionEvents.tryEmit(InteractionState.SelectAll)
            MoreActionsBottomSheetEnum.DESELECT_ALL -> clearSelection()
            else -> error("unsupported action $action")
        }
    }

    private fun onBlockSender(ids: List<String>) {
        viewModelScope.launch {
            messageInteractor.blockSenders(ids)
        }
    }

    /**
     * In an ordinary folder, items go to trash without confirmation. In trash, spam, drafts,
     * outbox or an all-folders search, a ConfirmDelete event is sent instead, and its callback
     * deletes permanently.
     */
    private fun requestDelete(ids: List<String>) {
        if (!isFolderRestricted() && !queryState.folder.isAllFolders()) {
            tryMoveToAction(ids)
            return
        }
        eventChannel.value = AdvancedSearchResultViewEvent.ConfirmDelete {
            tryPermanentDelete(ids)
        }
    }

    /**
     * Toggle chips clear the selection first, because the new filter list restarts the search and
     * the old ids may not be in the new results. Date, attachment and folder chips instead ask the
     * view to open an editor with the current query.
     */
    private fun applyFilterChange(filter: AdvancedSearchFilter) {
        when (filter) {
            is AdvancedSearchFilter.UnreadFilter -> {
                clearSelection()
                // The replacement is built from the filter passed in, so its isEnabled is flipped
                // relative to that argument, not relative to the stored copy.
                filtersState.value = filtersState.value.replaceItem(filter) {
                    filter.copy(isEnabled = !filter.isEnabled)
                }
            }

            is AdvancedSearchFilter.FlaggedFilter -> {
                clearSelection()
                filtersState.value = filtersState.value.replaceItem(filter) {
                    filter.copy(isEnabled = !filter.isEnabled)
                }
            }

            is AdvancedSearchFilter.SentByMeFilter -> {
                clearSelection()
                filtersState.value = filtersState.value.replaceItem(filter) {
                    filter.copy(isEnabled = !filter.isEnabled)
                }
            }

            is AdvancedSearchFilter.DateFilter -> {
                eventChannel.value =
                    AdvancedSearchResultViewEvent.OpenDateFilter(buildCurrentQuery())
            }

            is AdvancedSearchFilter.AttachmentFilter -> {
                eventChannel.value =
                    AdvancedSearchResultViewEvent.OpenAttachmentFilter(buildCurrentQuery())
            }

            is AdvancedSearchFilter.FolderFilter -> {
                eventChannel.value =
                    AdvancedSearchResultViewEvent.OpenFolderFilter(buildCurrentQuery())
            }

            is AdvancedSearchFilter.ImportantFilter -> {
                clearSelection()
                filtersState.value = filtersState.value.replaceItem(filter) {
                    filter.copy(isEnabled = !filter.isEnabled)
                }
            }
        }
    }

    private fun onFlag(ids: List<String>, isFlagged: Boolean) {
        // Runs in viewModelScope, so it is cancelled if the view model is cleared before it
        // finishes.
        viewModelScope.launch {
            messageInteractor.setFlagged(ids, isFlagged)
        }
    }

    /**
     * Open reports whether the search spans all folders, and the detail screen receives this as
     * allFolderSearch; Delete follows the same folder rules as deleting from the list.
     */
    private fun handleItemAction(
        action: AdvancedSearchResultAction.ItemAction,
        folder: FolderTarget
    ) = when (action) {
        is AdvancedSearchResultAction.ItemAction.Open -> openMessage(
            action.item,
            folder.isAllFolders()
        )

        is AdvancedSearchResultAction.ItemAction.More -> onItemMoreRequest(action)
        is AdvancedSearchResultAction.ItemAction.MoreSheet -> handleMoreAction(
            action.action,
            listOf(action.id)
        )

        is AdvancedSearchResultAction.ItemAction.Select -> selectItem(action.item)
        is AdvancedSearchResultAction.ItemAction.Info -> requestItemInfo(action.item)
        is AdvancedSearchResultAction.ItemAction.Delete -> requestDelete(listOf(action.item.id))
        is AdvancedSearchResultAction.ItemAction.Spam -> onSpam(listOf(action.item.id), false)
        is AdvancedSearchResultAction.ItemAction.ToggleFlag -> onFlag(
            listOf(action.item.id),
            !action.item.isFlagged
        )

        is AdvancedSearchResultAction.ItemAction.ToggleRead -> onRead(
            listOf(action.item.id),
            !action.item.isRead
        )

    }

    /**
     * The checks run in a fixed order and the first match wins. An offline draft that is a
     * standalone message or thread head (id equals threadId) shows a warning. Anything in outbox
     * opens the draft editor only while it is sending and is otherwise ignored. The drafts folder
     * or the draft flag opens the editor, and everything else opens details. For example, an
     * outbox draft that is not sending yields NoOp, because the outbox check comes before the
     * draft check.
     */
    private fun openMessage(item: MailItem, allFolderSearch: Boolean) {
        val folderType = folderTypeMapper.mapFolderToFolderType(item.folder)
        val isThreadOrMessage = item.id == item.threadId

        // if message or thread, is draft and offline
        if (item.isDraft && isThreadOrMessage && !networkHelper.isNetworkAvailable()) {
            eventChannel.value = AdvancedSearchResultViewEvent.OfflineDraftWarning
            return
        }

        // outbox folder
        if (folderType == FolderType.OUTBOX) {
            eventChannel.value =
                if (item.isSending) AdvancedSearchResultViewEvent.OpenDraft(item)
                else AdvancedSearchResultViewEvent.NoOp
            return
        }

        // navigate to draft edit
        if (folderType == FolderType.DRAFTS || item.isDraft) {
            eventChannel.value = AdvancedSearchResultViewEvent.OpenDraft(item)
            return
        }

        // navigate to details
        eventChannel.value = AdvancedSearchResultViewEvent.OpenMessageDetail(
            item = item,
            folderType = folderType,
            allFolderSearch = allFolderSearch,
        )
    }

    private fun selectItem(item: MailItem) {
        selectionEvents.tryEmit(InteractionState.Toggle(item.id))
    }

    private fun onItemMoreRequest(
        action: AdvancedSearchResultAction.ItemAction.More
    ) {
        viewModelScope.launch {
            messageInteractor.requestMoreActions(action)
        }
    }

    /**
     * The selection is cleared only after moveMessages returns, so it stays if the move throws;
     * the delete paths clear it before performing their action.
     */
    private fun onMove(
        ids: List<String>,
        destinationFolderId: String,
    ) {
        viewModelScope.launch {
            mailListRepository.moveMessages(
                ids = ids,
                toFolderId = destinationFolderId,
            )
            clearSelection()
        }
    }


    private fun onRead(ids: List<String>, isRead: Boolean) {
        viewModelScope.launch {
            messageInteractor.markRead(ids, isRead)
        }
    }

    /**
     * The remote search starts only while the local source is current and the network is up; in
     * every other case NoInternet is sent.
     */
    private fun retry() {
        if (searchSourceState.value.isLoading && networkHelper.isNetworkAvailable()) {
            retrySignal.tryEmit(Unit)
        } else {
            eventChannel.value = AdvancedSearchResultViewEvent.NoInternet
        }
    }

    private fun requestItemInfo(item: MailItem) {
        eventChannel.value = AdvancedSearchResultViewEvent.ShowItemInfo(item)
    }

    /**
     * List-bar actions work on the exposed, already trimmed selection rather than on a single
     * item.
     */
    private fun handleListAction(action: AdvancedSearchResultAction.ListAction) {
        when (action) {
            is AdvancedSearchResultAction.ListAction.ClearSelection -> clearSelection()
            is AdvancedSearchResultAction.ListAction.Delete -> requestDelete(interactivityState.value.ids)
            is AdvancedSearchResultAction.ListAction.Move -> handleMoreAction(
                action.action,
                interactivityState.value.ids
            )

            is AdvancedSearchResultAction.ListAction.Folder -> {
                // Folder selection starts from the query's folder, not from any chip value.
                eventChannel.value = AdvancedSearchResultViewEvent.NavigateToFolderSelection(
                    queryState.folder.getFolderId(),
                    queryState.folder.getFolderType()
                )
            }

            is AdvancedSearchResultAction.ListAction.SelectionState -> requestSelectionState()
        }
    }

    /**
     * All is selected when every loaded id is in the selection, whatever the order and regardless
     * of any extra selected ids.
     */
    private fun requestSelectionState() {
        // With no loaded results, loadedIds is empty and containsAll returns true, so the view is
        // told that everything is selected.
        val loadedIds = advancedSearchResultsRepository.getSuggestionSource().value.map { it.toMailId() }
        val isAllSelected = interactivityState.value.ids.containsAll(loadedIds)
        eventChannel.value = AdvancedSearchResultViewEvent.ShowSelectAll(queryState.folder, isAllSelected)
    }

    private fun onSpam(ids: List<String>, isSpam: Boolean) {
        viewModelScope.launch {
            messageInteractor.markSpam(ids, isSpam)
        }
    }

    /**
     * While online and still on the local source, the view gets retry as a callback to start the
     * remote search. Once remote results are in place it gets Empty. Offline always yields
     * Unavailable, whichever source is current.
     */
    private fun resolveSearchSourceState(
        network: ConnectionState,
        searchSource: SearchResultsSource,
    ): SearchSourceState = when (network) {
        ConnectionState.Available ->
            if (searchSource.isLoading) {
                SearchSourceState.SearchSource(::retry)
            } else {
                SearchSourceState.Empty
            }

        ConnectionState.Unavailable ->
            SearchSourceState.Unavailable
    }

    /**
     * AllFolders counts as restricted, as do trash, spam, drafts and outbox; requestDelete uses
     * this check to choose confirmation and permanent deletion.
     */
    private fun isFolderRestricted(): Boolean {
        val folder = queryState.folder
        if (folder == FolderTarget.AllFolders) return true
        return when (folder.getFolderType()) {
            FolderType.TRASH,
            FolderType.SPAM,
            FolderType.DRAFTS,
            FolderType.OUTBOX,
                -> true

            else -> false
        }
    }



    /**
     * Folder and query text are taken from queryState as they stand. The unread, flagged,
     * sent-by-me and important flags and the date range come from the chip list, with the range
     * resolved through dateTimeProvider.
     */
    private fun buildSearchParams(filters: List<AdvancedSearchFilter>) = SearchSourceParams(
        queryState.folder,
        queryState.query,
        filters.isUnreadOnly(),
        filters.isFlaggedOnly(),
        filters.isSentByMe(),
        filters.isImportantOnly(),
        filters.toDateRange(dateTimeProvider),
    )

    /**
     * Any change to the source, the exposed selection or the display mode cancels the previous
     * mapping and re-collects the current source's paging flow, so toggling a selection re-maps
     * every row. The mapping runs on Dispatchers.Default.
     */
    private fun toMailListViewState(
        searchSource: Flow<SearchResultsSource>
    ): LiveData<PagingData<MailListItem2>> =
        combineFlows(searchSource, interactivityState, appStorage.listDisplayMode(), ::Triple)
            .flatMapLatest { (source, interactivity, displayMode) ->
                source.folder.map { pagingData ->
                    pagingData.map { item -> viewDataMapper.map(item, interactivity, displayMode) }
                }
            }
            .flowOn(Dispatchers.Default)
            .asLiveData()

    /**
     * The selection is cleared before the trash action is performed, and the action receives the
     * searched folder's id as targetFolderId.
     */
    private fun tryMoveToAction(ids: List<String>) {
        viewModelScope.launch {
            clearSelection()
            val action = MailAction.MoveToTrashAction(
                mailIds = ids,
                targetFolderId = queryState.folder.getFolderId(),
            )
            messageInteractor.perform(action)
        }
    }

    /**
     * Reached only through the ConfirmDelete callback; it clears the selection and then asks the
     * interactor for permanent deletion.
     */
    private fun tryPermanentDelete(ids: List<String>) {
        viewModelScope.launch {
            clearSelection()
            val action =
                MailAction.PermanentDeleteAction(ids)
            messageInteractor.perform(action)
        }
    }

    /**
     * This is the single public entry for view input, and every action is logged before dispatch.
     */
    fun handleAction(action: AdvancedSearchResultAction) {
        log(action, "onAction: ")

        // ClearQuery reopens the search editor with the text blanked but the filters kept.
        // DeleteRequest with an empty selection sends NoSelection instead of deleting.
        when (action) {
            is AdvancedSearchResultAction.Retry -> retry()
            is AdvancedSearchResultAction.OpenSearch -> eventChannel.value =
                AdvancedSearchResultViewEvent.OpenAdvancedSearch(buildCurrentQuery())

            is AdvancedSearchResultAction.ClearQuery -> eventChannel.value =
                AdvancedSearchResultViewEvent.OpenAdvancedSearch(
                    buildCurrentQuery().copy(query = "")
                )

            is AdvancedSearchResultAction.FilterChange -> applyFilterChange(action.filter)
            is AdvancedSearchResultAction.ItemAction -> handleItemAction(
                action,
                queryState.folder
            )

            is AdvancedSearchResultAction.ListAction -> handleListAction(action)
            is AdvancedSearchResultAction.MoveRequest -> onMove(action.ids, action.folderId)
            is AdvancedSearchResultAction.DeleteRequest ->
                if (interactivityState.value.ids.isEmpty()) {
                    eventChannel.value = AdvancedSearchResultViewEvent.NoSelection
                } else {
                    requestDelete(interactivityState.value.ids)
                }

            is AdvancedSearchResultAction.ShowRefreshing -> isRefreshing.value = true
            is AdvancedSearchResultAction.HideRefreshing -> isRefreshing.value = false
        }
    }
}
