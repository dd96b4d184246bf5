/*
 * Holds the contact list screen's state and rebuilds the paged contact query whenever the search
 * text or filter changes, or the network comes back. Query and filter are stored in
 * SavedStateHandle, so they survive process recreation, and changeContactsSource reads both to
 * create a fresh cached paging flow. That flow is attached to a single MediatorLiveData, and the
 * previous flow is detached first, so observers of contacts only ever see results for the latest
 * query. contacts stays empty until something calls changeContactsSource, for example refresh, a
 * changed query, a filter change or a network-available event.
 */
package com.sysabex.yaaniemail.contacts.list.screens.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isValidAccount
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.ContactsFilterState
import com.sysabex.yaaniemail.contacts.core.domain.Tag
import com.sysabex.yaaniemail.contacts.list.domain.usecases.GetContactsPagingDataUseCase
import com.sysabex.yaaniemail.contacts.list.domain.usecases.GetTagsFlowUseCase
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.NetworkMonitor
import events.ConnectivityChange
import io.reactivex.android.schedulers.AndroidSchedulers
import events.EventBus
import kotlinx.coroutines.launch
import logging.AppLogger
import usecases.FetchAndCacheTagsUseCase

class ContactListViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val getContactsPagingDataUseCase: GetContactsPagingDataUseCase,
    getCachedTagsUseCase: GetTagsFlowUseCase,
    private val fetchAndCacheTagsUseCase: FetchAndCacheTagsUseCase,
    private val networkHelper: NetworkMonitor,
    private val accountManager: AccountManager,
) : BaseViewModel() {

    /**
     * Remembers the flow currently attached to contactsResult so the next change can detach it; it
     * is null until the first load.
     */
    private var contactsSource: LiveData<PagingData<Contact>>? = null

    /**
     * getLiveData returns a value tied to the saved-state key, so writing
     * savedStateHandle[CONTACTS_FILTER_KEY] elsewhere also updates this LiveData.
     */
    private val filterState: MutableLiveData<ContactsFilterState> = savedStateHandle.getLiveData(
        key = CONTACTS_FILTER_KEY,
        initialValue = ContactsFilterState.NormalContactsFilter,
    )
    val filterStateLiveData: LiveData<ContactsFilterState> = filterState

    /**
     * The empty-string initial value means a first setSearchQuery("") is treated as unchanged and
     * triggers no load.
     */
    private val searchQuery: MutableLiveData<String> = savedStateHandle.getLiveData(
        key = CURRENT_SEARCH_QUERY_KEY,
        initialValue = "",
    )
    val searchQueryLiveData: LiveData<String> = searchQuery

    /**
     * A single result object that outlives every query, so the UI observes one LiveData while its
     * source is swapped underneath.
     */
    private val contactsResult: MediatorLiveData<PagingData<Contact>> = MediatorLiveData<PagingData<Contact>>()
    private val contactsLiveData: LiveData<PagingData<Contact>> = contactsResult

    private val tagsLiveData =
        getCachedTagsUseCase.getTags().asLiveData()

    /**
     * Runs after the fields declared above are initialized, so the event handler can reach
     * contactsResult and the saved-state LiveData.
     */
    init {
        subscribeNetworkEvents()
    }

    /**
     * Evaluated once at construction, so it does not follow later changes to the selected account.
     */
    val hasAccount = isValidAccount(accountManager.selectedAccount)

    private fun subscribeNetworkEvents() {
        val disposable = EventBus
            .listen(ConnectivityChange::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { connectivityChange ->
                if (connectivityChange is ConnectivityChange.NetworkAvailableEvent) {
                    AppLogger.debug("Network is available, requesting the mail list again.")
                    // Rebuilds the query with the current search text and filter, so results
                    // reload after connectivity returns.
                    changeContactsSource()
                }
            }

        // Registered with the base class, so the subscription is tied to this view model rather
        // than left running.
        addDisposable(disposable)
    }

    private fun changeContactsSource() {
        // Falls back to the normal filter if the saved value is missing.
        val filter = filterStateLiveData.value ?: ContactsFilterState.NormalContactsFilter
        val newSource =
            getContactsPagingDataUseCase.getContactsPagingData(
                searchQueryLiveData.value,
                filter,
            )
                .cachedIn(viewModelScope)

        // Detach the previous source so only the newest query feeds the result
        contactsSource?.also {
            contactsResult.removeSource(it)
        }

        contactsSource = newSource

        // Each emission from the new flow is copied into the shared result.
        contactsResult.addSource(newSource) { contactsResult.setValue(it) }
    }

    private fun fetchTags() {
        viewModelScope.launch {
            // Launched without awaiting, so the contact query below starts without waiting for the
            // tag fetch.
            fetchAndCacheTagsUseCase.fetchAndCacheTags()
        }
    }

    fun refresh() {
        fetchTags()
        changeContactsSource()
    }

    fun setSearchQuery(query: String) {
        val currentSearchQuery = searchQuery.value

        // Skipping equal queries avoids rebuilding the paging source on repeated identical input.
        if (currentSearchQuery != query) {
            savedStateHandle[CURRENT_SEARCH_QUERY_KEY] = query

            changeContactsSource()
        }
    }

    fun setContactsFilter(contactsFilterState: ContactsFilterState) {
        // Unlike setSearchQuery, this always reloads, even when the filter equals the current one.
        savedStateHandle[CONTACTS_FILTER_KEY] = contactsFilterState

        changeContactsSource()
    }

    val contacts: LiveData<PagingData<Contact>>
        get() = contactsLiveData

    val tags: LiveData<List<Tag>>
        get() = tagsLiveData

    companion object {
        private const val CURRENT_SEARCH_QUERY_KEY = "current_search_query_key"
        private const val CONTACTS_FILTER_KEY = "contact_filter"
    }
}
