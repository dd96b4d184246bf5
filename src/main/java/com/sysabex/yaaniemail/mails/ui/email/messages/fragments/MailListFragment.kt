/*
 * Shows one account's mail list as a paged RecyclerView and passes user input to a view model that
 * is shared with the host activity. setupViews wires the list, toolbar and navigation.
 * observeViewModel connects the view model's streams to the screen. User actions are sent back as
 * MailListAction values through dispatchAction. The list is a ConcatAdapter of a refresh header,
 * the mail rows and an append footer. A paging-data hash kept on the results adapter decides which
 * load states may change the header and the loading flags.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.fragments

import accessibility.AccessibilityEvent
import actions.MailListAction
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R as CoreR
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.extensions.findNavControllerOrNull
import com.sysabex.yaaniemail.extensions.gone
import com.sysabex.yaaniemail.extensions.isNetworkAvailable
import com.sysabex.yaaniemail.extensions.navigateTo
import com.sysabex.yaaniemail.extensions.onSafeClick
import com.sysabex.yaaniemail.extensions.render
import com.sysabex.yaaniemail.extensions.setOnSafeClickListener
import com.sysabex.yaaniemail.extensions.setupUpNavigation
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.extensions.toggleNavigationDrawer
import com.sysabex.yaaniemail.extensions.visible
import com.sysabex.yaaniemail.mails.R
import com.sysabex.yaaniemail.mails.databinding.FragmentMailListBinding
import com.sysabex.yaaniemail.mails.maillist.viewmodel.MailListViewModel
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.mails.ui.email.messages.adapters.list.RefreshAdapter
import com.sysabex.yaaniemail.mails.ui.email.messages.adapters.search.SearchAppendAdapter
import com.sysabex.yaaniemail.mails.ui.email.messages.adapters.search.SearchResultsAdapter
import com.sysabex.yaaniemail.mails.ui.email.messages.enums.BottomActionType
import com.sysabex.yaaniemail.mails.ui.email.messages.enums.MoreActionsBottomSheetEnum
import com.sysabex.yaaniemail.model.FolderTarget
import com.sysabex.yaaniemail.ui.account.AccountInfoViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utilities.AppPreferences
import com.sysabex.yaaniemail.utils.ConnectionState
import com.sysabex.yaaniemail.warnings.api.WarningLevel
import host.BackHandlerHost
import host.WarningsHost
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import session.SessionStore

class MailListFragment : BaseFragment(R.layout.fragment_mail_list) {
    val args: MailListFragmentArgs by navArgs()
    /**
     * Lives only as long as this fragment, while mailListViewModel is shared with the activity;
     * both are built with args.accountId.
     */
    private val accountInfoViewModel: AccountInfoViewModel by viewModel { parametersOf(args.accountId) }
    val mailListViewModel: MailListViewModel by activityViewModel { parametersOf(args.accountId) }

    private val sessionStore: SessionStore by inject()
    val preferences: AppPreferences by inject()

    /**
     * CreateMethod.BIND binds to the view already inflated from the layout passed to BaseFragment,
     * so no second inflation happens.
     */
    val binding: FragmentMailListBinding by viewBinding(CreateMethod.BIND)
    /**
     * Set only at the end of initRecyclerView; every use goes through ?. so calls made before that
     * are no-ops.
     */
    private var contentAdapter: SearchResultsAdapter? = null
    override fun setupViews(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Any result under this key refreshes the list; the key and the bundle's contents are
        // ignored, and the listener is dropped with the view lifecycle.
        parentFragmentManager.setFragmentResultListener(
            REQUEST_AI_DELETE,
            viewLifecycleOwner,
            ::onDeleteMailResult,
        )
        binding.swipeRefreshLayout.setOnRefreshListener {
            onSwipeRefresh()
        }
        binding.recyclerView.apply {
            itemAnimator = DefaultItemAnimator()
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(context)
        }
        binding.ivDynamicWarnings.onSafeClick { onWarningsClick(it) }
        initRecyclerView()
        initToolBar()
        setupNavigation()
        // With a folder type in the args, the screen acts as a pushed sub-screen: the back button
        // shows, and the hamburger, warnings and search icons hide; without it the reverse holds.
        val shouldShowArgsFolder = args.folderType != null

        args.folderType?.let {
            mailListViewModel.setFolderType(it)
        }

        binding.imgBackButton.onSafeClick { onBackButtonClick(it) }
        binding.imgBackButton.isVisible = shouldShowArgsFolder
        binding.imgHamburgerMenu.isVisible = !shouldShowArgsFolder
        binding.ivDynamicWarnings.isVisible = !shouldShowArgsFolder
        binding.icToolbarSearch.isVisible = !shouldShowArgsFolder
    }

    companion object {
        private const val FAVORITE_PAYLOAD = "FAVORITE_PAYLOAD"
        private const val REQUEST_AI_DELETE = "ai_delete_mail"
    }

    override fun observeViewModel() {
        val model = mailListViewModel
        model.folders.observe(viewLifecycleOwner) { onFoldersLoaded(it) }
        // The paging data's hash is recorded before submitData, so the load-state filter in
        // initRecyclerView can compare it with the view model's current paging data.
        model.pagingData.observe(viewLifecycleOwner) { pagingData ->
            contentAdapter?.setPagingHash(pagingData.hashCode())
            // Paging updates are dropped while contentAdapter is still null.
            contentAdapter?.submitData(viewLifecycleOwner.lifecycle, pagingData)
        }
        model.favoriteContactChanged.observe(viewLifecycleOwner) { refreshFavoriteContact(it) }
        model.title.observe(viewLifecycleOwner) { onTitleChanged(it) }
        model.accessibilityState.observe(viewLifecycleOwner) { onAccessibilityStateChanged(model, it) }
        model.refreshEvent.observe(viewLifecycleOwner) { onRefreshSignal() }
        model.scrollToTopEvent.observe(viewLifecycleOwner) { onScrollToTopRequest() }
        model.cancelNotifications.observe(viewLifecycleOwner) { onCancelNotifications(it) }
        // viewState is a Flow; initRecyclerView also combines it with load states.
        mailListViewModel.viewState.asLiveData().observe(viewLifecycleOwner, this::renderViewState)
        mailListViewModel.viewEvent.observe(viewLifecycleOwner, this::handleViewEvent)
        mailListViewModel.warningLevel.observe(viewLifecycleOwner) { onWarningLevelChanged(it) }
        val accountModel = accountInfoViewModel
        accountModel.connectionState.observe(viewLifecycleOwner) { onConnectionStateChanged(it) }
        // The emitted account info is not read; each emission only asks the list view model to
        // re-read account state.
        accountModel.accountInfo.observe(viewLifecycleOwner) { mailListViewModel.refreshAccountState() }
        // Navigation result listeners are registered only when the nav controller has a current
        // back stack entry.
        if (findNavController().currentBackStackEntry != null) {
            setupResultListeners()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so the callback is active only while the fragment is
        // at least STARTED; every back press then becomes a Back action instead of the default
        // pop.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view's scope, so if the view is destroyed within the one-second delay,
        // onListDisplayed is never called.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            mailListViewModel.onListDisplayed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the composer or other screens.
        mailListViewModel.refreshAccountState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is released, but contentAdapter keeps pointing at it until initRecyclerView
        // assigns a new one.
        contentAdapter?.release()
    }

    private fun onDeleteMailResult(
        requestKey: String,
        bundle: Bundle,
    ) {
        mailListViewModel.dispatchAction(MailListAction.Refresh)
    }

    private fun onBackButtonClick(view: View) {
        // Closes the whole host activity rather than popping this destination.
        requireActivity().finish()
    }

    private fun onSwipeRefresh() {
        mailListViewModel.dispatchAction(MailListAction.Refresh)
    }

    private fun onWarningsClick(view: View) {
        (activity as? WarningsHost)?.showWarnings()
    }

    private fun initRecyclerView() {
        // Builds the adapter chain and a load-state pipeline, then publishes the results adapter
        // as contentAdapter last, once it is fully wired.
        val resultsAdapter =
            SearchResultsAdapter(
                sessionStore,
                preferences,
            )
        val refreshAdapter =
            RefreshAdapter(
                resultsAdapter::refresh,
            )
        val appendAdapter =
            SearchAppendAdapter()
        // flowWithLifecycle pauses collection below STARTED; the onEach that feeds the footer only
        // runs because this flow is collected inside the combine below.
        val loadStates =
            resultsAdapter.loadStateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .onEach { appendAdapter.loadState = it.append }
        // distinctUntilChanged drops repeats of the same (refresh state, view state) pair, so the
        // header and the loading flags are not re-sent for nothing.
        combine(
            loadStates.map { it.refresh },
            mailListViewModel.viewState,
            ::Pair,
        ).distinctUntilChanged()
            .onEach { (loadState, viewState) ->
                val expectedHash = resultsAdapter.currentPagingHash
                val hashCode = mailListViewModel.pagingData.value.hashCode()
                val empty = resultsAdapter.snapshot().isEmpty()
                // Skip load states that belong to an older paging data
                if ((expectedHash == null || hashCode != expectedHash) && !empty) {
                    AppLogger.instance.log(
                        "LoadStateTrace state: $loadState (hash=$hashCode, expected=$expectedHash) folderId: ${viewState.folderId} ",
                    )
                    return@onEach
                }
                refreshAdapter.updateState(loadState, viewState.isRefreshing)
                // Only LoadState.Loading maps to LoadingStarted; NotLoading and Error both map to
                // LoadingFinished.
                mailListViewModel.dispatchAction(
                    if (loadState is LoadState.Loading) MailListAction.LoadingStarted else MailListAction.LoadingFinished,
                )
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Order matters: header at position 0, rows next, footer last; ItemInsertObserver uses the
        // header's item count as the first row position.
        val concatAdapter =
            ConcatAdapter(
                refreshAdapter,
                resultsAdapter,
                appendAdapter,
            )
        binding.recyclerView.adapter = concatAdapter
        registerAdapterObserver()
        setupSwipeActions()
        contentAdapter = resultsAdapter
    }

    private fun initToolBar() {
        binding.yaanitoolbar.overflowIcon =
            ContextCompat.getDrawable(requireContext(), CoreR.drawable.ic_more)
        binding.imgCloseButton.setOnSafeClickListener { onBackPressed() }
        binding.imgHamburgerMenu.setOnSafeClickListener { toggleNavigationDrawer() }
        // A tap anywhere on the toolbar scrolls the list back to the top.
        binding.yaanitoolbar.setOnSafeClickListener { jumpToTop() }
        setupSearch()
        initAccessibility()
        setupToolbarMenu()
    }

    private fun setupSearch() {
        binding.icToolbarSearch.setOnSafeClickListener {
            openAdvancedSearch()
        }
    }

    private fun openAdvancedSearch() {
        // Search is limited to this account and to the one folder now shown.
        val navArgs =
            AdvancedSearchQueryStateArgs.create(
                mailListViewModel.accountId,
                FolderTarget.Single(
                    mailListViewModel.currentFolderId,
                    mailListViewModel.currentFolderType,
                ),
            )

        (findNavControllerOrNull())?.navigateTo(R.id.advancedSearch, AdvancedSearchBundle.create(navArgs))
    }

    /**
     * Returns without changes when there is no context or no AccessibilityManager; later changes
     * arrive through onAccessibilityStateChanged, which applies the same two branches.
     */
    private fun initAccessibility() {
        val context = context ?: return
        val manager = ContextCompat.getSystemService(context, AccessibilityManager::class.java) ?: return
        val composeButton = binding.imgCompose
        if (manager.isEnabled) {
            mailListViewModel.setLoadingMore(true)
            composeButton.visible()
        } else {
            mailListViewModel.setLoadingMore(false)
            composeButton.gone()
        }
        composeButton.setOnClickListener { onAccessibleComposeClick(it) }
    }

    private fun onAccessibleComposeClick(view: View) {
        // Unlike onComposeClick, this path checks isComposeAvailable and does no network check.
        if (mailListViewModel.isComposeAvailable) {
            activityLauncher.launch(Intent(view.context, EmailComposerActivity::class.java))
            mailListViewModel.setComposeBlocked(false)
        }
    }

    private fun setupToolbarMenu() {
        binding.yaanitoolbar.setOnMenuItemClickListener(::onMenuItemSelected)
    }

    /**
     * Returns true only for the three known items; any other id is logged and left unconsumed.
     */
    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val action: MailListAction
        when (menuItem.itemId) {
            R.id.menu_edit -> action = MailListAction.Menu.Edit
            R.id.menu_mark_all_read -> action = MailListAction.Menu.MarkAllRead
            R.id.menu_empty_folder -> action = MailListAction.Menu.EmptyFolder
            else -> {
                AppLogger.instance.log("menu item listeners else section ?")
                return false
            }
        }
        mailListViewModel.dispatchAction(action)
        return true
    }

    private fun onBackPressed() {
        mailListViewModel.dispatchAction(MailListAction.Back)
    }

    private fun jumpToTop(immediately: Boolean = false) {
        // Example with the default threshold of 30: first fully visible row 45 scrolls instantly,
        // row 10 scrolls smoothly; -1 (no fully visible row) also scrolls smoothly unless
        // immediately is true.
        val topVisibleIndex = mailListViewModel.scrollStatus.value ?: 30
        val recyclerView = binding.recyclerView
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (firstCompletelyVisibleItem > topVisibleIndex || immediately) {
            recyclerView.scrollToPosition(0)
        } else {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * All three results are read under the advancedSearch destination, each by its own key, and
     * turned into view model actions.
     */
    private fun setupResultListeners() {
        observeNavigationResult<MoreActionsBottomSheetEnum>(
            R.id.advancedSearch,
            "moreActionBottomSheetAction",
        ) { onMoreActionSelected(it) }
        observeNavigationResult<Pair<MoreActionsBottomSheetEnum, BottomActionType.SwipeMoreAction>>(
            R.id.advancedSearch,
            "moreActionSingleItemKey",
        ) { onSwipeMoreAction(it) }
        observeNavigationResult<MoveFoldersBottomSheetDialogFragment.Result>(
            R.id.advancedSearch,
            "moveFolderActionKey",
        ) { onMoveFolderResult(it) }
    }

    private fun setupNavigation() {
        (activity as? BackHandlerHost)?.setNavigationHandler(CoreR.drawable.ic_compose, CoreR.string.app_name) {
            onComposeClick()
        }
        setupUpNavigation()
    }

    private fun onComposeClick() {
        // With no network a toast is shown and nothing else runs, even if canCompose is true.
        if (!requireContext().isNetworkAvailable()) {
            showToast(CoreR.string.no_network)
            return
        }
        if (mailListViewModel.canCompose) {
            val intent = Intent(requireContext(), EmailComposerActivity::class.java)
            activityLauncher.launch(intent)
            mailListViewModel.setComposeBlocked(false)
        }
    }

    /**
     * Registered in a property initializer, i.e. during construction, which the Activity Result
     * API requires before the fragment is STARTED.
     */
    val activityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            onComposeResult(result)
        }

    private fun onComposeResult(result: ActivityResult) {
        // A cancelled or failed compose does nothing; only RESULT_OK forces a folder refresh.
        if (result.resultCode == Activity.RESULT_OK) {
            mailListViewModel.dispatchAction(MailListAction.RefreshFolder(true))
        }
    }

    private fun registerAdapterObserver() {
        // The lazy value is read on the next line, so each call builds and registers a new
        // observer on the ConcatAdapter; positions it receives are ConcatAdapter positions.
        val observer by lazy { ItemInsertObserver(this) }
        binding.recyclerView.adapter?.registerAdapterDataObserver(observer)
    }

    private fun refreshFavoriteContact(emailAddress: String) {
        // Indexes come from the results adapter's own snapshot, so notifyItemChanged uses that
        // adapter's local positions; null placeholders are skipped.
        contentAdapter?.let { adapter ->
            val snapshot = adapter.snapshot()
            for (i in 0..<snapshot.size) {
                val item = snapshot[i] ?: continue
                if (item.email?.startsWith(emailAddress, true) == true) {
                    adapter.notifyItemChanged(i, listOf(FAVORITE_PAYLOAD))
                }
            }
        }
        AppLogger.instance.log(
            "Triggered targeted refresh for favorite contact change: " + emailAddress,
        )
    }

    private fun onAccessibilityStateChanged(
        model: MailListViewModel,
        event: AccessibilityEvent,
    ) {
        val composeButton = binding.imgCompose
        when (event) {
            AccessibilityEvent.Enabled -> {
                model.setLoadingMore(true)
                composeButton.visible()
            }

            AccessibilityEvent.Disabled -> {
                model.setLoadingMore(false)
                composeButton.gone()
            }
        }
    }

    /**
     * Only Available triggers an account refresh; every other state is ignored.
     */
    private fun onConnectionStateChanged(state: ConnectionState) {
        when (state) {
            ConnectionState.Available -> {
                accountInfoViewModel.refresh()
            }

            else -> {
            }
        }
    }

    private fun onWarningLevelChanged(level: WarningLevel) {
        // While actions are blocked the new level is dropped and the icon keeps its last
        // rendering.
        if (!mailListViewModel.isActionBlocked) {
            level.render(binding.ivDynamicWarnings)
        }
    }

    private fun onRefreshSignal() {
        contentAdapter?.refreshAll()

        scheduleItemAnimatorRestore()
    }

    private fun onScrollToTopRequest() {
        jumpToTop()
    }

    /**
     * The animator is removed and the recycled view pool cleared so the refresh redraws rows
     * without running item animations; the animator saved here is restored 500 ms later.
     */
    private fun scheduleItemAnimatorRestore() {
        val recyclerView = binding.recyclerView
        val animator = recyclerView.itemAnimator
        recyclerView.itemAnimator = null
        recyclerView.recycledViewPool.clear()
        uiHandler.postDelayed({
            // Restore animator after the delay
            restoreItemAnimator(animator)
        }, 500L)
    }

    private fun restoreItemAnimator(animator: RecyclerView.ItemAnimator?) {
        // The delayed restore can run after the view is gone; in that case it only logs.
        val currentView = view
        if (currentView == null) {
            AppLogger.instance.log("Fragment $this is null, skipping.")
            return
        }
        // Checks the fragment's lifecycle, not the view's; CREATED or later lets the animator be
        // set back.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            binding.recyclerView.itemAnimator = animator
        } else {
            AppLogger.instance.log("Fragment $this is not started, skipping.")
        }
    }

    private fun onFoldersLoaded(folders: List<EntityFolder>) {
        // An empty list is ignored, so a not-yet-loaded folder list never forces a switch.
        if (folders.isEmpty()) {
            return
        }
        val found =
            folders.firstOrNull {
                it.id == mailListViewModel.currentFolderId
            }
        // Example: current folder 42 is missing from the list, e.g. it was deleted, so the inbox
        // opens.
        if (found == null) {
            mailListViewModel.openInbox()
        }
    }

    private fun onTitleChanged(title: String) {
        binding.textView2.text = title
    }

    private fun onCancelNotifications(notifications: List<String>) {
        for (notification in notifications) {
            val notificationManager = NotificationManagerCompat.from(requireContext())
            // Cancels the notification whose id equals the string's hashCode; a notification
            // posted under any other id is not matched.
            notificationManager.cancel((notification).hashCode())
        }
    }

    private fun onMoreActionSelected(actionResponse: MoreActionsBottomSheetEnum) {
        mailListViewModel.dispatchAction(MailListAction.Menu.MoreAction(actionResponse))
    }

    private fun onSwipeMoreAction(pair: Pair<MoreActionsBottomSheetEnum, BottomActionType.SwipeMoreAction>) {
        val action = pair.second
        // Only the swipe action's remoteId is sent along with the chosen action.
        mailListViewModel.dispatchAction(MailListAction.Swipe.MoreAction(pair.first, action.remoteId))
    }

    private fun onMoveFolderResult(result: MoveFoldersBottomSheetDialogFragment.Result) {
        mailListViewModel.dispatchAction(MailListAction.MoveFolder(result.folderId, result.ids))
    }

    /**
     * Keeps the list pinned to new mail: an insert just below the header scrolls to the top when
     * the list was nearly empty or already at the top.
     */
    class ItemInsertObserver(
        private val fragment: MailListFragment,
    ) : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(
            positionStart: Int,
            itemCount: Int,
        ) {
            // Returns if no layout manager is set yet; otherwise the cast relies on the
            // LinearLayoutManager set in setupViews.
            val layoutManager = fragment.binding.recyclerView.layoutManager ?: return
            val linearLayoutManager = layoutManager as LinearLayoutManager
            // Only logged; it plays no part in either scroll decision.
            val visibleItemSize =
                linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition()
            val firstCompletelyVisibleItemIndex =
                linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            AppLogger.instance.log(
                "onItemRangeInserted: positionStart: " + positionStart + " itemCount: " + itemCount + " visibleItemSize: " + visibleItemSize,
            )

            // The mail rows start after the refresh header, which counts only while it is shown
            val topPosition = (fragment.binding.recyclerView.adapter as? ConcatAdapter)?.adapters?.firstOrNull()?.itemCount ?: 0

            // Listenin başına yeni öğe eklendiğinde listeyi en üste kaydır
            if (positionStart == topPosition && (linearLayoutManager.itemCount - itemCount) == 1) {
                fragment.jumpToTop(true)
            }

            // Also jumps when the first fully visible item is at position 0; both checks can fire
            // for the same insert.
            if (positionStart == topPosition && firstCompletelyVisibleItemIndex == 0) {
                fragment.jumpToTop(true)
            }
        }
    }
}
