/*
 * Shows the results of an advanced mail search as a paged list, with a row of filter chips above
 * it and a toolbar that switches to selection actions. The query state from the navigation
 * arguments goes into the view model. Taps, swipes, back presses and results returned from other
 * screens are all turned into AdvancedSearchResultAction values and sent to viewModel.onAction.
 * The fragment observes paging data, view state, one-off events and errors from the view model and
 * renders them. The load state of the paged list is also sent back to the view model as
 * loading-started and loading-finished actions.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentAdvancedSearchResultsBinding
import com.sysabex.yaaniemail.extensions.clearInputFocus
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchFilterAdapter
import com.sysabex.yaaniemail.ui.email.messages.enums.MoreActionsEnum
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.MailListPagingAdapter
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.SearchLoadStateAdapter
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.SearchRefreshAdapter
import com.sysabex.yaaniemail.utils.extensions.dpToPx
import com.sysabex.yaaniemail.widgets.addSpacing
import imageloading.GlideRequestBuilder
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AdvancedSearchResultFragment : BaseBindingFragment(R.layout.fragment_advanced_search_results) {
    private val navArgs: AdvancedSearchResultFragmentArgs by navArgs()
    /**
     * Koin creates the view model lazily and passes the query state from the navigation arguments
     * as its constructor parameter, so navArgs is only read on first access.
     */
    private val viewModel: AdvancedSearchResultViewModel by viewModel {
        parametersOf(navArgs.queryState)
    }

    private val glideRequestBuilder: GlideRequestBuilder by inject()
    val binding: FragmentAdvancedSearchResultsBinding by viewBinding(CreateMethod.BIND)

    val resultLauncher = createComposeActivityLauncher()

    override fun bindViews(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.bindViews(view, savedInstanceState)
        // This back button pops the stack directly, while the system back press registered in
        // onCreate goes through the view model instead.
        binding.imageView.setOnThrottledClickListener {
            findNavController().popBackStack()
        }
        initToolbar()
        initFilterRecyclerView()
        initAdvancedSearchResultRecyclerView()
        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
    }

    override fun setViewModelObservers() {
        viewModel.getPagingData().observe(viewLifecycleOwner) {
            contentAdapter
                .submitData(viewLifecycleOwner.lifecycle, pagingData = it)
        }

        viewModel.getViewState().observe(viewLifecycleOwner) {
            renderViewState(viewState = it)
        }

        viewModel.getEvents().observe(viewLifecycleOwner) {
            handleEvent(event = it)
        }

        viewModel.getError().observe(viewLifecycleOwner) {
            handleError(error = it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to the fragment's lifecycle, so while the fragment is at least
        // started it takes over back presses and the view model decides what back does.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(
                owner = this,
            ) {
                viewModel.onAction(action = AdvancedSearchResultAction.Back)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentAdapter
            .closeAllSwipes()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Each result callback becomes a view model action: an item's more-menu result arrives as
        // a pair of action and message id, and a folder choice carries the destination folder id
        // with the ids to move.
        setupResultListeners(
            onItemMoreResponse = {
                viewModel.onAction(
                    AdvancedSearchResultAction.Item.More(action = it.first, id = it.second),
                )
            },
            onSelectionMoreResponse = {
                viewModel.onAction(action = AdvancedSearchResultAction.Selection.MoreAction(action = it))
            },
            onFolderChoose = { folderId, ids ->
                viewModel.onAction(action = AdvancedSearchResultAction.Move(ids = ids, destinationFolderId = folderId))
            },
        )
    }

    private fun initAdvancedSearchResultRecyclerView() {
        val contentAdapter = MailListPagingAdapter(glideRequestBuilder = glideRequestBuilder)
        val refreshAdapter = SearchRefreshAdapter(
            contentAdapter::refresh,
            onQueryCleared = {
                viewModel.onAction(AdvancedSearchResultAction.ClearQuery)
            },
        )
        val appendAdapter = SearchLoadStateAdapter()

        // Every load-state emission first updates the footer's append state; only the refresh part
        // then goes on, deduplicated, to the header and the view model.
        contentAdapter
            .loadStateFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { loadState ->
                appendAdapter.loadState = loadState.append
            }.map { it.refresh }
            .distinctUntilChanged()
            .drop(1)
            .onEach {
                // The header follows the refresh state; the view model is told whether a refresh is running
                refreshAdapter.updateLoadState(it, contentAdapter.itemCount)

                // Any refresh state other than Loading, including an error, counts as finished.
                if (it is LoadState.Loading) viewModel.onAction(AdvancedSearchResultAction.LoadingStarted) else viewModel.onAction(
                    AdvancedSearchResultAction.LoadingFinished,
                )
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The order of the adapters puts the refresh header above the messages and the append
        // footer below them.
        binding.firstRecyclerView.adapter =
            ConcatAdapter(
                refreshAdapter,
                contentAdapter,
                appendAdapter,
            )
    }

    private fun initFilterRecyclerView() {
        // Each chosen filter is forwarded as a Filter action, and the view model decides how it
        // changes the results.
        val  advancedSearchFilterAdapter = AdvancedSearchFilterAdapter {
            viewModel.onAction(AdvancedSearchResultAction.Filter(it))
        }

        binding.secondRecyclerView.apply {
            // Adds 8 dp between the filter items, converted to pixels for the current screen
            // density.
            addSpacing(8.dpToPx())
            adapter = advancedSearchFilterAdapter
        }
    }

    private fun initToolbar() {
        with(binding.inputLayout) {
            // The clear icon is shown only if the query arrived non-empty.
            this.isEndIconVisible = navArgs.queryState.query.isNotEmpty()
            clearInputFocus()
            requestFocus()
            hideKeyboard()
            this.setEndIconOnClickListener(::onEndIconClicked)
            // Tapping the text field does not edit the query here; it sends EditQuery to the view
            // model.
            this.editText?.setOnThrottledClickListener {
                viewModel.onAction(AdvancedSearchResultAction.EditQuery)
            }
        }
        binding.firstImageView.setOnThrottledClickListener {
            viewModel.onAction(action = AdvancedSearchResultAction.Selection.Cancel)
        }
        binding.firstIconView.setOnThrottledClickListener {
            viewModel.onAction(action = AdvancedSearchResultAction.Selection.MoreAction(MoreActionsEnum.READ))
        }
        binding.secondIconView.setOnThrottledClickListener {
            viewModel.onAction(action = AdvancedSearchResultAction.Selection.DeleteSelected)
        }
        binding.thirdIconView.setOnThrottledClickListener {
            viewModel.onAction(action = AdvancedSearchResultAction.Selection.ShowMore)
        }
    }

    /**
     * The unused view parameter lets this function be passed by reference as the end icon's click
     * listener.
     */
    private fun onEndIconClicked(view: View) {
        viewModel.onAction(AdvancedSearchResultAction.ClearQuery)
    }

    private fun onRefresh() {
        viewModel.onAction(action = AdvancedSearchResultAction.Refresh)
    }
}
