/*
 * Runs an advanced mail search screen. A query flow and a filter list feed two LiveData outputs: a
 * view state with history suggestions, and a debounced, paged result list. onAction turns user
 * input into changes to these shared state flows or into one-shot effects sent on actionChannel.
 * Filter toggles rewrite the filter list and then request a search. The search arguments are
 * rebuilt from the starting args, the current filters and the current query text. Mail clicks are
 * routed by folder type and by pending or failed status to different open effects.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.search.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.mails.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.AdvancedSearchFilter
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.FilterViewStateMapper
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.applyFilters
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.attachmentFilter
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.dateRange
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.readFilter
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.recipientFilter
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.senderFilter
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.data.filterByPersons
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.search.data.AdvancedSearchStorage
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import logging.AppLogger
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.NetworkHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.combineLatest
import com.sysabex.yaaniemail.utils.extensions.combineWith
import com.sysabex.yaaniemail.utils.extensions.debounceBy
import com.sysabex.yaaniemail.utils.extensions.replaceItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import folders.FolderInfo
import com.sysabex.yaaniemail.db.entities.MailItem
import search.FolderState
import livedata.ObservableLiveData

internal class AdvancedSearchViewModel(
    private val queryState: AdvancedSearchQueryStateArgs,
    private val mailListRepository: MailListRepository,
    private val networkHelper: NetworkHelper,
    private val advancedSearchStorage: AdvancedSearchStorage,
    private val dateTimeProvider: DateTimeProvider,
    private val folderTypeMapper: FolderInfo,
    filterViewStateMapper: FilterViewStateMapper
) : BaseViewModel() {

    /**
     * Starts from the query in the args and is replaced on each text change or submit. It drives
     * the history, the view state and the results.
     */
    private val queryFlow = MutableStateFlow(queryState.query)
    private val searchHistory = createSearchHistorySource()
    /**
     * The filter items are mapped once from the starting args. After that they change only through
     * updateFilterState.
     */
    private val filtersState = MutableStateFlow(filterViewStateMapper.map(queryState))
    private val isFilterVisible = MutableStateFlow(false)
    private val actionChannel = ObservableLiveData<AdvancedSearchEffect>()

    /**
     * Property initializers run in declaration order. These two must stay below the flows they
     * read, or they would see uninitialized fields.
     */
    val viewState: LiveData<AdvancedSearchViewState> = createViewState()
    val mailListViewState: LiveData<PagingData<MailItem>> = createMailListViewState()
    val actions: LiveData<AdvancedSearchEffect> = actionChannel

    fun onAction(action: AdvancedSearchAction) {
        // Every action is logged before it is dispatched.
        AppLogger.log(action, "onAction: ${LogFormatter.formatChevrons(action.toString())}")

        when (action) {
            is AdvancedSearchAction.MailClicked -> onMailClicked(action.item)
            is AdvancedSearchAction.QueryChanged -> queryFlow.value = action.query
            is AdvancedSearchAction.FilterChanged -> handleFilter(action.filter)
            is AdvancedSearchAction.SearchSubmitted -> viewModelScope.launch {
                // The query must be set before emitSearchRequest, because that call reads
                // queryFlow.value to build its args.
                queryFlow.value = action.query
                advancedSearchStorage.addQueryToHistory(action.query)
                emitSearchRequest()
            }

            is AdvancedSearchAction.DeleteQuery -> viewModelScope.launch {
                advancedSearchStorage.deleteQuery(action.id)
            }

            is AdvancedSearchAction.ToggleFilterVisibility -> {
                // This inverts the visibility the action reports, not the stored flag. An action
                // carrying isVisible = true hides the filters.
                isFilterVisible.value = !action.isVisible
            }
        }
    }

    /**
     * Only the query text is debounced, so filter changes reach the results right away. The folder
     * always comes from the starting args.
     */
    private fun createMailListViewState() = queryFlow
        .debounceBy(300)
        .combineWith(filtersState) { query, filters ->
            FolderState(
                folder = queryState.folder,
                query = query,
                from = filters.senderFilter,
                to = filters.recipientFilter,
                hasAttachment = filters.attachmentFilter,
                read = filters.readFilter,
                dateRange = filters.dateRange(dateTimeProvider)
            )
        }
        .flatMapQuickResults()
        .asLiveData().cachedIn(viewModelScope)

    // Up to three earlier queries; while typing, only those containing the text but not equal to it.
    private fun createSearchHistorySource() = queryFlow.flatMapLatest { query ->
        advancedSearchStorage.getQueryHistory().map { history ->
            val matches = if (query.isEmpty()) history else history.filter {
                // The match is case-sensitive. With query "in" and history "invoice", "in", "bin",
                // this keeps "invoice" and "bin".
                it.query.contains(query) && it.query != query
            }
            // Each suggestion is a pair of query text and stored id, kept in the order storage
            // returns them.
            matches.take(3).map { it.query to it.id }
        }
    }

    /**
     * The 50 ms debounce merges bursts into one view state. An example is a submit changing both
     * the query and the history.
     */
    private fun createViewState() = combineLatest(
        filtersState,
        queryFlow,
        isFilterVisible,
        searchHistory
    ) { filters, query, isFilterVisible, history ->
        AdvancedSearchViewState(query, filters, history, isFilterVisible)
    }.debounce(50.milliseconds).asLiveData()

    /**
     * flatMapLatest drops the previous paging flow whenever a new FolderState arrives. When
     * isSearchable() returns false, an empty page list is shown instead of a repository query.
     */
    private fun Flow<FolderState>.flatMapQuickResults() = flatMapLatest { query ->
        if (query.isSearchable()) mailListRepository.queryList(query)
            .filterByPersons(query)
        else flowOf(PagingData.empty())
    }

    /**
     * The four toggle filters flip isEnabled and then request a search. Date, Folder and Sender
     * leave the state as it is and only open a picker carrying the current args.
     */
    private fun handleFilter(filter: AdvancedSearchFilter) = when (filter) {
        is AdvancedSearchFilter.Unread -> {
            updateFilterState(filter) {
                // The flipped value comes from the filter passed in by the action, not from the
                // copy stored in filtersState.
                filter.copy(isEnabled = !filter.isEnabled)
            }
            emitSearchRequest()
        }

        is AdvancedSearchFilter.Starred -> {
            updateFilterState(filter) {
                filter.copy(isEnabled = !filter.isEnabled)
            }
            emitSearchRequest()
        }

        is AdvancedSearchFilter.Important -> {
            updateFilterState(filter) {
                filter.copy(isEnabled = !filter.isEnabled)
            }
            emitSearchRequest()
        }

        is AdvancedSearchFilter.Attachments -> {
            updateFilterState(filter) {
                filter.copy(isEnabled = !filter.isEnabled)
            }
            emitSearchRequest()
        }

        is AdvancedSearchFilter.Date -> {
            val args = buildCurrentQueryArgs()
            actionChannel.send(AdvancedSearchEffect.OpenDate(args))
        }

        is AdvancedSearchFilter.Folder -> {
            val args = buildCurrentQueryArgs()
            actionChannel.send(AdvancedSearchEffect.OpenFolder(args))
        }

        is AdvancedSearchFilter.Sender -> {
            val args = buildCurrentQueryArgs()
            actionChannel.send(AdvancedSearchEffect.OpenSender(args))
        }
    }

    private fun onMailClicked(item: MailItem) {
        // A pending mail whose sender equals its recipient, clicked while online, gets a
        // not-supported effect instead of opening.
        if (item.isPending && item.from == item.to && networkHelper.isOnline()) {
            actionChannel.send(AdvancedSearchEffect.ShowNotSupported)
            return
        }

        val folderType = folderTypeMapper.map(item.folder)
        if (folderType == FolderType.OUTBOX) {
            // In the outbox only failed mails open. Any other outbox mail sends Ignore.
            val action = item.takeIf { it.isFailed }
                ?.let { AdvancedSearchEffect.OpenMail(it) }
                ?: AdvancedSearchEffect.Ignore

            actionChannel.send(action)
        } else if (folderType != FolderType.DRAFTS && !item.isPending) {
            actionChannel.send(
                AdvancedSearchEffect.OpenMailInFolder(
                    item = item,
                    folderType = folderType
                )
            )
        } else {
            actionChannel.send(AdvancedSearchEffect.OpenMail(item))
        }
    }

    private inline fun updateFilterState(
        filter: AdvancedSearchFilter,
        noinline block: (AdvancedSearchFilter) -> AdvancedSearchFilter
    ) {
        // The new list is assigned to the StateFlow. That lets the view state and result pipelines
        // pick up the change.
        filtersState.value = filtersState.value.replaceItem(filter, block)
    }

    private fun emitSearchRequest() {
        // The same args builder feeds both the search request and the picker effects, so all of
        // them carry identical filters and query.
        val args = buildCurrentQueryArgs()
        actionChannel.send(AdvancedSearchEffect.SearchRequested(args))
    }

    private fun buildCurrentQueryArgs(): AdvancedSearchQueryStateArgs {
        // The query text is overwritten after applyFilters, so the live text wins over the query
        // in the starting args.
        return applyFilters(
            queryState = queryState,
            filters = filtersState.value
        ).copy(query = queryFlow.value)
    }
}
