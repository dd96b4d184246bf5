/*
 * Turns a typed query and a list of filter chips into three outputs for the advanced search
 * screen: a debounced view state, a paged list of quick results, and one-off navigation effects.
 * Query text, filters and the quick-results flag live in MutableStateFlows, and the view state
 * combines them with filtered search history. The result list throttles the query, merges it with
 * the filters into an AdvancedSearchFilters, and asks the repository only when that request has
 * search criteria. User input enters through onAction, which either updates a flow or posts an
 * effect whose arguments are rebuilt from the launch args plus the current filters and query.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItemFactory
import com.sysabex.yaaniemail.ui.email.advancedsearch.applyFiltersToState
import com.sysabex.yaaniemail.ui.email.advancedsearch.getCustomStartDate
import com.sysabex.yaaniemail.ui.email.advancedsearch.getEnabledFilterOptions
import com.sysabex.yaaniemail.ui.email.advancedsearch.getFilterEndDate
import com.sysabex.yaaniemail.ui.email.advancedsearch.getRecipientFilterPersons
import com.sysabex.yaaniemail.ui.email.advancedsearch.getSenderFilterPersons
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.data.filterByPersons
import com.sysabex.yaaniemail.ui.email.advancedsearch.search.data.AdvancedSearchStorage
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utilities.logging.logDebug
import com.sysabex.yaaniemail.utils.NetworkMonitor
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.combineWith
import com.sysabex.yaaniemail.utils.extensions.combine
import com.sysabex.yaaniemail.utils.extensions.throttleLatest
import com.sysabex.yaaniemail.utils.extensions.transformFirst
import search.AdvancedSearchRequest
import search.AdvancedSearchFilters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AdvancedSearchViewModel(
    private val queryState: AdvancedSearchQueryStateArgs,
    private val mailListRepository: MailListRepository,
    private val networkHelper: NetworkMonitor,
    private val advancedSearchStorage: AdvancedSearchStorage,
    private val dateTimeProvider: DateTimeProvider,
    filterViewStateMapper: FilterItemFactory
) : BaseViewModel() {

    private val queryText = MutableStateFlow(queryState.query)
    private val searchHistory = createSearchHistorySource()
    private val filters = MutableStateFlow(filterViewStateMapper.createFilterItems(queryState))
    private val filtersExpanded = MutableStateFlow(false)
    private val navigationEvent = SingleLiveEvent<SearchEffect>()
    /**
     * Kotlin runs property initializers top to bottom and createViewState reads filters,
     * queryText, filtersExpanded and searchHistory, so this must stay below all four or it would
     * read them before they are set.
     */
    private val viewState = createViewState()
    private val mailListState = createMailListState()
    private val navigation: LiveData<SearchEffect> = navigationEvent

    fun getMailListState() = mailListState
    fun getNavigation() = navigation
    fun getViewState() = viewState

    /**
     * OnQuery only changes the text, which refreshes quick results and history suggestions without
     * navigating; OnSearch and the toggle filters are the paths that navigate to the search
     * screen.
     */
    fun onAction(action: SearchEvent) {
        action.logDebug("onAction: $action")
        when (action) {
            is SearchEvent.OnQuery -> queryText.value = action.query
            is SearchEvent.OnFilter -> applyFilter(action.filter)
            is SearchEvent.OnSearch -> {
                // The query is stored before the history write and the navigation, so
                // buildQueryArgs inside emitSearchRequest carries the submitted text rather than
                // whatever was last typed.
                viewModelScope.launch {
                    queryText.value = action.query
                    advancedSearchStorage.addQueryToHistory(action.query)
                    emitSearchRequest()
                }
            }
            is SearchEvent.OnQuickResults -> filtersExpanded.value = action.isEmpty.not()
            is SearchEvent.OnItem -> onMailClicked(action.item)
            is SearchEvent.OnDeleteQuery -> {
                viewModelScope.launch {
                    advancedSearchStorage.deleteQuery(action.date)
                }
            }
        }
    }

    /**
     * Attachment, flagged and unread chips are toggled here and trigger a search at once, while
     * date, sender and recipient chips leave state unchanged and only open another screen with the
     * current args.
     */
    private fun applyFilter(filter: FilterItem) {
        when (filter) {
            is FilterItem.AttachmentItem -> {
                // The copy is made from the incoming item, so the flip is relative to the
                // isEnabled value the UI sent, not to the one held in the list.
                filters.value = filters.value.transformFirst(filter) { filter.copy(isEnabled = !filter.isEnabled) }
                emitSearchRequest()
            }

            is FilterItem.FlaggedItem -> {
                filters.value = filters.value.transformFirst(filter) { filter.copy(isEnabled = !filter.isEnabled) }
                emitSearchRequest()
            }

            is FilterItem.UnreadItem -> {
                filters.value = filters.value.transformFirst(filter) { filter.copy(isEnabled = !filter.isEnabled) }
                emitSearchRequest()
            }

            is FilterItem.DateItem -> {
                navigationEvent.value = SearchEffect.NavigateToFilters(buildQueryArgs())
            }

            is FilterItem.FromItem -> {
                navigationEvent.value = SearchEffect.NavigateToResults(buildQueryArgs())
            }

            is FilterItem.ToItem -> {
                navigationEvent.value = SearchEffect.NavigateToPreview(buildQueryArgs())
            }
        }
    }

    private fun onMailClicked(mail: MailEntity) {
        // A mail whose remote and local ids are equal is treated as a draft that exists only
        // locally.
        val isLocalDraft = mail.remoteId == mail.localId
        val shouldClose = mail.isDrafts && isLocalDraft && networkHelper.isConnected()
        // Branch order matters: a local draft opened while online goes back even inside the
        // outbox, before any folder check runs.
        when {
            shouldClose -> {
                navigationEvent.value = SearchEffect.NavigateBack
            }

            MailFolder.fromId(queryState.folderId) == MailFolder.OUTBOX -> {
                // In the outbox only mails that reached their retry limit open; any other tap
                // dismisses.
                val shouldOpen = mail.isRetryLimitReached
                navigationEvent.value = when (shouldOpen) {
                    true -> SearchEffect.OpenMail(mail)
                    false -> SearchEffect.Dismiss
                }
            }

            MailFolder.fromId(queryState.folderId) == MailFolder.DRAFTS || mail.isDrafts -> {
                navigationEvent.value = SearchEffect.OpenMail(mail)
            }

            else -> {
                navigationEvent.value = SearchEffect.PreviewMail(mail)
            }
        }
    }

    private fun emitSearchRequest() {
        navigationEvent.value = SearchEffect.NavigateToSearch(buildQueryArgs())
    }

    /**
     * queryState is never reassigned, so every call starts from the launch args, folds in the
     * current filters, and then overrides the query with the live text.
     */
    private fun buildQueryArgs(): AdvancedSearchQueryStateArgs {
        return queryState.applyFiltersToState(filters.value).copy(
            query = queryText.value
        )
    }

    /**
     * Only the query text is throttled before combining; the end date is recomputed from
     * dateTimeProvider on every combined emission.
     */
    private fun createMailListState(): LiveData<PagingData<MailEntity>> {
        return queryText
            .throttleLatest(300)
            .combineWith(filters) { query, filters ->
                AdvancedSearchFilters(
                    folderId = queryState.folderId,
                    query = query,
                    filterOptions = filters.getEnabledFilterOptions(),
                    fromPersons = filters.getSenderFilterPersons(),
                    toPersons = filters.getRecipientFilterPersons(),
                    startDate = filters.getCustomStartDate(),
                    endDate = filters.getFilterEndDate(dateTimeProvider)
                )
            }
            .flatMapQuickResults()
            .asLiveData()
            .cachedIn(viewModelScope)
    }

    /**
     * flatMapLatest resubscribes to the stored history for each new query. With entries "inv",
     * "invoice" and "invoice 2" and the query "inv", the case-sensitive contains check drops the
     * exact match and yields "invoice" and "invoice 2"; an empty query keeps all entries, and at
     * most three reach the UI.
     */
    private fun createSearchHistorySource(): Flow<List<Pair<String, Long>>> {
        return queryText.flatMapLatest { query ->
            advancedSearchStorage.queryHistoryFlow.map {
                when {
                    query.isEmpty() -> it
                    else -> it.filter { item ->
                        item.query.contains(query) && item.query != query
                    }
                }.take(3).map { item ->
                    item.query to item.date
                }
            }
        }
    }

    /**
     * The 50 ms debounce merges bursts, such as OnSearch changing the query and then the history,
     * into one view state.
     */
    private fun createViewState(): LiveData<AdvancedSearchViewState> {
        return combine(
            filters,
            queryText,
            filtersExpanded,
            searchHistory
        ) { filters, query, expanded, queries ->
            AdvancedSearchViewState(
                query = query,
                filters = filters,
                queries = queries,
                isQuickResultsVisible = expanded
            )
        }.debounce(50.toDuration(DurationUnit.MILLISECONDS)).asLiveData()
    }

    private fun Flow<AdvancedSearchFilters>.flatMapQuickResults(): Flow<PagingData<MailEntity>> {
        // flatMapLatest drops the paging flow of the previous request when a new one arrives, so
        // stale results stop loading.
        return flatMapLatest { request ->
            when (request.hasSearchCriteria()) {
                // The repository receives only the folder, query and filter options; sender and
                // recipient filtering is applied afterwards to the returned flow, using the whole
                // request.
                true -> mailListRepository.queryList(
                    AdvancedSearchRequest(request.folderId, request.query, request.filterOptions)
                ).filterByPersons(request)
                // Without criteria an empty PagingData is emitted, which clears the list instead
                // of keeping old results.
                false -> flowOf(PagingData.empty())
            }
        }
    }
}
