/*
 * Shows the paged mail list of the current folder and turns user input on it into view-model
 * calls. MailListViewModel, shared at activity scope, emits LiveData for folders, paging data,
 * selection, load states and item actions. The observers in setViewModelObservers push these into
 * a ConcatAdapter that holds a MailListAdapter and a footer load-state adapter, and into the
 * toolbar, search view and error layout. Taps, long presses, swipe actions, toolbar items and
 * results from the more-actions sheet flow back into the view model or open the composer activity,
 * whose OK result triggers a sync. The observers read viewModel and the adapter, both of which
 * bindViews sets up.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.appbar.AppBarLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.getCurrentAccountId
import com.sysabex.yaaniemail.accounts.isIndividualAccount
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.databinding.FragmentMailListBinding
import com.sysabex.yaaniemail.di.injectFromAccountScope
import com.sysabex.yaaniemail.extensions.findNavControllerOrNull
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.openMenu
import com.sysabex.yaaniemail.extensions.safeNavigate
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setMenuItemIcon
import com.sysabex.yaaniemail.extensions.setSafeOnClickListener
import com.sysabex.yaaniemail.extensions.setTextColorRes
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.extensions.toInvisible
import com.sysabex.yaaniemail.featuretoggle.AdvancedSearchFeatureToggle
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.adapters.ActionListener
import com.sysabex.yaaniemail.ui.email.messages.adapters.FooterLoadStateAdapter
import com.sysabex.yaaniemail.ui.email.messages.adapters.MailListAdapter
import com.sysabex.yaaniemail.ui.email.messages.enums.BottomActionType
import com.sysabex.yaaniemail.ui.email.messages.enums.MailListScrolStatus
import com.sysabex.yaaniemail.ui.email.messages.enums.MoreActionsEnum
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel.AccountInfoViewModel
import com.sysabex.yaaniemail.utils.ConnectionState
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.dpToPx
import imageloading.GlideRequestBuilder
import mail.actions2.MailActionCallback
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import events.AccessibilityEvent
import liststate.UiState
import logging.AppLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import uistate.MailListStateBuilder

/**
 * Serves as the adapter's ActionListener and as the search view's query listener, so row events
 * and search submissions both arrive here.
 */
