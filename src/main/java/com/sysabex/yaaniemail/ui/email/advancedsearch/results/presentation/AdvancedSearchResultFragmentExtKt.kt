/*
 * Extension functions drive AdvancedSearchResultFragment's UI from its view model: renderViewState
 * turns an AdvancedSearchResultViewState into view changes, handleEvent turns each one-off
 * SearchResultEffect into navigation, a dialog, a toast, a snackbar or a composer launch, and
 * setupResultListeners wires results that bottom sheets send back. The contentAdapter and
 * filterAdapter getters read adapters already attached to the two RecyclerViews, so rendering and
 * refresh events must come after those adapters are set. Composer intents go through the
 * fragment's resultLauncher. createComposeActivityLauncher registers a launcher whose RESULT_OK
 * callback starts a sync. Back-stack results are read from this fragment's own SavedStateHandle
 * under fixed string keys.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.navigateSafely
import com.sysabex.yaaniemail.extensions.setOnClickListenerDebounced
import com.sysabex.yaaniemail.extensions.setTextIfChanged
import com.sysabex.yaaniemail.extensions.showSnackbar
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchDateFilterFragmentArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchFilterAdapter
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchPersonFilterFragment
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.MailListPagingAdapter
import com.sysabex.yaaniemail.ui.email.messages.enums.BottomActionType
import com.sysabex.yaaniemail.ui.email.messages.enums.MoreActionsEnum
import com.sysabex.yaaniemail.ui.email.messages.fragments.MailDetailFragmentArgs
import com.sysabex.yaaniemail.ui.email.messages.fragments.MoreActionsBottomSheetDialogFragmentArgs
import com.sysabex.yaaniemail.ui.email.messages.fragments.MoveFoldersBottomSheetDialogFragment
import com.sysabex.yaaniemail.ui.email.messages.fragments.MoveFoldersBottomSheetDialogFragmentArgs
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.ui.SnackbarEvent

/**
 * registerForActivityResult has to be called before the fragment reaches the CREATED state, so
 * this belongs in a field initializer or onCreate. Only RESULT_OK starts a sync; a cancelled or
 * other result code does nothing.
 */
fun AdvancedSearchResultFragment.createComposeActivityLauncher(): ActivityResultLauncher<Intent> {
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The Koin delegate is resolved on first access just below and returns the
            // activity-scoped MailListViewModel, so the sync runs on the same instance other
            // screens in the activity share.
            val mailListViewModel: MailListViewModel by activityViewModel()
            mailListViewModel.syncChanges(showProgress = true)
        }
    }
}

/**
 * Recomputed on every access. The cast fails if the first RecyclerView has no adapter or one other
 * than a ConcatAdapter, and first() throws if none of its child adapters is a
 * MailListPagingAdapter.
 */
val AdvancedSearchResultFragment.contentAdapter: MailListPagingAdapter
    get() = binding.firstRecyclerView.adapter
        .let { it as ConcatAdapter }
        .adapters
        .filterIsInstance<MailListPagingAdapter>()
        .first()

/**
 * The cast fails when the second RecyclerView's adapter is unset or of another type.
 */
val AdvancedSearchResultFragment.filterAdapter: AdvancedSearchFilterAdapter
    get() = binding.secondRecyclerView.adapter.let { it as AdvancedSearchFilterAdapter }

/**
 * Only NoConnectivityException gets its own message; every other throwable, whatever its cause,
 * shows the generic error toast.
 */
fun AdvancedSearchResultFragment.handleError(error: Throwable) {
    if (error is NoConnectivityException) {
        showToast(StringResources.no_internet_connection_error)
    } else {
        showToast(StringResources.generic_error)
    }
}

/**
 * Called for every new state, so each branch sets views absolutely rather than toggling them. The
 * content layout's visibility depends on the search source state, the filter chips and query text
 * mirror the state, and a non-null selection count switches the header to selection mode.
 */
