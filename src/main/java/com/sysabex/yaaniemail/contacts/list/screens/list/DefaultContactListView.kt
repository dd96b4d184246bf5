/*
 * Drives a paged contact list screen. It binds the fragment views and feeds paging data into a
 * list adapter that has a retry footer. Load states are debounced, then switch the screen between
 * the list, an error view and an empty view. Search text is debounced and sent to the callbacks,
 * and the current filter sets both the toolbar title and the empty-state text. A refresh that
 * starts loading sets a flag, and submitPagingData turns that flag into a one-time scroll to the
 * top.
 */
package com.sysabex.yaaniemail.contacts.list.screens.list

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.ContactsFilterState
import com.sysabex.yaaniemail.contacts.list.databinding.FragmentContactListBinding
import com.sysabex.yaaniemail.contacts.list.screens.list.ContactListView.ContactListViewCallbacks
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import imageloading.GlideRequestBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * The Glide builder, lifecycle and callbacks are only used during init, while
 * isManagedAccountBusiness is kept to choose the empty-state icon.
 */
class DefaultContactListView(
    glideRequestBuilder: GlideRequestBuilder,
    view: View,
    lifecycle: Lifecycle,
    listener: ContactListViewCallbacks,
    private val isManagedAccountBusiness: Boolean
) : ContactListView {

    companion object;

    private val binding = FragmentContactListBinding.bind(view)
    /**
     * Relies on the adapter set in initContactListRecycleView: withLoadStateFooter returns a
     * ConcatAdapter of the list adapter followed by the footer, so index 0 is the list adapter;
     * reading this before that setup makes the cast fail.
     */
    private val contactListAdapter
        get() = (binding.rvContactList.adapter as ConcatAdapter).adapters[0] as ContactListAdapter
    private var filterState: ContactsFilterState = ContactsFilterState.NormalContactsFilter

    private val emptyStateIcon: Int
        get() = if (isManagedAccountBusiness) DrawableRes.ic_empty_contacts_business else DrawableRes.ic_empty_contacts

    // Set while a refresh is loading, so the list scrolls to the top once the new pages arrive
    private var refreshPending = false

    /**
     * Pending debounced load-state job; each new load state cancels and replaces it, so only the
     * last state within 100 ms reaches handleLoadState.
     */
    private var loadJob : Job? = null

    /**
     * Shows the list by default and switches to the error view or empty view only in the two cases
     * below; any other combination leaves the list visible.
     */
    private fun handleLoadState(loadState: CombinedLoadStates) {
        binding.refreshLayout.isRefreshing = loadState.refresh is LoadState.Loading
        binding.errorLayout.setGone()
        // Both state views are reset on every load state; the branches below override this only
        // for error or empty, so any other state shows the list.
        binding.rvContactList.setVisible()
        val refreshState = loadState.refresh
        if (refreshState is LoadState.Loading){
            // Stays true until submitPagingData consumes it; handleLoadState never clears it.
            refreshPending = true
        }

        when {
            // A failed refresh shows the error view only when nothing is displayed; with 20
            // contacts already loaded the list stays on screen.
            refreshState is LoadState.Error && contactListAdapter.itemCount == 0 -> {
                showErrorState(refreshState)
            }
            // The empty view needs the combined and source refresh both finished, appending at its
            // end, and zero items in the adapter.
            refreshState is LoadState.NotLoading && loadState.append.endOfPaginationReached && loadState.source.refresh is LoadState.NotLoading  -> {
                if (contactListAdapter.itemCount == 0) {
                    showEmptyState()
                }
            }
        }

    }

    private fun initContactListRecycleView(
        glideRequestBuilder: GlideRequestBuilder,
        listener: ContactListViewCallbacks,
        lifecycle: Lifecycle
    ) {
        binding.rvContactList.layoutManager = LinearLayoutManager(context)
        val contactListAdapter = ContactListAdapter(glideRequestBuilder) {
            listener.onContactClick(it)
        }

        // The refresh spinner is updated at once, but the rest of the handling waits 100 ms. If
        // Loading is followed 50 ms later by NotLoading, only NotLoading is handled, so that
        // Loading never sets refreshPending.
        contactListAdapter.addLoadStateListener { loadState ->
            AppLogger.d("Contacts load state is $loadState")
            val scope = lifecycle.coroutineScope
            // Cancel the previous load job.
            loadJob?.cancel()

            // Start a new debounce job
            loadJob = scope.launch {
                binding.refreshLayout.isRefreshing = loadState.refresh is LoadState.Loading
                delay(100)
                handleLoadState(loadState)
            }
        }

        // Wrapping in a footer changes the adapter to a ConcatAdapter, which the
        // contactListAdapter getter depends on; the footer's retry re-runs failed loads of the
        // list adapter.
        binding.rvContactList.adapter  = contactListAdapter.withLoadStateFooter(
                FooterLoadStateAdapter {
                    contactListAdapter.retry()
                }
            )
    }

    private fun showErrorState(state: LoadState.Error) {
        // errorLayout becomes the visible container while the list is removed.
        binding.errorLayout.setVisible()
        binding.rvContactList.setGone()
        // Connectivity failures get their own icon and text, and every other error falls back to
        // the generic contacts message.
        if (state.error is NoConnectivityException) {
            binding.secondImageView.setImageResource(DrawableRes.ic_no_connection)
            binding.titleText.setText(StringResources.no_connection_error)
        } else {
            binding.secondImageView.setImageResource(DrawableRes.ic_error)
            binding.titleText.setText(StringResources.contacts_load_error)
        }
    }

    private fun showEmptyState() {
        AppLogger.d("Contacts load state EMPTY")
        binding.errorLayout.setVisible()
        binding.rvContactList.setGone()
        binding.secondImageView.setImageResource(emptyStateIcon)
        // A non-blank search query takes priority over the filter, so an empty result while
        // searching always reads as no search results.
        if (binding.searchView.query.isNotBlank()) {
            binding.titleText.setText(StringResources.no_search_results)
        } else {
            binding.titleText.setText(
                when (filterState) {
                    ContactsFilterState.NormalContactsFilter -> StringResources.no_contacts
                    ContactsFilterState.GlobalContactsFilter -> StringResources.no_directory_contacts
                    is ContactsFilterState.TagFilter -> StringResources.no_tagged_contacts
                    // The global and other-firm filters share the same empty text.
                    ContactsFilterState.OtherFirmFilter -> StringResources.no_directory_contacts

                }
            )
        }
    }

    /**
     * Removes itself before scrolling, so each registration scrolls to the top once, on the first
     * page update after it is added.
     */
    private val scrollToTopAction: () -> Unit = {
        contactListAdapter.removeOnPagesUpdatedListener(scrollToTopAction)
        binding.rvContactList.scrollToPosition(0)
    }

    /**
     * Typed text is sent 300 ms after the last change, so typing a then b quickly sends only ab; a
     * submit cancels any pending change and sends at once. Returning true marks each event as
     * handled.
     */
    private fun initSearchView(listener: ContactListViewCallbacks, lifecycle: Lifecycle) {
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            private val debouncePeriod: Long = 300 // 300ms
            private val lifecycleScope = lifecycle.coroutineScope
            private var searchJob: Job? = null

            override fun onQueryTextSubmit(query: String): Boolean {
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    listener.onQueryChanged(query)
                }
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    delay(debouncePeriod)
                    listener.onQueryChanged(newText)
                }
                return true
            }

        })
    }

    private fun initToolbar(listener: ContactListViewCallbacks, lifecycle: Lifecycle) {
        // Fires when showFilterState sets the title and copies it into the search hint, for
        // example a tag name.
        binding.tvToolbarTitle.addTextChangedListener(object : TextWatcher {
            private val debouncePeriod: Long = 1000 // 1000ms
            private var debounceJob: Job? = null
            private var lastText: String? = null
            private val lifecycleScope = lifecycle.coroutineScope

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                lastText = s?.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // Only proceed if the text has changed
                if (s?.toString() == lastText) return

                // Cancel the previous debounce job.
                debounceJob?.cancel()

                // Start a new debounce job
                debounceJob = lifecycleScope.launch {
                    binding.searchView.queryHint = context.getString(StringResources.search_contacts_hint, s)
                    delay(debouncePeriod)
                }
            }
        })

        binding.firstImageView.setOnClickListener {
            listener.onFilterClick()
        }
    }

    /**
     * The listener is removed first so it is registered at most once. It is added again only when
     * a refresh was seen loading, and the flag is cleared so the scroll happens once per refresh.
     */
    override fun submitPagingData(pagingData: PagingData<Contact>, lifecycle: Lifecycle) {
        contactListAdapter.submitData(lifecycle, pagingData)
        contactListAdapter.removeOnPagesUpdatedListener(scrollToTopAction)
        if (refreshPending) {
            refreshPending = false
            contactListAdapter.addOnPagesUpdatedListener(scrollToTopAction)
        }
    }

    override fun showFilterState(contactsFilterState: ContactsFilterState) {
        // Kept so showEmptyState can pick its text later.
        filterState = contactsFilterState

        // Setting the title triggers the toolbar watcher, which updates the search hint.
        binding.tvToolbarTitle.text = when (contactsFilterState) {
            ContactsFilterState.NormalContactsFilter -> context.getString(StringResources.contacts_title)
            ContactsFilterState.GlobalContactsFilter -> context.getString(StringResources.global_contacts_title)
            is ContactsFilterState.TagFilter -> contactsFilterState.tag.tagName
            ContactsFilterState.OtherFirmFilter -> context.getString(StringResources.other_firm_contacts_title)
        }
    }

    override fun showSearchQuery(currentSearchQuery: String) {
        // Passing false means onQueryTextSubmit is not called for the restored query.
        binding.searchView.setQuery(currentSearchQuery, false)
    }

    override val rootView: View
        get() = binding.root

    override val context: Context
        get() = super<ContactListView>.context

    /**
     * Declared after all properties, so binding and scrollToTopAction are already set when it
     * runs. The recycler view is set up first because the other handlers read the adapter through
     * contactListAdapter. A pull to refresh goes to onRetry.
     */
    init {

        initContactListRecycleView(glideRequestBuilder, listener, lifecycle)
        initToolbar(listener, lifecycle)
        initSearchView(listener, lifecycle)

        binding.refreshLayout.setOnRefreshListener {
            listener.onRetry()
        }
    }
}
