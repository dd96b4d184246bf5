/*
 * Shows the results of an advanced mail search and turns every user input into an action sent to a
 * view model. The view model is built from the filter passed in the navigation arguments. Its
 * paged results feed the list adapter, and its state, event and error streams drive what is shown.
 * The list joins a refresh-status header, the results and an append-status footer into one list.
 * Load-state changes from the results adapter are sent back to the view model as ListError or
 * ListLoaded.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import appointment.AppointmentRepository
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.setOnDebouncedClick
import com.sysabex.yaaniemail.extensions.setupInputLayout
import com.sysabex.yaaniemail.extensions.showKeyboard
import com.sysabex.yaaniemail.mails.databinding.FragmentAdvancedSearchResultsBinding
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.AdvancedSearchFilterAdapter
import com.sysabex.yaaniemail.mails.ui.email.messages.adapters.search.SearchAppendAdapter
import com.sysabex.yaaniemail.mails.ui.email.messages.adapters.search.SearchRefreshAdapter
import com.sysabex.yaaniemail.mails.ui.email.messages.adapters.search.SearchResultsAdapter
import com.sysabex.yaaniemail.model.isInbox
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utilities.ResourcesHelper
import com.sysabex.yaaniemail.utils.extensions.dp
import com.sysabex.yaaniemail.widgets.addSpacing
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.sysabex.yaaniemail.LayoutIds

class AdvancedSearchResultFragment : BaseFragment(LayoutIds.fragment_advanced_search_results) {
    private val args: AdvancedSearchArgs by navArgs()

    /**
     * The filter from the navigation arguments is the view model's construction parameter, so a
     * different filter needs a new fragment instance rather than a reused view model.
     */
    private val viewModel: AdvancedSearchResultViewModel by viewModel { parametersOf(args.filter) }
    private val appointmentRepository: AppointmentRepository by inject()
    val resourcesHelper: ResourcesHelper by inject()

    val binding: FragmentAdvancedSearchResultsBinding
            by viewBinding(CreateMethod.BIND)

    val createIntentLauncher: ActivityResultLauncher<Intent> = createActivityLauncher()

    /**
     * Assigned only in initAdvancedSearchResultRecyclerView, which runs from
     * onFragmentViewCreated; observeViewModel and onDestroyView read it, so they must run after
     * that point or they throw UninitializedPropertyAccessException.
     */
    private lateinit var searchAdapter: SearchResultsAdapter

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)

        // The recycler view is set up last, after the search input and filter list.
        binding.apply {
            sortIcon.setOnClickListener {
                showSortOptions(this@AdvancedSearchResultFragment)
            }

            setupSearchInput()
            setupFilterList()
            initAdvancedSearchResultRecyclerView()

            // Pull-to-refresh goes through the view model as a Refresh action instead of
            // refreshing the adapter directly.
            refreshLayout.setOnRefreshListener {
                viewModel.onAction(AdvancedSearchResultAction.Refresh)
            }
        }
    }

    override fun observeViewModel() {
        viewModel.apply {
            searchResults.observe(viewLifecycleOwner) {
                // Passing the view lifecycle ties the paging collection to the view, so each
                // recreated view submits into its own adapter.
                searchAdapter.submitData(viewLifecycleOwner.lifecycle, it)
            }
            viewState.observe(viewLifecycleOwner) {
                renderViewState(it)
            }
            viewEvent.observe(viewLifecycleOwner) {
                handleViewEvent(it)
            }
            viewError.observe(viewLifecycleOwner) {
                handleViewError(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as owner, so the callback is active only while the fragment
        // is started and is removed when it is destroyed; the view model then decides how closing
        // happens.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.onAction(AdvancedSearchResultAction.CloseRequested)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        searchAdapter.z()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each result from a swipe, more-actions or move-to screen becomes a view model action;
        // the swipe result passes on only the remote id of the chosen action.
        setResultListeners(
            onSwipeActionClicked = { (mail, action) ->
                viewModel.onAction(AdvancedSearchResultAction.Swipe.Action(mail, action.remoteId))
            },
            onMoreActionClicked = { actionResponse ->
                viewModel.onAction(AdvancedSearchResultAction.SelectionAction.MoreActionResponse(actionResponse))
            },
            onMoveToClicked = { folderId, mailIds ->
                viewModel.onAction(AdvancedSearchResultAction.MoveTo(folderId, mailIds))
            },
        )
    }

    private fun initAdvancedSearchResultRecyclerView() {
        searchAdapter = SearchResultsAdapter(
            appointmentRepository = appointmentRepository,
            resourcesHelper = resourcesHelper,
            showFolderName = !args.filter.folder.isInbox,
        )
        val refreshAdapter = SearchRefreshAdapter(
            onRetryButtonAction = searchAdapter::refresh,
            onResultsButtonAction = { viewModel.onAction(AdvancedSearchResultAction.Retry) },
        )
        val appendAdapter = SearchAppendAdapter()

        searchAdapter.loadStateFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                // The footer is updated on every emission, before de-duplication.
                appendAdapter.setLoadState(it.a())
            }
            .map { Pair(it.d(), searchAdapter.itemCount) }
            .distinctUntilChanged()
            .onEach { (loadState, itemCount) ->
                refreshAdapter.updateRefreshState(loadState, itemCount)
                viewModel.onAction(
                    if (loadState is LoadState.b_2) {
                        AdvancedSearchResultAction.ListError
                    } else {
                        AdvancedSearchResultAction.ListLoaded
                    }
                )
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The order sets the layout: refresh header on top, results in the middle, append footer
        // at the bottom.
        binding.resultsList.adapter = ConcatAdapter(
            refreshAdapter,
            searchAdapter,
            appendAdapter
        )
    }

    private fun setupFilterList() {
        val filterAdapter = AdvancedSearchFilterAdapter { filter ->
            viewModel.onAction(AdvancedSearchResultAction.FilterSelected(filter))
        }

        binding.previewList.apply {
            // Adds 8 dp between filter items.
            addSpacing(8.dp)
            adapter = filterAdapter
        }
    }

    private fun setupSearchInput() {
        binding.apply {
            searchInput.apply {
                // The clear icon is visible only when the starting query is not empty.
                setEndIconVisible(args.filter.query.isNotEmpty())
                setupInputLayout()
                // Focus and the keyboard are requested as soon as the view is created, so the user
                // can type at once.
                requestFocus()
                showKeyboard(this)
                setEndIconOnClickListener {
                    viewModel.onAction(AdvancedSearchResultAction.ClearQuery)
                }
            }

            // A debounced tap on the text field runs the search again through the Retry action.
            searchInput.editText?.setOnDebouncedClick {
                viewModel.onAction(AdvancedSearchResultAction.Retry)
            }

            cancelSelect.setOnDebouncedClick {
                viewModel.onAction(AdvancedSearchResultAction.SelectionAction.Cancel)
            }

            selectActionRead.setOnDebouncedClick {
                viewModel.onAction(AdvancedSearchResultAction.SelectionAction.MarkRead)
            }

            selectActionTrash.setOnDebouncedClick {
                viewModel.onAction(AdvancedSearchResultAction.SelectionAction.Delete)
            }

            selectActionMore.setOnDebouncedClick {
                viewModel.onAction(AdvancedSearchResultAction.SelectionAction.More)
            }
        }
    }
}