fun AdvancedSearchResultFragment.renderViewState(viewState: AdvancedSearchResultViewState) {
    binding.run {
        swipeRefreshLayout.isRefreshing = viewState.isRefreshing
        when(val loadState = viewState.searchSourceState) {
            is SearchSourceState.OfflineRefresh -> {
                // isShown is false when the layout or any ancestor is hidden. The delayed
                // transition therefore animates only a real hidden-to-visible change on the next
                // layout pass.
                if (!contentLayout.isShown) {
                    android.transition.TransitionManager.beginDelayedTransition(
                        root,
                        android.transition.AutoTransition()
                    )
                    contentLayout.showView()
                }
                // Rebound on every render, replacing the previous listener, so a tap calls the
                // onRefresh of the latest OfflineRefresh state. The footer is shown and the title
                // hidden in this state.
                contentLayout.setOnClickListenerDebounced { loadState.onRefresh() }
                footerView.showView()
                titleView.hideView()
            }
            is SearchSourceState.Idle -> {
                if (!contentLayout.isShown) {
                    android.transition.TransitionManager.beginDelayedTransition(
                        root,
                        android.transition.AutoTransition()
                    )
                    contentLayout.showView()
                }
                // Idle removes the refresh tap handler, so tapping the content does nothing while
                // the title replaces the footer.
                contentLayout.setOnClickListener(null)
                footerView.hideView()
                titleView.showView()
            }
            is SearchSourceState.Loading -> {
                // Loading only hides the content layout and leaves the footer and title as the
                // previous state set them. It animates only when the layout is currently visible.
                if (contentLayout.isShown) {
                    android.transition.TransitionManager.beginDelayedTransition(
                        root,
                        android.transition.AutoTransition()
                    )
                    contentLayout.hideView()
                }
            }
            else -> Unit
        }
        // Passed on every render. The adapter receives the whole current filter list each time.
        filterAdapter.submitList(viewState.filters)
        inputLayout.setTextIfChanged(viewState.query)

        // A null count means no selection mode. Any non-null value, including 0, shows the
        // selection group.
        when (val itemCount = viewState.selectedItemsCount) {
            null -> {
                secondGroup.hideView()
                firstGroup.showView()
                // Focus is requested on each render outside selection mode, not only on entering
                // it.
                inputLayout.requestFocus()
            }
            else -> {
                secondGroup.showView()
                firstGroup.hideView()
                // Uses the default locale. For example, itemCount 3 and totalItemsCount 10 give
                // "3/10 " followed by the localized selected label.
                captionView.text = "%d/%d %s".format(
                    itemCount,
                    viewState.totalItemsCount,
                    getString(StringResources.advanced_search_selected)
                )
            }
        }
    }
}

/**
 * Each effect maps to exactly one UI action, and the else branch ignores any other effect. Date
 * filter navigation goes through navigateSafely, while the person filters and the search query use
 * findNavController().navigate directly.
 */
fun AdvancedSearchResultFragment.handleEvent(event: SearchResultEffect) {
    when (event) {
        is SearchResultEffect.OpenSenderFilter -> {
            navigateToFromFilter(event.queryState)
        }
        is SearchResultEffect.OpenRecipientFilter -> {
            navigateToToFilter(event.queryState)
        }
        is SearchResultEffect.OpenDateFilter -> {
            navigateToQueryResults(event.queryState)
        }
        is SearchResultEffect.OpenSearchQuery -> {
            navigateToSearchQuery(event.queryState)
        }
        is SearchResultEffect.Refresh -> {
            // Asks the paging adapter to reload its data from the start.
            contentAdapter.refresh()
        }
        is SearchResultEffect.Sync -> {
            showSnackbarMessage()
        }
        is SearchResultEffect.ViewMail -> {
            navigateToMailDetail(event.item)
        }
        is SearchResultEffect.EditMail -> {
            openDraftEditor(event.item)
        }
        is SearchResultEffect.ShareMail -> {
            openReplyComposer(event.item)
        }
        is SearchResultEffect.ReplyAllMail -> {
            openReplyAllComposer(event.remoteId, event.folderId)
        }
        is SearchResultEffect.ForwardMail -> {
            openForwardComposer(event.remoteId, event.folderId)
        }
        is SearchResultEffect.RefreshList -> {
            showToast(StringResources.nt_pull_to_refresh)
        }
        is SearchResultEffect.PendingConfirm -> {
            // The confirmation helpers are plain functions rather than extensions, so the fragment
            // is passed explicitly.
            showDeleteConfirmation(this, event.onConfirm)
        }
        is SearchResultEffect.SelectionChanged -> {
            // Every bottom-sheet effect opens the same more-actions destination. Only the
            // BottomActionType argument differs.
            showBottomActionSheet(BottomActionType.ToolbarMultiSelectionMore(event.shouldClear))
        }
        is SearchResultEffect.OpenSender -> {
            showBottomActionSheet(
                BottomActionType.SwipeMoreAction(event.address, event.remoteId)
            )
        }
        is SearchResultEffect.OpenSelectionMoreActions -> {
            showBottomActionSheet(BottomActionType.ToolbarMultiSelectionReadUnread)
        }
        is SearchResultEffect.OpenMove -> {
            moveToFolder(event.ids)
        }
        is SearchResultEffect.ConfirmAction -> {
            showDiscardConfirmation(this, event.onConfirm)
        }
        is SearchResultEffect.NavigateBack, SearchResultEffect.Close -> {
            findNavController().popBackStack()
        }
        else -> Unit
    }
}

