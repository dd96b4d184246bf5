/*
 * Runs the advanced mail search screen. Every user gesture goes to AdvancedSearchViewModel as an
 * AdvancedSearchAction, and the screen redraws from the state the view model publishes.
 * onFragmentViewCreated sets up the up button, the search input, the filter list and a results
 * list. The results list puts a recent-search adapter ahead of a paged mail list. observeViewModel
 * then feeds paging data, view state and one-off actions back into those views.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.search.presentation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.api.MailApi
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.setOnClickListenerWithTimeout
import com.sysabex.yaaniemail.extensions.setOnImeActionListener
import com.sysabex.yaaniemail.extensions.updateText
import com.sysabex.yaaniemail.mails.R
import com.sysabex.yaaniemail.mails.databinding.FragmentAdvancedSearchBinding
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.AdvancedSearchFilter
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.AdvancedSearchFilterAdapter
import com.sysabex.yaaniemail.mails.ui.email.messages.adapters.list.MailListAdapter
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import com.sysabex.yaaniemail.utils.ComposerUtils
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.dp
import com.sysabex.yaaniemail.widgets.addSpacing
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import listeners.MailItemClickListener
import com.sysabex.yaaniemail.db.entities.MailItem
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AdvancedSearchFragment : BaseFragment(R.layout.fragment_advanced_search) {
    private val navArgs: AdvancedSearchFragmentArgs by navArgs()
    /**
     * navArgs.searchParams is passed as the view model's construction parameter, so the screen
     * starts from the query and filters it was opened with.
     */
    private val viewModel by viewModel<AdvancedSearchViewModel> { parametersOf(navArgs.searchParams) }

    // Resolved from the Koin scope of the current account
    private val dateTimeProvider: DateTimeProvider by lazy {
        // Because this is lazy, the lookup runs on first use, when MailListAdapter is built,
        // against whichever account is current at that moment.
        val koin = getKoin()
        val accountManager = koin.get<AccountManager>()
        koin.getScope(accountManager.currentAccountScopeId()).get<DateTimeProvider>()
    }
    private val mailApi: MailApi by inject()
    val binding: FragmentAdvancedSearchBinding by viewBinding(CreateMethod.BIND)

    val activityLauncher: ActivityResultLauncher<Intent> = registerActivityLauncher()

    private val utilities: ComposerUtils by inject()
    private val cache: ResourcesHelper by inject()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        val navController = findNavController()
        binding.ivAdvancedSearchUpButton.setOnClickListenerWithTimeout {
            navController.popBackStack()
        }

        initSearchInput()
        initFilterRecyclerView()
        initAdvancedSearchContentRecyclerView()
    }

    override fun observeViewModel() {
        viewModel.mailListViewState.observe(viewLifecycleOwner) { pagingData ->
            getPagingAdapter()?.submitData(viewLifecycleOwner.lifecycle, pagingData)
        }
        viewModel.viewState.observe(viewLifecycleOwner, ::renderViewState)
        viewModel.actions.observe(viewLifecycleOwner, this::handleViewEvent)
    }

    private fun renderViewState(state: AdvancedSearchViewState) {
        binding.inputLayout.updateText(state.query)

        getFilterAdapter()?.submitList(state.filters)
        renderSuggestions(state)
    }

    private fun renderSuggestions(state: AdvancedSearchViewState) {
        // Without the suggestions adapter there is nothing to draw into, so suggestion rendering
        // stops here.
        val stringAdapter = getStringAdapter()  ?: return
        val list = mutableListOf<FeedItem>()

        // Rows are built in a fixed order. For query "invoice" with two history entries the list
        // is SearchHeader, HistoryHeader, two HistoryItems, then FooterItem: five rows. A blank
        // query with no history yields only the footer.
        if (state.query.isNotBlank()) {
            list.add(FeedItem.SearchHeader(state.query))
        }
        if (state.history.isNotEmpty()) {
            list.add(FeedItem.HistoryHeader)
            // Each pair is destructured into text and id. Each row's delete callback captures its
            // own id, so deleting one row never affects another.
            state.history.forEach { (element, id) ->
                list.add(FeedItem.HistoryItem(element) { onSearchHistoryItemDeleted(id) })
            }
        }

        list.add(FeedItem.FooterItem(state.isFilterVisible))
        // toList hands the adapter a read-only copy instead of the mutable builder list.
        stringAdapter.submitList(list.toList())
    }

    private fun initAdvancedSearchContentRecyclerView() {
        val contentAdapter =
            MailListAdapter(
                MailItemClickListener.OnClick(::onMailItemClicked),
                false,
                listOf(),
                mailApi,
                dateTimeProvider,
                ::onMailItemDismissed,
                utilities,
                cache
            )
        val searchAdapter =
            RecentSearchAdapter(
                this::onRecentSearchClicked
            )

        val layoutManager = binding.resultsList.layoutManager as LinearLayoutManager
        // Keeps the list at the top when items are inserted at its start
        searchAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                // Example: rows inserted at 0 while the user sees row 0 are scrolled into view. If
                // the user has scrolled down to row 12, the position is left alone.
                if (positionStart == 0 && firstVisiblePosition == 0) {
                    layoutManager.scrollToPosition(0)
                }
            }
        })

        // conflate keeps only the latest page update if several arrive while one is still handled.
        // flowWithLifecycle pauses collection while the view is below STARTED. Each update reports
        // whether the mail list ended up empty.
        contentAdapter.onPagesUpdatedFlow
            .conflate()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                viewModel.onAction(
                    AdvancedSearchAction.ListLoaded(
                        contentAdapter.itemCount == 0
                    )
                )
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Order matters: recent-search rows come first, then mail rows, in one scrolling list.
        binding.resultsList.adapter =
            ConcatAdapter(
                listOf(
                    searchAdapter,
                    contentAdapter
                )
            )
    }

    private fun onMailItemClicked(mailItem: MailItem) {
        viewModel.onAction(AdvancedSearchAction.MailItemClicked(mailItem))
    }

    private fun onMailItemDismissed(it: MailItem) {
    }

    private fun onRecentSearchClicked(query: String) {
        // Tapping a recent search submits it as a full search, the same action as pressing the
        // keyboard's action key.
        viewModel.onAction(
            AdvancedSearchAction.SearchSubmitted(
                query
                )
        )
    }

    private fun initFilterRecyclerView() {
        val filterAdapter = AdvancedSearchFilterAdapter(this::onFilterClicked)

        binding.filtersList.apply{
            // Adds 8 dp spacing to the filter list through addSpacing.
            addSpacing(
                8.dp
            )

            adapter = filterAdapter
        }
    }

    private fun onFilterClicked(filter: AdvancedSearchFilter) {
        viewModel.onAction(AdvancedSearchAction.FilterClicked(filter))
    }

    private fun initSearchInput() {
        val searchInput = binding.inputLayout
        searchInput.setOnTextChange(::onSearchTextChanged)

        searchInput.hideKeyboard()
        // The clear icon is shown only when the screen opens with a non-empty query. Later changes
        // to the icon depend on the input's own handling.
        searchInput.setEndIconVisible(navArgs.searchParams.query.isNotEmpty())
        searchInput.editText?.apply {
            setText(navArgs.searchParams.query)
            // Assigning replaces all IME options with this one flag, which keeps the keyboard from
            // taking over the screen with its own full-screen editor.
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

            setOnImeActionListener {
                // Inside apply, this is the EditText itself, so its current text is read when the
                // action fires.
                onSearchImeAction(text = this)
            }

        }
    }

    private fun onSearchTextChanged(text: String) {
        // Sent on every text change. A search is only run through SearchSubmitted, from the IME
        // action or a recent search tap.
        viewModel.onAction(AdvancedSearchAction.QueryChanged(text))
    }

    private fun onSearchImeAction(text: EditText) {
        // A null editable text is submitted as an empty string rather than skipped.
        viewModel.onAction(AdvancedSearchAction.SearchSubmitted(text.editableText?.toString() ?: ""))
    }

    private fun onSearchHistoryItemDeleted(id: Long) {
        viewModel.onAction(AdvancedSearchAction.HistoryItemDeleted(id))
    }
}
