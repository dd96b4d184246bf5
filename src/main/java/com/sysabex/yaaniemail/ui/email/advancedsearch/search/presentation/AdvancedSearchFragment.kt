/*
 * Runs an advanced-search screen: the user types a query, picks filters and browses matching mail,
 * and every input is sent to the view model as a SearchEvent. The view model is built from the
 * query state passed in navigation arguments. bindViews wires the search field, the filter list
 * and a content list that shows header rows above paged mail items. setViewModelObservers sends
 * paged mail data to the mail list, view state to the field, the filters and the header, and
 * navigation events to handleEvent. The quick-results row follows a loop: a mail page update
 * yields OnQuickResults, that changes the view state, and the header is redrawn.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.di.injectFromAccountScope
import com.sysabex.yaaniemail.databinding.FragmentAdvancedSearchBinding
import com.sysabex.yaaniemail.extensions.requestFocusAndShowKeyboard
import com.sysabex.yaaniemail.extensions.setOnImeActionListener
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.setTextIfChanged
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchFilterAdapter
import com.sysabex.yaaniemail.ui.email.messages.adapters.MailListAdapter
import com.sysabex.yaaniemail.ui.email.messages.adapters.ActionListener
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.dpToPx
import com.sysabex.yaaniemail.widgets.addSpacing
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AdvancedSearchFragment : BaseBindingFragment(R.layout.fragment_advanced_search) {

    private val navArgs by navArgs<AdvancedSearchFragmentArgs>()

    /**
     * The view model is created lazily with the navigation query state, so it can only be resolved
     * once the fragment's arguments are available.
     */
    private val viewModel by viewModel<AdvancedSearchViewModel> {
        parametersOf(navArgs.queryState)
    }

    private val adapterDependency: imageloading.GlideRequestBuilder by inject()

    private val dateTimeProvider by injectFromAccountScope<DateTimeProvider>()

    val binding by viewBinding<FragmentAdvancedSearchBinding>(CreateMethod.BIND)

    val intentLauncher: ActivityResultLauncher<Intent> = createComposeActivityLauncher()

    private fun initContentRecyclerView() {
        val mailListAdapter = MailListAdapter(
            actionListener = ActionListener.SimpleMailItemActionListener { mailItem ->
                viewModel.onAction(SearchEvent.OnItem(mailItem))
            },
            enableMultiSelection = false,
            initiallySelectedItems = emptyList(),
            glideRequestBuilder = adapterDependency,
            dateTimeProvider = dateTimeProvider,
            onSwipeDeleteClick = { },
        )

        val searchHeaderAdapter = AdvancedSearchHeaderAdapter(
            onSearch = { viewModel.onAction(SearchEvent.OnSearch(it)) }
        )

        // The cast assumes the layout gives this list a LinearLayoutManager; any other manager
        // throws ClassCastException here.
        val layoutManager = (binding.firstRecyclerView.layoutManager as LinearLayoutManager)
        // Keep the list scrolled to the top when header items are inserted at the start
        searchHeaderAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                // This acts only when rows land at position 0 while the user is already at the
                // top. For example, when a NewSearch row is inserted at 0 and the first visible
                // item is 0, RecyclerView would keep the old first row anchored and push the new
                // row off-screen.
                if (positionStart == 0 && firstVisiblePosition == 0) {
                    layoutManager.scrollToPosition(0)
                }
            }
        })

        // conflate keeps only the latest page update if rendering lags. flowWithLifecycle collects
        // only while the view lifecycle is at least STARTED.
        mailListAdapter.onPagesUpdatedFlow
            .conflate()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                // With no mail items the flag is true, so zero results asks the view model to show
                // quick results.
                val showQuickResults = mailListAdapter.itemCount == 0
                viewModel.onAction(SearchEvent.OnQuickResults(showQuickResults))
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Order matters: header rows take the lowest positions and mail rows follow them.
        binding.firstRecyclerView.adapter = ConcatAdapter(
            searchHeaderAdapter,
            mailListAdapter
        )
    }

    private fun initFilterRecyclerView() {
        val searchFilterAdapter = AdvancedSearchFilterAdapter {
            viewModel.onAction(SearchEvent.OnFilter(it))
        }
        binding.secondRecyclerView.run {
            addSpacing(8.dpToPx())
            adapter = searchFilterAdapter
        }
    }

    private fun initSearchView() {
        val textInputLayout = binding.inputLayout
        // Each edit is sent as OnQuery and comes back through the view state to renderViewState.
        textInputLayout.onTextChange = {
            viewModel.onAction(SearchEvent.OnQuery(it))
        }

        textInputLayout.requestFocusAndShowKeyboard()
        // The end icon shows only when the initial query is non-empty.
        textInputLayout.setEndIconVisible(navArgs.queryState.query.isNotEmpty())
        textInputLayout.editText?.run {
            setText(navArgs.queryState.query)
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Done submits the current text, and a null editable becomes an empty string.
            setOnImeActionListener {
                viewModel.onAction(
                    SearchEvent.OnSearch(editableText?.toString().orEmpty())
                )
            }
        }
    }

    private fun renderViewState(viewState: AdvancedSearchViewState) {
        binding.inputLayout.setTextIfChanged(viewState.query)
        // A null filter adapter leaves the filters unrendered, as renderHeader also does for its
        // adapter.
        filterAdapter()?.submitList(viewState.filters)
        renderHeader(viewState)
    }

    private fun renderHeader(viewState: AdvancedSearchViewState) {
        val adapter = headerAdapter() ?: return

        // Row order is fixed. For query "abc" and two saved queries, the rows are
        // NewSearch("abc"), Divider, two SuggestionItems and QuickResultsHeader, five in all. A
        // blank query drops NewSearch, no saved queries drops the Divider, and QuickResultsHeader
        // is always last.
        val state = buildList<SearchAction> {
            if (!viewState.query.isBlank()) {
                add(SearchAction.NewSearch(viewState.query))
            }

            if (viewState.queries.isNotEmpty()) {
                add(SearchAction.Divider)

                viewState.queries.forEach { (query, time) ->
                    add(SearchAction.SuggestionItem(query) {
                        // Deletion is keyed by the saved entry's time, not its query text.
                        viewModel.onAction(SearchEvent.OnDeleteQuery(time))
                    })
                }
            }

            add(SearchAction.QuickResultsHeader(viewState.isQuickResultsVisible))
        }

        adapter.submitList(state)
    }

    /**
     * The search view is set up before the lists, and the content list is set up last.
     */
    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        binding.imageView.setOnThrottledClickListener {
            findNavController().popBackStack()
        }

        initSearchView()
        initFilterRecyclerView()
        initContentRecyclerView()
    }

    override fun setViewModelObservers() {
        viewModel.getMailListState().observe(viewLifecycleOwner) {
            // Each emission hands a new paging snapshot to the mail adapter, tied to the view
            // lifecycle.
            mailListAdapter()?.submitData(viewLifecycleOwner.lifecycle, it)
        }

        viewModel.getViewState().observe(viewLifecycleOwner) { viewState ->
            renderViewState(viewState)
        }

        viewModel.getNavigation().observe(viewLifecycleOwner) {
            handleEvent(it)
        }
    }
}