/**
 * Call this once the view exists, because observation is tied to viewLifecycleOwner. The bottom
 * sheets are expected to write their results into this fragment's back-stack entry under these
 * three keys.
 */
fun AdvancedSearchResultFragment.setupResultListeners(
    onItemMoreResponse: (Pair<MoreActionsEnum, String>) -> Unit,
    onSelectionMoreResponse: (MoreActionsEnum) -> Unit,
    onFolderChoose: (folderId: String, ids: List<String>) -> Unit
) {
    // T is inferred from the callback type, here Pair<MoreActionsEnum, String>. getLiveData is
    // unchecked, so a value of another type stored under this key fails only when the callback
    // receives it.
    setFragmentResultListener(ViewIds.advancedSearchResultFragment, "moreActionSingleItemKey", onItemMoreResponse)
    setFragmentResultListener(ViewIds.advancedSearchResultFragment, "moreActionBottomSheetAction", onSelectionMoreResponse)
    // The move result arrives as one object and is split into the folder id and the list of mail
    // ids before the callback runs.
    setFragmentResultListener(
        ViewIds.advancedSearchResultFragment,
        "moveFolderActionKey"
    ) { result: MoveFoldersBottomSheetDialogFragment.Result ->
        onFolderChoose(result.folderId, result.ids)
    }
}

/**
 * The positive button runs onConfirm. The negative button has no listener, so it only dismisses
 * the dialog and nothing runs.
 */
private fun showDeleteConfirmation(
    fragment: AdvancedSearchResultFragment,
    onConfirm: () -> Unit
) {
    com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext())
        .setTitle(fragment.getString(StringResources.message_detail_delete_alert_title))
        .setMessage(fragment.getString(StringResources.message_detail_delete_alert_description))
        .setPositiveButton(fragment.getString(StringResources.message_detail_delete_alert_clean_and_delete_button)) { _, _ ->
            onConfirm()
        }
        .setNegativeButton(fragment.getString(StringResources.message_detail_delete_alert_cancel_button), null)
        .show()
}

/**
 * Builds NavDirections inline from the date-filter action id and the query state bundled as
 * AdvancedSearchDateFilterFragmentArgs, then hands it to navigateTo.
 */
private fun AdvancedSearchResultFragment.navigateToQueryResults(args: AdvancedSearchQueryStateArgs) {
    navigateTo(object : NavDirections {
        override val actionId: Int = ViewIds.actionToDateFilter
        override val arguments: Bundle = AdvancedSearchDateFilterFragmentArgs(args).toBundle()
    })
}

/**
 * Same generated action as the recipient filter, with PersonType.FROM selecting the sender
 * variant.
 */
fun AdvancedSearchResultFragment.navigateToFromFilter(queryState: AdvancedSearchQueryStateArgs) {
    AdvancedSearchResultFragmentDirections
        .actionToPersonFilterFragment(AdvancedSearchPersonFilterFragment.PersonType.FROM, queryState)
        .let { findNavController().navigate(it) }
}

fun AdvancedSearchResultFragment.navigateToToFilter(queryState: AdvancedSearchQueryStateArgs) {
    AdvancedSearchResultFragmentDirections
        .actionToPersonFilterFragment(AdvancedSearchPersonFilterFragment.PersonType.TO, queryState)
        .let { findNavController().navigate(it) }
}

private fun AdvancedSearchResultFragment.navigateToSearchQuery(queryState: AdvancedSearchQueryStateArgs) {
    AdvancedSearchResultFragmentDirections
        .actionToAdvancedSearch(queryState)
        .let { findNavController().navigate(it) }
}

/**
 * Navigates by destination id with a bundle rather than through a generated action.
 */
private fun AdvancedSearchResultFragment.navigateToMailDetail(mailEntity: MailEntity) {
    val args = MailDetailFragmentArgs(
        mailEntity.remoteId,
        mailEntity.folderId,
        false
    )
    findNavController().navigate(ViewIds.mailDetailFragment, args.toBundle())
}