class MailListFragment :
    BaseBindingFragment(R.layout.fragment_mail_list),
    ActionListener,
    SearchView.OnQueryTextListener {

    /**
     * Binds to the view the base fragment inflates from R.layout.fragment_mail_list instead of
     * inflating its own.
     */
    private val binding: FragmentMailListBinding by viewBinding(CreateMethod.BIND)
    /**
     * Assigned in bindViews from the activity-scoped provider, so folder, filter and selection
     * state outlive this fragment's view; any read before bindViews throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MailListViewModel
    private val glideRequestBuilder: GlideRequestBuilder by inject()
    /**
     * Resolved from the account scope and handed to MailListAdapter for formatting row dates.
     */
    private val dateTimeProvider: DateTimeProvider by injectFromAccountScope()
    private val accountManager by inject<AccountManager>()
    /**
     * Scoped to this fragment and built with the account id that is current when the view model is
     * first accessed.
     */
    private val accountInfoViewModel: AccountInfoViewModel by viewModel {
        parametersOf(accountManager.getCurrentAccountId())
    }
    private val advancedSearchToggle by inject<AdvancedSearchFeatureToggle>()
    /**
     * Holds the activity scroll listener added by setupActivityScrollCallbacks, so a later call
     * can remove it before adding a new one.
     */
    private var activityScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. Every composer launch goes through this launcher, and only
     * RESULT_OK triggers a forced sync; cancelled or other results are ignored.
     */
    private val composerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.syncChanges(true)
        }
    }

    fun onBackPressedDispatcherAdded(): Boolean = true

    override fun bindViews(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // activityViewModel() returns a Lazy, and .value resolves it right away, so every fragment
        // in the same activity shares this instance.
        viewModel = activityViewModel<MailListViewModel>().value
        // Builds the toolbar menu for the current selection state before the list exists, so a
        // selection kept across recreation shows the multi-selection menu straight away.
        updateToolbarMenu(viewModel.hasSelection())
        // A pull both syncs messages and refetches folders; the observer of refreshingEvent can
        // later disable the refresh control again.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.syncChanges()
            viewModel.fetchFolders()
            binding.swipeRefresh.isEnabled = true
        }

        with(binding.mailRecyclerView) {
            itemAnimator = DefaultItemAnimator().apply {
                // With change animations off, a row updated in place (read state, flag, selection)
                // is rebound without a cross-fade.
                supportsChangeAnimations = false
            }
            // The layout manager must be set before setupRecyclerView runs, because that method
            // can enter multi-selection, and restoreScrollPosition returns early without a
            // LinearLayoutManager.
            layoutManager = LinearLayoutManager(context)
        }
        setupRecyclerView()
        setupToolBar()
        setupComposeButton()
    }

    override fun setViewModelObservers() {
        viewModel.apply {
            // Falls back to the inbox when the current folder no longer exists
            foldersLiveData.observe(viewLifecycleOwner) {
                // Every emission, even an empty list, reaches updateFolders; only non-empty lists
                // can force the inbox.
                MailFolder.updateFolders(it)
                // An empty folder list keeps the currently shown folder.
                if (it.isEmpty()) return@observe
                // If the open folder is absent from a non-empty folder list, or no folder was shown
                // yet, the view switches to the inbox.
                val rootFolder = it.firstOrNull { folder -> folder.id == viewModel.currentFolderId }
                if (rootFolder == null || viewModel.getLoadedMessageFolderId() == null) viewModel.showInbox()
            }
            // Switches the adapter and toolbars between normal and multi-selection mode, then
            // rebuilds the toolbar menu to match.
            selectionModeEvent.observe(viewLifecycleOwner) { isMultiSelection ->
                if (isMultiSelection) {
                    enterMultiSelection()
                } else {
                    exitMultiSelection()
                }
                updateToolbarMenu(isMultiSelection)
            }
            // Submitting against the view lifecycle stops the submission when the view is
            // destroyed. If the recycler has no ConcatAdapter yet, mailListAdapter is null and
            // this emission is dropped.
            pagingLiveData.observe(viewLifecycleOwner) { pagingData ->
                mailListAdapter?.let { adapter ->
                    adapter.submitData(
                        viewLifecycleOwner.lifecycle,
                        pagingData
                    )
                    // Tells the adapter which folder the submitted page belongs to.
                    adapter.setFolderId(currentFolderId)
                }
            }
            // pagingFlow carries a LoadState, which the footer adapter renders as a loading row or
            // a retry row.
            pagingFlow.observe(viewLifecycleOwner) {
                findFooterAdapter()?.loadState = it
            }
            refreshingEvent.observe(viewLifecycleOwner) {
                // The refresh state decides whether pull-to-refresh is allowed at all.
                setRefreshEnabled(it)
            }
            folderName.observe(viewLifecycleOwner) {
                binding.titleText.text = it
            }
            getSelectedItemIdsEvent().observe(viewLifecycleOwner) {
                // The size of the selected id list drives the counter text, the all-selected flag,
                // and ending selection when it drops to zero.
                updateCount(it.size)
            }
            accessibilityEvent.observe(viewLifecycleOwner) {
                val newMessageButton = binding.ivAccessibilityNewMessage
                // Values other than Enabled and Disabled leave the button as it is.
                if (it == AccessibilityEvent.Enabled) {
                    setAccessibilityEnabled(true)
                    newMessageButton.showWithFade()
                } else if (it == AccessibilityEvent.Disabled) {
                    setAccessibilityEnabled(false)
                    newMessageButton.setGone()
                }
            }
            getItemActionEvent().observe(viewLifecycleOwner) {
                handleItemAction(it)
            }
            scrollToTop.observe(viewLifecycleOwner) {
                // Only collapses the search view; the list itself is scrolled by the second
                // folderShownEvent observer.
                hideSearch()
            }
            folderOpenEvent.observe(viewLifecycleOwner) {
                // Opening a folder resets the filter check marks and the filter icon.
                clearFilterIcons()
            }
            // Runs on each folder switch: collapses any open search, resets the adapter, clears
            // pooled views, and rebuilds the menu, whose items depend on whether the folder is
            // drafts, outbox or trash.
            folderShownEvent.observe(viewLifecycleOwner) {
                if (!binding.searchView.isIconified) {
                    binding.searchView.isIconified = true
                }
                mailListAdapter?.reset()
                resetRecyclerView()
                updateToolbarMenu(viewModel.hasSelection())
            }

            folderChangeEvent.observe(viewLifecycleOwner) {
                // Only a false value stops the spinner; a true value is read again in onResume to
                // choose the toolbar scroll behaviour.
                if (!it) {
                    binding.swipeRefresh.isRefreshing = false
                }
            }

            // A second observer of the same event, so each folder switch also scrolls the list to
            // the top.
            folderShownEvent.observe(viewLifecycleOwner) {
                scrollListToTop()
            }
        }

        accountInfoViewModel.apply {
            showQuotaWarning.observe(viewLifecycleOwner) {
                // The warning is shown only while search is collapsed. While search is open it is
                // made invisible, so it keeps its space; with no warning it is removed from the
                // layout.
                if (it) {
                    if (binding.searchView.isIconified) {
                        binding.ivQuotaWarning.showWithFade()
                    } else {
                        binding.ivQuotaWarning.toInvisible()
                    }
                } else {
                    binding.ivQuotaWarning.setGone()
                }
            }

            connectionState.observe(viewLifecycleOwner) {
                // Account info is reloaded whenever the connection becomes available again.
                if (it == ConnectionState.Available) {
                    accountInfoViewModel.refreshValues()
                }
            }
        }

        // The more-actions result channel is wired up only when the nav controller has a current
        // entry.
        findNavController().currentBackStackEntry?.let {
            observeBackStackEntry()
        }
    }

    override fun onItemLongClick(listItem: MailEntity) {
        // A long press never changes an existing selection; added items come through
        // onItemsSelected instead.
        if (viewModel.hasSelection()) {
            AppLogger.log("Conversation item long pressed when multi selection enabled, ignoring")
        } else {
            // In the outbox, only mails that have reached their retry limit can be selected; ones
            // still being sent are refused.
            if (viewModel.isOutboxFolder() && !listItem.isRetryLimitReached) {
                AppLogger.log("In sending status, the email should not be able to select for outbox folder.")
                return
            }
            viewModel.startSelection(listOf(listItem.localId))
        }
    }

    /**
     * The adapter asks the fragment, and the fragment defers to the view model, so there is a
     * single source of selection state.
     */
    override fun isSelectionMode(): Boolean = viewModel.hasSelection()

    override fun onMailItemClicked(listItem: MailEntity) {
        onMailEntityClick(listItem)
    }

    override fun onItemsSelected(listItemIds: List<String>) {
        AppLogger.log("Selection change $listItemIds")
        // Stores the full reported list; the count and toolbar then update through the
        // getSelectedItemIdsEvent observer.
        viewModel.setSelectedItemIds(listItemIds)
    }

    override fun onMailItemAction(action: MailItemAction) {
        viewModel.onItemAction(action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(this) { onBackPressed() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Marks the fragment as contributing to the options menu after the base class has created
        // the view.
        setHasOptionsMenu(true)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the filter icon, since filters may have changed while the fragment was paused.
        updateToolbarState()
        // If folderChangeEvent is true, the collapsing toolbar scrolls away and the activity
        // receives scroll callbacks; the status listener added by setupRecyclerView stays attached
        // too.
        if (viewModel.folderChangeEvent.value == true) {
            enableScrollFlags()
            setupActivityScrollCallbacks()
        } else {
            // Otherwise all scroll listeners, including any activity listener, are removed, one
            // status listener is added again, and the toolbar is pinned.
            binding.mailRecyclerView.clearOnScrollListeners()
            setupScrollListener()
            disableScrollFlags()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // An expanded search view restored from saved state must hide the title and quota warning,
        // matching what onSearchOpen does when search is opened by a tap.
        if (!binding.searchView.isIconified) {
            binding.titleText.toInvisible()
            binding.ivQuotaWarning.toInvisible()
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A null query is ignored; other queries are trimmed, so "  invoice " searches for
        // "invoice".
        query?.let {
            viewModel.setSearchQuery(it.trim())
        }
        // Returning true marks the submit as handled, so SearchView does not run its own default
        // action.
        return true
    }

    /**
     * Typing does not search; only submitting does.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        return true
    }

    private fun scrollListToTop(skipAnimation: Boolean = false) {
        // The threshold is the folder's mail count, or 30 when no count is known yet. With a count
        // of 50, a first visible row at 120 jumps to the top, while one at 10 scrolls there
        // smoothly.
        val autoScrollThreshold = viewModel.mailCount.value ?: 30
        with(binding.mailRecyclerView) {
            val layoutManager = layoutManager as LinearLayoutManager
            // skipAnimation always jumps, which is used when new rows are inserted at the top.
            if (layoutManager.findFirstVisibleItemPosition() > autoScrollThreshold || skipAnimation) {
                scrollToPosition(0)
            } else {
                smoothScrollToPosition(0)
            }
        }
    }

    private fun onBackPressed() {
        // Each press does one step, in this order: close search, clear selection, go back to the
        // inbox, pop the navigation stack, and finish the activity if nothing could be popped.
        // From a selection in another folder, the first press clears the selection, the second
        // opens the inbox, and the third pops or finishes.
        binding.apply {
            if (!searchView.isIconified) {
                hideSearch()
            } else {
                when {
                    viewModel.hasSelection() -> viewModel.resetSelection()
                    viewModel.currentFolderId != MailFolder.getFolderId(MailFolder.INBOX) -> viewModel.showInbox()
                    !findNavController().popBackStack() -> activity?.finish()
                }
            }
        }
    }

    /**
     * withLoadStateFooter returns a ConcatAdapter of the paging adapter and the footer, so index 0
     * is the MailListAdapter. This is null before the adapter is set or when the recycler holds
     * some other adapter.
     */
    private val mailListAdapter: MailListAdapter?
        get() {
            val concatAdapter = binding.mailRecyclerView.adapter as? ConcatAdapter
            return concatAdapter?.adapters?.getOrNull(0) as? MailListAdapter
        }

    /**
     * Index 1 of that same ConcatAdapter is the footer adapter.
     */
    private fun findFooterAdapter(): FooterLoadStateAdapter? {
        val concatAdapter = binding.mailRecyclerView.adapter as? ConcatAdapter
        return concatAdapter?.adapters?.getOrNull(1) as? FooterLoadStateAdapter
    }

    private fun updateCount(count: Int) {
        // Deselecting the last item ends selection mode. With no selection active, a zero count
        // falls through and only updates the text.
        if (count == 0 && viewModel.hasSelection()) {
            viewModel.resetSelection()
        } else {
            // The all-selected flag is recomputed each time: it is true only when the count equals
            // the number of loaded items. With 20 loaded, selecting 20 sets it, and selecting 19
            // clears it; rows not yet paged in are not counted.
            viewModel.setAllItemsSelected(false)
            mailListAdapter?.snapshot()?.items?.let {
                if (it.size == count) {
                    viewModel.setAllItemsSelected(true)
                }
            }
            binding.tvSelectedCount.text =
                String.format("%d %s", count, getString(R.string.mail_items_count))
        }
    }

    /**
     * Passed to the adapter as its delete callback; it always asks before a permanent delete by
     * remote id.
     */
    private fun confirmDelete(mailEntity: MailEntity) {
        showPermanentDeleteDialog(listOf(mailEntity.remoteId))
    }

    private fun openDraft(mailEntity: MailEntity) {
        // Opens the composer in edit-draft mode with the remote id, local id and folder id, so the
        // composer can find the draft either locally or on the server.
        Intent(requireContext(), EmailComposerActivity::class.java).apply {
            action = "composerActionEditDraft"
            putExtra("composerExistingMessageId", mailEntity.remoteId)
            putExtra("composerExistingMessageLocalId", mailEntity.localId)
            putExtra("composerExistingFolderId", mailEntity.folderId)
            launchComposer(this)
        }
    }

    private fun setupComposeButton() {
        binding.apply {
            composeButton.setOnClickListener {
                // The view model's compose-clickable flag is cleared after each launch, so later
                // taps do nothing until that flag is set true again; this blocks double launches.
                if (viewModel.isComposeClickable()) {
                    launchComposer(Intent(it.context, EmailComposerActivity::class.java))
                    viewModel.setComposeClickable(false)
                }
            }
        }
    }

    private fun startComposer(id: String?, action: String?, folderId: String?) {
        // Used for reply, reply-all and forward; unlike openDraft it passes no local id.
        Intent(requireContext(), EmailComposerActivity::class.java).also {
            it.action = action
            it.putExtra("composerExistingMessageId", id)
            it.putExtra("composerExistingFolderId", folderId)
            launchComposer(it)
        }
    }

    private fun launchComposer(intent: Intent) {
        composerLauncher.launch(intent)
    }

    // Drops the item animator while the view pool is cleared and restores it after a delay
    private fun resetRecyclerView() {
        val animation = binding.mailRecyclerView.itemAnimator
        binding.mailRecyclerView.itemAnimator = null
        // With the animator detached, the pooled rows of the previous folder are discarded, so the
        // new folder's rows are created fresh rather than rebound with item animations.
        binding.mailRecyclerView.recycledViewPool.clear()
        // The 500 ms callback can run after the view is destroyed, so it checks for a live view
        // and a created lifecycle before touching the binding.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (view == null) {
                    AppLogger.log("Fragment $this is null, skipping.")
                } else if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    AppLogger.log("Fragment $this is not started, skipping.")
                } else {
                    binding.mailRecyclerView.itemAnimator = animation
                }
            },
            500L
        )
    }

    private fun setRefreshEnabled(enable: Boolean) {
        binding.swipeRefresh.isEnabled = enable
    }

    // Shows the filtered icon if any filter is active
    private fun updateToolbarIcon(hasFilter: Boolean) {
        val res = if (hasFilter) R.drawable.mailbox_filtered else R.drawable.ic_mailbox
        binding.toolbar.setMenuItemIcon(R.id.action_filter, res)
    }

    private fun updateToolbarState() {
        if (!viewModel.hasSelection()) {
            // Runs only outside selection, where the default menu that contains the filter item is
            // inflated; the icon shows as filtered whenever any filter option is set.
            updateToolbarIcon(viewModel.getItemFilterOptions().toMutableList().isNotEmpty())
        }
    }

    private fun clearFilterIcons() {
        val toolbar = binding.toolbar
        // The filter check items exist only in the default menu, so they are unchecked only
        // outside selection; the icon is reset in both cases.
        if (!viewModel.hasSelection()) {
            toolbar.menu.findItem(R.id.action_filter_flagged).isChecked = false
            toolbar.menu.findItem(R.id.action_filter_unread).isChecked = false
            toolbar.menu.findItem(R.id.action_filter_attachment).isChecked = false
        }
        toolbar.setMenuItemIcon(R.id.action_filter, R.drawable.ic_mailbox)
    }

    private fun showBottomActions(type: BottomActionType) {
        // Opens the more-actions sheet from the mail list destination; the chosen action comes
        // back through the savedStateHandle key that observeBackStackEntry reads.
        findNavControllerOrNull()?.safeNavigate(
            R.id.mailListFragment,
            ActionMailListFragmentDirections.actionMailListToMoreActions(type)
        )
    }

    private fun observeBackStackEntry() {
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.mailListFragment)

        // On every resume of this entry the key is removed as it is read, so each sheet result is
        // handled exactly once.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME &&
                navBackStackEntry.savedStateHandle.contains("moreActionBottomSheetAction")
            ) {
                val action = navBackStackEntry.savedStateHandle.remove<MoreActionsEnum>(
                    "moreActionBottomSheetAction"
                )
                action?.let { handleMoreAction(it) }
            }
        }

        navBackStackEntry.lifecycle.addObserver(observer)

        // The entry observer is removed when the view is destroyed, so recreating the view does
        // not stack up observers that would each handle the same result.
        viewLifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    navBackStackEntry.lifecycle.removeObserver(observer)
                }
            }
        )
    }

    /**
     * The title names the current folder. Confirming deletes the given ids but, unlike
     * showPermanentDeleteDialog, does not reset selection; cancelling does nothing.
     */
    private fun showDeleteConfirmation(
        ids: List<String>,
        message: CharSequence = getString(R.string.delete_confirmation_message),
        positive: CharSequence = getString(R.string.delete_confirmation_positive),
        negative: CharSequence = getString(R.string.delete_confirmation_negative)
    ) {
        AlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.bottom_action_trash_alert, viewModel.folderName.value))
            .setMessage(message.toString())
            .setPositiveButton(positive) { _, _ ->
                viewModel.deleteItems(ids)
            }
            .setNegativeButton(negative, null)
            .show()
    }

    private fun hideSearch() {
        // Hides the keyboard and drops focus before collapsing, so the keyboard does not stay up
        // over the list.
        binding.searchView.apply {
            hideKeyboard()
            clearFocus()
            isIconified = true
        }
    }

    private fun setupToolBar() {
        // Wires the toolbar's overflow icon, back and menu buttons, tap-to-top, search view,
        // accessibility button and menu listener; the quota warning opens its own destination.
        binding.apply {
            toolbar.overflowIcon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_option_menu)
            // Back button
            imgBackButton.setSafeOnClickListener {
                onBackPressed()
            }
            viewModel.setDefaultToolbarVisible(true)
            menuIcon.setOnClickListener {
                openMenu()
            }
            // Tapping the toolbar bar itself scrolls the list to the top.
            toolbar.setOnClickListener {
                scrollListToTop()
            }
            setupSearchView()
            setupAccessibility()
            setupToolbarMenu()

            ivQuotaWarning.setOnClickListener {
                findNavController().navigate(
                    ActionMailListFragmentDirections.trailingActionWithoutArgs()
                )
            }
        }
    }

    /**
     * Flags of 0 pin the collapsing toolbar. The params are assigned back to the view because
     * changing the field alone does not request a new layout.
     */
    private fun disableScrollFlags() {
        binding.collapsingToolbar.let { view ->
            (view.layoutParams as AppBarLayout.LayoutParams).apply {
                scrollFlags = 0
            }.also { view.layoutParams = it }
        }
    }

    private fun enableScrollFlags() {
        binding.collapsingToolbar.let { view ->
            (view.layoutParams as AppBarLayout.LayoutParams).apply {
                // The toolbar scrolls off as the list moves up, and reappears, first at its
                // collapsed height, on any downward scroll.
                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
            }.also { view.layoutParams = it }
        }
    }

    private fun setupActivityScrollCallbacks() {
        // For individual accounts, scrolling down calls the activity's onAction and scrolling up
        // its onCancel, if the activity is a MailActionCallback. Other accounts get a single
        // onAction call and no listener.
        if (accountManager.selectedAccount.isIndividualAccount()) {
            // The previous activity listener is removed first, so repeated resumes keep only one
            // attached.
            activityScrollListener?.let { binding.mailRecyclerView.removeOnScrollListener(it) }
            binding.mailRecyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        when {
                            dy > 0 -> (activity as? MailActionCallback)?.onAction()
                            dy < 0 -> (activity as? MailActionCallback)?.onCancel()
                        }
                    }
                }.also { activityScrollListener = it }
            )
        } else {
            (activity as? MailActionCallback)?.onAction()
        }
    }

    /**
     * Records the list position in the view model. RecyclerView also calls onScrolled with dy 0
     * after layouts, which sets MIDDLE or TOP depending on whether the list can scroll up.
     * Scrolling up reports TOP at the top, BOTTOM only when the list cannot scroll further down,
     * and otherwise keeps the last status.
     */
    private fun setupScrollListener() {
        binding.mailRecyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    when {
                        dy > 0 -> viewModel.scrollStatus = MailListScrolStatus.MIDDLE
                        dy == 0 && recyclerView.canScrollVertically(-1) ->
                            viewModel.scrollStatus = MailListScrolStatus.MIDDLE
                        dy == 0 -> viewModel.scrollStatus = MailListScrolStatus.TOP
                        !recyclerView.canScrollVertically(-1) ->
                            viewModel.scrollStatus = MailListScrolStatus.TOP
                        !recyclerView.canScrollVertically(1) ->
                            viewModel.scrollStatus = MailListScrolStatus.BOTTOM
                    }
                }
            }
        )
    }

    private fun setupToolbarMenu() {
        // One listener serves both menus, because updateToolbarMenu clears and re-inflates the
        // toolbar menu instead of swapping listeners.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_filter_flagged -> {
                    applyFilterOption(it, ListFilterOption.FLAGGED)
                }

                R.id.action_filter_unread -> {
                    applyFilterOption(it, ListFilterOption.UNREAD)
                }

                R.id.action_filter_attachment -> {
                    applyFilterOption(it, ListFilterOption.ATTACHMENT)
                }

                R.id.action_toggle_readonly -> {
                    // Emptying the trash is offered only when no sync banner applies; otherwise
                    // the not-allowed dialog is shown.
                    if (!viewModel.shouldShowSyncBanner()) {
                        showDeleteDialog()
                    } else {
                        showErrorDialog()
                    }
                }

                R.id.action_multiselection_delete -> {
                    // The ids come from the adapter's selection, or an empty list when there is no
                    // adapter. Trash-like folders confirm a permanent delete, the outbox cancels
                    // pending sends, and other folders move the selection to trash.
                    val ids = mailListAdapter?.getSelectedMailIds() ?: emptyList()
                    if (viewModel.shouldDeletePermanently()) {
                        showPermanentDeleteDialog(ids)
                    } else if (viewModel.isOutboxFolder()) {
                        viewModel.cancelPendingOutboxMails(ids)
                        viewModel.resetSelection()
                    } else if (!viewModel.shouldShowSyncBanner()) {
                        viewModel.moveListItemsById(ids, MailFolder.getFolderId(MailFolder.TRASH))
                        viewModel.resetSelection()
                    } else {
                        showErrorDialog()
                    }
                }

                R.id.action_multiselection_more -> {
                    showBottomActions(BottomActionType.ToolbarMultiSelectionMore())
                }

                R.id.action_multiselection_read_unread -> {
                    showBottomActions(BottomActionType.ToolbarMultiSelectionReadUnread)
                }

                else -> {
                    AppLogger.log("menu item listeners else section ?")
                    // Returning false for unknown items lets other menu handling see them; each
                    // handled item falls through to true below.
                    return@setOnMenuItemClickListener false
                }
            }
            return@setOnMenuItemClickListener true
        }
    }

    private fun setupRecyclerView() {
        // The adapter starts out with the view model's selection, so selected rows survive
        // recreation of the view.
        val multiSelectionEnabled = viewModel.hasSelection()
        val selectedIds = viewModel.getSelectedItemIds()
        val adapter = MailListAdapter(
            this,
            multiSelectionEnabled,
            selectedIds,
            glideRequestBuilder,
            dateTimeProvider,
            this::confirmDelete
        )
        adapter.addLoadStateListener { loadStates ->
            val prependState = loadStates.prepend
            val appendState = loadStates.append
            val refreshState = loadStates.refresh

            // The refresh state is checked first, so a refresh in progress always shows the
            // loading label, even if append or prepend failed.
            when {
                refreshState is LoadState.Loading -> {
                    showEmptyState()
                }

                refreshState is LoadState.NotLoading -> {
                    // An empty list counts as final only when append and prepend are idle too;
                    // with refresh done but append still loading, the list is shown instead.
                    if (adapter.itemCount == 0 && appendState is LoadState.NotLoading && prependState is LoadState.NotLoading) {
                        // buildListState sets an error only when the adapter snapshot is empty, so
                        // a failed append under loaded rows shows no error screen.
                        buildListState().error?.let { uiError ->
                            showListError(uiError)
                        }
                    } else {
                        resetLoadingState()
                    }
                }

                refreshState is LoadState.Error || prependState is LoadState.Error || appendState is LoadState.Error -> {
                    buildListState().error?.let { uiError ->
                        showListError(uiError)
                    }
                }
            }
        }

        // When a selection survived recreation, this re-enters selection mode and restores the
        // counter.
        with(viewModel.getSelectedItemIds()) {
            if (this.isNotEmpty()) {
                enterMultiSelection()
                updateCount(this.size)
            }
        }

        val footerAdapter = FooterLoadStateAdapter {
            // The footer's retry button retries the failed page load of the paging adapter.
            mailListAdapter?.retry()
        }
        // The ConcatAdapter built here is the layout that mailListAdapter and findFooterAdapter
        // rely on; the data observer is registered on it afterwards.
        binding.mailRecyclerView.adapter = adapter.withLoadStateFooter(footerAdapter)
        setupRecyclerViewObserver()
        setupScrollListener()
    }

    private fun setupRecyclerViewObserver() {
        val recyclerViewChangeObserver by lazy {
            object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // Rows inserted at position 0, such as new mail or a fresh first page, jump
                    // the list to the top without animation.
                    if (positionStart == 0) {
                        scrollListToTop(true)
                    }
                }
            }
        }
        binding.mailRecyclerView.adapter?.registerAdapterDataObserver(recyclerViewChangeObserver)
    }

    private fun updateQuotaWarning() {
        // Used when search closes, to restore the warning from the current quota state.
        if (accountInfoViewModel.showQuotaWarning.value == true) {
            binding.ivQuotaWarning.showWithFade()
        } else {
            binding.ivQuotaWarning.setGone()
        }
    }

    private fun onSearchOpen() {
        // Opening search hides the title and quota warning but keeps their space, and removes the
        // accessibility compose button.
        binding.apply {
            ivAccessibilityNewMessage.setGone()
            titleText.toInvisible()
            ivQuotaWarning.toInvisible()
        }
    }

    private fun onSearchClose(): Boolean {
        if (viewModel.isAccessibilityEnabled()) {
            binding.ivAccessibilityNewMessage.showWithFade()
        } else {
            binding.ivAccessibilityNewMessage.setGone()
        }

        binding.titleText.showWithFade()
        updateQuotaWarning()
        // Returning false lets SearchView run its default close behaviour after this.
        return false
    }

    private fun setupSearchView() {
        binding.apply {
            val searchEditFrame = searchView.findViewById<View>(androidx.appcompat.R.id.search_edit_frame)!!
            val params = searchEditFrame.layoutParams as ViewGroup.MarginLayoutParams
            // Sets start margin 8 dp and top and bottom margins 4 dp on the search edit frame,
            // keeping its right margin. This relies on appcompat's internal view ids, and the !!
            // throws if one is missing.
            params.setMargins(8.dpToPx().toInt(), 4.dpToPx().toInt(), params.rightMargin, 4.dpToPx().toInt())
            searchEditFrame.layoutParams = params
            if (advancedSearchToggle.isEnabled) {
                // if advanced search is enabled remove any previous filters and search queries that was used in classic search view
                if (viewModel.getItemFilterOptions().isNotEmpty()) viewModel.clearFilters()
                if (!searchView.isIconified) viewModel.clearSearch()
                // In advanced-search mode, tapping the search plate opens the advanced search
                // screen scoped to the current folder instead of typing inline.
                searchView.findViewById<View>(androidx.appcompat.R.id.search_plate)!!
                    .setSafeOnClickListener {
                        findNavControllerOrNull()?.safeNavigate(
                            R.id.mailListFragment,
                            ActionMailListFragmentDirections.actionMailListToAdvancedSearch(
                                AdvancedSearchQueryStateArgs.createDefault(
                                    viewModel.currentFolderId
                                )
                            )
                        )
                    }
            } else {
                // In classic mode, expanding search hides the title and quota warning.
                val openCallback: () -> Unit = ::onSearchOpen
                searchView.setOnSearchClickListener {
                    openCallback()
                }
            }
            val searchEditText =
                searchView.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)!!
            searchEditText.setTextColorRes(R.color.search_text)

            searchEditText.apply {
                textSize = 15f // Adjust text size
                hint = getString(R.string.message_all_folders)
            }

            // The query and close listeners are set in both modes, so submit and close behave the
            // same way.
            searchView.setOnQueryTextListener(this@MailListFragment)
            val closeCallback: () -> Boolean = ::onSearchClose
            searchView.setOnCloseListener { closeCallback() }
        }
    }

    private fun resetLoadingState() {
        // Hiding the error layout also hides its image, text and button.
        binding.apply {
            mailRecyclerView.showWithFade()
            errorBinding.layout.setGone()
            errorBinding.label.setGone()
        }
    }

    private fun showEmptyState() {
        // Used while a refresh is loading: the list is hidden and only the label of the error
        // layout is shown.
        binding.apply {
            mailRecyclerView.setGone()
            errorBinding.layout.showWithFade()
            errorBinding.label.showWithFade()
            errorBinding.image.setGone()
            errorBinding.text.setGone()
        }
    }

    private fun getErrorState(): UiState {
        // Checked in priority order: an active search query, then filters, then a paging load
        // error, then a plain empty folder. A search for "abc" with filters active yields
        // EmptyQueryResult("abc").
        return when {
            viewModel.getSearchQuery().isNotEmpty() -> UiState.EmptyQueryResult(viewModel.getSearchQuery())
            viewModel.getItemFilterOptions().isNotEmpty() -> UiState.FilteredEmpty
            viewModel.pagingFlow.value is LoadState.Error -> UiState.LoadError
            else -> UiState.EmptyFolder
        }
    }

    private fun buildListState(): MailListStateBuilder {
        return MailListStateBuilder().apply {
            // The error is set only when the adapter's snapshot is empty; otherwise the builder is
            // returned with error untouched.
            if (mailListAdapter?.snapshot()?.isEmpty() == true) {
                error = getErrorState()
            }
        }
    }

    private fun showListError(error: UiState) {
        binding.errorBinding.layout.showWithFade()
        binding.errorBinding.label.setGone()
        binding.mailRecyclerView.setGone()
        val errorDescription = binding.errorBinding.text
        errorDescription.showWithFade()
        errorDescription.text = when (error) {
            is UiState.EmptyFolder, UiState.LoadError, UiState.FilteredEmpty -> getString(error.message)
            is UiState.EmptyQueryResult -> getString(error.message, error.query)
        }
        // The view model chooses between each state's primary and alternate icon; a null icon
        // removes the image.
        val icon = if (viewModel.usePrimaryErrorIcon()) error.icon else error.altIcon
        val errorImage = binding.errorBinding.image
        if (icon != null) {
            errorImage.showWithFade()
            errorImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), icon))
        } else {
            errorImage.setGone()
        }
        val errorButton = binding.errorBinding.button
        if (error.actionLabel != null) {
            errorButton.showWithFade()
            errorButton.text = getString(error.actionLabel!!)
            // The button appears only for states with an action label. Otherwise its listener is
            // replaced with an empty one, so an earlier state's action cannot fire.
            errorButton.setOnClickListener { getErrorAction(error)() }
        } else {
            errorButton.setGone()
            errorButton.setOnClickListener {}
        }
    }

    private fun getErrorAction(error: UiState): () -> Unit {
        // LoadError reloads the list, EmptyQueryResult clears an open search, FilteredEmpty clears
        // filters, and EmptyFolder does nothing.
        return when (error) {
            is UiState.LoadError -> fun() {
                mailListAdapter?.refresh()
            }

            is UiState.EmptyFolder -> fun() {}

            is UiState.EmptyQueryResult -> fun() {
                if (!binding.searchView.isIconified) viewModel.clearSearch()
            }

            is UiState.FilteredEmpty -> fun() {
                viewModel.clearFilters()
            }
        }
    }

    private fun handleItemAction(action: MailItemAction) {
        when (action) {
            is MailItemAction.ItemClick -> onMailEntityClick(action.mailEntity)
            is MailItemAction.Reply -> startComposer(action.id, "composerActionReply", action.folderId)
            is MailItemAction.ReplyAll -> startComposer(action.id, "composerActionReplyAll", action.folderId)
            is MailItemAction.Forward -> startComposer(action.id, "composerActionForward", action.folderId)
            is MailItemAction.Read -> viewModel.markItemsAsRead(action.ids)
            is MailItemAction.Unread -> viewModel.markItemsAsUnread(action.ids)
            is MailItemAction.Flag -> viewModel.flagItems(action.ids)
            is MailItemAction.Delete -> when (MailFolder.folderTypeOf(viewModel.currentFolderId)) {
                MailFolder.OUTBOX.folderType -> viewModel.cancelPendingOutboxMails(action.ids)
                MailFolder.TRASH.folderType,
                MailFolder.DRAFTS.folderType,
                MailFolder.SPAM.folderType -> showPermanentDeleteDialog(action.ids)
                else -> {
                    if (!viewModel.shouldShowSyncBanner()) {
                        viewModel.archiveItems(action.ids)
                    } else {
                        showErrorDialog()
                    }
                }
            }
            is MailItemAction.Unflag -> viewModel.unflagItems(action.ids)
            is MailItemAction.MoveToFolder -> {
                // Moving first opens the folder picker; the chosen destination comes back as
                // MoveToFolderLastStep.
                findNavControllerOrNull()?.safeNavigate(
                    R.id.mailListFragment,
                    ActionMailListFragmentDirections.actionMailListToMoveFolders(action, false)
                )
            }

            is MailItemAction.MoveToFolderLastStep -> {
                // Moves, spam marks and spam restores run only when no sync banner applies;
                // otherwise the not-allowed dialog is shown.
                if (!viewModel.shouldShowSyncBanner()) {
                    viewModel.moveListItemsById(action.ids, action.destinationFolderId)
                    viewModel.resetSelection()
                } else {
                    showErrorDialog()
                }
            }

            is MailItemAction.MarkAsSpam -> {
                if (!viewModel.shouldShowSyncBanner()) {
                    viewModel.markItemsAsSpam(action.ids)
                } else {
                    showErrorDialog()
                }
            }

            is MailItemAction.UnmarkAsSpam -> {
                if (!viewModel.shouldShowSyncBanner()) {
                    viewModel.restoreItems(action.ids)
                } else {
                    showErrorDialog()
                }
            }
            is MailItemAction.ShowMore -> showBottomActions(BottomActionType.SwipeMoreAction(action.fromAddress))
            is MailItemAction.DeleteAllItems -> showDeleteConfirmation(action.ids.orEmpty())
            is MailItemAction.Dismiss -> {
                showLongToast(
                    R.string.bottom_action_detail_fragment_accessibility_disabled_message
                )
            }
            is MailItemAction.BlockedSender -> showBlockSenderDialog(action.ids)
            is MailItemAction.SelectAll -> {
                // Select-all covers only the items loaded in the adapter's snapshot. Their local
                // ids become the view model's selection, and the all-selected flag is set.
                mailListAdapter?.selectAll()
                mailListAdapter?.snapshot()?.items
                mailListAdapter?.snapshot()?.items?.let {
                    updateCount(it.size)
                }
                val selectedIds = ArrayList<String>()
                mailListAdapter?.snapshot()?.items?.forEach { entity ->
                    selectedIds.add(entity.localId)
                }
                viewModel.setSelectedItemIds(selectedIds)
                viewModel.startSelection(selectedIds)
                viewModel.setAllItemsSelected(true)
            }
            is MailItemAction.DeselectAll -> viewModel.resetSelection()
            else -> {}
        }
    }

    private fun showErrorDialog() {
        // Shown wherever shouldShowSyncBanner blocks an action.
        AlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.action_not_allowed_title))
            .setMessage(getString(R.string.action_not_allowed_message))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showDeleteDialog() {
        // Confirming empties the whole trash; cancel does nothing.
        AlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.drawer_item_text_option_empty_trash_folder))
            .setMessage(getString(R.string.empty_trash_message))
            .setPositiveButton(getString(R.string.empty_trash_confirm)) { _, _ ->
                viewModel.emptyTrash()
            }
            .setNegativeButton(getString(R.string.alert_dialog_cancel_button), null)
            .show()
    }

    private fun showBlockSenderDialog(selectedMailIds: List<String>) {
        AlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.alert_dialog_block_sender_title))
            .setMessage(getString(R.string.alert_dialog_block_sender_subtitle))
            .setPositiveButton(getString(R.string.alert_dialog_block_action_button)) { _, _ ->
                viewModel.blockSenders(selectedMailIds)
                AppLogger.log("sender blocked")
            }
            .setNegativeButton(getString(R.string.alert_dialog_cancel_button), null)
            .show()
    }

    private fun showPermanentDeleteDialog(selectedMailIds: List<String>) {
        // Confirming deletes the ids and ends selection; cancelling keeps the selection.
        AlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.delete_permanently))
            .setMessage(getString(R.string.delete_permanently_message))
            .setPositiveButton(getString(R.string.drawer_item_delete_text)) { _, _ ->
                viewModel.deleteItems(selectedMailIds)
                viewModel.resetSelection()
            }
            .setNegativeButton(getString(R.string.alert_dialog_cancel_button), null)
            .show()
    }

    private fun enterMultiSelection() {
        // The adapter is given the view model's ids, so rows selected before recreation show as
        // checked.
        mailListAdapter?.enableMultiSelection(viewModel.getSelectedItemIds())
        // Rebinds rows into selection mode without moving the list.
        restoreScrollPosition()
        binding.layoutDefaultToolbar.setGone()
        binding.layoutEditmodeToolbar.showWithFade()
        viewModel.setDefaultToolbarVisible(false)
    }

    private fun exitMultiSelection() {
        AppLogger.log("Closing multiselection mode")
        mailListAdapter?.disableMultiSelection()
        restoreScrollPosition()
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.apply {
            layoutEditmodeToolbar.setGone()
            layoutDefaultToolbar.showWithFade()
            searchView.showWithFade()
        }
        viewModel.setDefaultToolbarVisible(true)
        // Asks the activity to rebuild its options menu after leaving selection.
        activity?.invalidateOptionsMenu()
    }

    private fun updateFilterMenu(menu: Menu) {
        // The check marks mirror the view model's filter options, and the empty-trash item is
        // visible only in the trash folder.
        val options = viewModel.getItemFilterOptions()
        menu.findItem(R.id.action_filter_flagged).isChecked =
            options.contains(ListFilterOption.FLAGGED)
        menu.findItem(R.id.action_filter_attachment).isChecked =
            options.contains(ListFilterOption.ATTACHMENT)
        menu.findItem(R.id.action_filter_unread).isChecked =
            options.contains(ListFilterOption.UNREAD)
        menu.findItem(R.id.action_toggle_readonly).isVisible = viewModel.isTrashFolder()
    }

    private fun applyFilterOption(it: MenuItem, filterOption: ListFilterOption) {
        // Toggles one option on a copy of the list. With [UNREAD], tapping flagged gives [UNREAD,
        // FLAGGED] and the filtered icon; tapping unread then gives [FLAGGED].
        val selected = viewModel.getItemFilterOptions().toMutableList()
        if (selected.contains(filterOption)) {
            selected.remove(filterOption)
            it.isChecked = false
        } else {
            selected.add(filterOption)
            it.isChecked = true
        }
        viewModel.setFilters(selected)
        updateToolbarIcon(selected.isNotEmpty())
    }

    private fun updateToolbarMenu(isMultiSelectionEnabled: Boolean) {
        binding.apply {
            // Clearing the menu before inflating prevents items from piling up when this runs
            // repeatedly; the overflow icon is set again each time.
            toolbar.menu.clear()
            toolbar.overflowIcon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_option_menu)
            if (isMultiSelectionEnabled) {
                toolbar.inflateMenu(R.menu.menu_mail_list_multi_selection)
                // In drafts and the outbox, read and unread are hidden and the more item is shown.
                if (viewModel.isDraftsFolder() || viewModel.isOutboxFolder()) {
                    toolbar.menu.findItem(R.id.action_multiselection_read_unread).isVisible =
                        false
                    toolbar.menu.findItem(R.id.action_multiselection_more).isVisible = true
                }
            } else {
                toolbar.inflateMenu(R.menu.menu_mail_list)
                // The filter item is hidden when advanced search is on, since filtering then
                // happens on that screen.
                toolbar.menu.findItem(R.id.action_filter).isVisible =
                    !advancedSearchToggle.isEnabled
                updateFilterMenu(toolbar.menu)
            }
        }
    }

    private fun onMailEntityClick(mailEntity: MailEntity) {
        when {
            // In the outbox, only mails past their retry limit open in the draft editor; a mail
            // still sending only shows a warning.
            viewModel.isOutboxFolder() -> {
                if (mailEntity.isRetryLimitReached) {
                    openDraft(mailEntity)
                } else {
                    showLongToast(R.string.warning_sending_message)
                }
            }
            // Drafts open in the composer both in the drafts folder and wherever a mail is flagged
            // as a draft; every other mail opens by remote id and folder.
            viewModel.isDraftsFolder() || mailEntity.isDrafts -> openDraft(mailEntity)
            else -> viewModel.openMessage(mailEntity.remoteId, mailEntity.folderId)
        }
    }

    /**
     * Re-assigns the recyclerview adapter to itself and scrolls back to the first visible item with 0 offset
     */
    private fun restoreScrollPosition() {
        val layoutManager = binding.mailRecyclerView.layoutManager as? LinearLayoutManager ?: return
        val index = layoutManager.findFirstVisibleItemPosition()
        // Setting the same adapter again rebinds every visible row, so rows redraw in or out of
        // selection mode.
        binding.mailRecyclerView.adapter = binding.mailRecyclerView.adapter
        layoutManager.scrollToPositionWithOffset(index, 0)
    }

    private fun handleMoreAction(action: MoreActionsEnum) {
        // With a selection, the ids come from the adapter. Otherwise the last item action must be
        // a ShowMore swipe action, and its ids are used.
        val selectedIds = if (viewModel.hasSelection()) {
            mailListAdapter?.getSelectedMailIds() ?: emptyList()
        } else {
            val showMore = viewModel.getItemActionEvent().value as MailItemAction.ShowMore
            showMore.ids
        }
        when (action) {
            // Each choice goes back through viewModel.onItemAction, the same entry point the row
            // actions use, so it is handled by handleItemAction.
            MoreActionsEnum.FLAG -> viewModel.onItemAction(MailItemAction.Flag(selectedIds))
            MoreActionsEnum.UNFLAG -> viewModel.onItemAction(MailItemAction.Unflag(selectedIds))
            MoreActionsEnum.READ -> viewModel.onItemAction(MailItemAction.Read(selectedIds))
            MoreActionsEnum.UNREAD -> viewModel.onItemAction(MailItemAction.Unread(selectedIds))
            // Spam changes end selection right away, as other folders receive the mails.
            MoreActionsEnum.MARK_AS_SPAM -> {
                viewModel.onItemAction(MailItemAction.MarkAsSpam(selectedIds))
                viewModel.resetSelection()
            }

            MoreActionsEnum.UNMARK_AS_SPAM -> {
                viewModel.onItemAction(MailItemAction.UnmarkAsSpam(selectedIds))
                viewModel.resetSelection()
            }

            MoreActionsEnum.MOVE_TO -> viewModel.onItemAction(MailItemAction.MoveToFolder(selectedIds))
            // Forward and reply-all use only the first id, and do nothing when there is none.
            MoreActionsEnum.FORWARD -> viewModel.onItemAction(
                MailItemAction.Forward(selectedIds.firstOrNull() ?: return, viewModel.currentFolderId)
            )

            MoreActionsEnum.REPLY_ALL -> viewModel.onItemAction(
                MailItemAction.ReplyAll(selectedIds.firstOrNull() ?: return, viewModel.currentFolderId)
            )
            MoreActionsEnum.BLOCK_SENDER -> viewModel.onItemAction(
                MailItemAction.BlockedSender(selectedIds)
            )
            MoreActionsEnum.SELECT_ALL -> viewModel.onItemAction(MailItemAction.SelectAll(selectedIds))
            MoreActionsEnum.DESELECT_ALL -> viewModel.onItemAction(MailItemAction.DeselectAll(selectedIds))
            else -> Unit
        }
    }

    private fun setupAccessibility() {
        // Reads the system accessibility state once at setup and stores it in the view model;
        // later changes arrive through the accessibilityEvent observer.
        context?.let {
            val accessibilityManager =
                ContextCompat.getSystemService(it, AccessibilityManager::class.java)

            accessibilityManager?.let { manager ->
                val newMessageButton = binding.ivAccessibilityNewMessage

                if (manager.isEnabled) {
                    viewModel.setAccessibilityEnabled(true)
                    newMessageButton.showWithFade()
                } else {
                    viewModel.setAccessibilityEnabled(false)
                    newMessageButton.setGone()
                }

                // The extra compose button launches the composer only while accessibility is
                // enabled, and clears the compose-clickable flag like the main compose button.
                newMessageButton.setOnClickListener { view ->
                    if (viewModel.isAccessibilityEnabled()) {
                        val intent = Intent(view.context, EmailComposerActivity::class.java)
                        launchComposer(intent)
                        viewModel.setComposeClickable(false)
                    }
                }
            }
        }
    }
}