/**
 * Draft editing is the only composer launch that also passes the local id. The reply, reply-all
 * and forward launches send only the remote id and folder id.
 */
private fun AdvancedSearchResultFragment.openDraftEditor(entity: MailEntity) {
    val intent = Intent(requireContext(), EmailComposerActivity::class.java).apply {
        action = "composerActionEditDraft"
        putExtra("composerExistingMessageId", entity.remoteId)
        putExtra("composerExistingMessageLocalId", entity.localId)
        putExtra("composerExistingFolderId", entity.folderId)
    }
    // Launching through resultLauncher sends the composer's result code back to its registered
    // callback.
    resultLauncher.launch(intent)
}

private fun AdvancedSearchResultFragment.openReplyComposer(entity: MailEntity) {
    val intent = Intent(requireContext(), EmailComposerActivity::class.java).apply {
        action = "composerActionReply"
        putExtra("composerExistingMessageId", entity.remoteId)
        putExtra("composerExistingFolderId", entity.folderId)
    }
    resultLauncher.launch(intent)
}

private fun AdvancedSearchResultFragment.openReplyAllComposer(
    remoteId: String,
    folderId: String
) {
    val intent = Intent(requireContext(), EmailComposerActivity::class.java).apply {
        action = "composerActionReplyAll"
        putExtra("composerExistingMessageId", remoteId)
        putExtra("composerExistingFolderId", folderId)
    }
    resultLauncher.launch(intent)
}

private fun AdvancedSearchResultFragment.openForwardComposer(
    remoteId: String,
    folderId: String
) {
    val intent = Intent(requireContext(), EmailComposerActivity::class.java).apply {
        action = "composerActionForward"
        putExtra("composerExistingMessageId", remoteId)
        putExtra("composerExistingFolderId", folderId)
    }
    resultLauncher.launch(intent)
}

/**
 * Same structure as the delete dialog, with discard texts. It reuses the delete dialog's cancel
 * label for the negative button.
 */
private fun showDiscardConfirmation(
    fragment: AdvancedSearchResultFragment,
    onConfirm: () -> Unit
) {
    com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext())
        .setTitle(fragment.getString(StringResources.discard_alert_title))
        .setMessage(fragment.getString(StringResources.discard_alert_description))
        .setPositiveButton(fragment.getString(StringResources.discard_alert_confirm_button)) { _, _ ->
            onConfirm()
        }
        .setNegativeButton(fragment.getString(StringResources.message_detail_delete_alert_cancel_button), null)
        .show()
}

/**
 * requireView throws if the fragment's view is already destroyed when the Sync effect arrives.
 */
private fun AdvancedSearchResultFragment.showSnackbarMessage() {
    requireContext().showSnackbar(
        requireView(),
        SnackbarEvent(message = getString(StringResources.sync_snackbar_message))
    )
}

/**
 * The bottom sheet reads the type from its arguments to decide which actions to offer. The answer
 * comes back through the listeners set up in setupResultListeners.
 */
private fun AdvancedSearchResultFragment.showBottomActionSheet(type: BottomActionType) {
    val action =
        MoreActionsBottomSheetDialogFragmentArgs(
            bottomActionType = type
        )
    findNavController().navigate(
        ViewIds.moreActionsBottomSheetDialogFragment,
        action.toBundle()
    )
}
/**
 * Wraps the ids in MailItemAction.MoveToFolder. The chosen folder returns under the
 * "moveFolderActionKey" result.
 */
private fun AdvancedSearchResultFragment.moveToFolder(ids: List<String>) {
    val arg =
        MoveFoldersBottomSheetDialogFragmentArgs(MailItemAction.MoveToFolder(ids), false)
    findNavController().navigate(ViewIds.moveFoldersBottomSheetDialogFragment, arg.toBundle())
}

/**
 * Passes this fragment's destination id together with the directions to navigateSafely.
 */
private fun AdvancedSearchResultFragment.navigateTo(directions: NavDirections) {
    findNavController().navigateSafely(
        ViewIds.advancedSearchResultFragment,
        directions
    )
}

/**
 * getBackStackEntry throws IllegalArgumentException when the destination is not on the back stack.
 * LiveData delivers the value already stored under the key to each new observer, so a recreated
 * view receives the last result again.
 */
private fun <T> AdvancedSearchResultFragment.setFragmentResultListener(destinationId: Int, key: String, onResult: (T) -> Unit) {
    findNavController().getBackStackEntry(destinationId).savedStateHandle.getLiveData<T>(key).observe(viewLifecycleOwner) { onResult(it) }
}
