/*
 * Extension functions that give AdvancedSearchFragment its adapter lookups, its navigation and a
 * handler for SearchEffect events. handleEvent is the entry point: it hands each effect to one
 * private helper. Most helpers navigate through navigateTo. The others open the message detail
 * destination directly, launch the composer through the fragment's intentLauncher, or show a
 * snackbar or toast. The adapter getters read the fragment's binding, so the view must exist when
 * they run, and they return null rather than fail when the expected adapter is not attached.
 * createComposeActivityLauncher calls registerForActivityResult, so it must run before the
 * fragment is created, as that API requires.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.extensions.navigateSafe
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showSnackbar
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchDateFilterFragmentArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchFilterAdapter
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchPersonFilterFragment
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.email.messages.adapters.MailListAdapter
import com.sysabex.yaaniemail.ui.email.messages.fragments.MailDetailFragmentArgs
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.ui.SnackbarEvent

/**
 * Only a RESULT_OK outcome triggers syncChanges(true) on the activity-scoped MailListViewModel;
 * cancelled or other results are ignored.
 */
fun AdvancedSearchFragment.createComposeActivityLauncher() = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

    if (result.resultCode == Activity.RESULT_OK) {
        // The delegate is declared inside the callback, so the shared view model is looked up only
        // when a successful result arrives, not when the launcher is registered.
        val mailListViewModel by activityViewModel<MailListViewModel>()
        mailListViewModel.syncChanges(true)
    }
}

fun AdvancedSearchFragment.filterAdapter(): AdvancedSearchFilterAdapter? {
    // The safe cast yields null when the second list has no adapter or holds an adapter of another
    // type.
    return binding.secondRecyclerView.adapter as? AdvancedSearchFilterAdapter
}

fun AdvancedSearchFragment.headerAdapter(): AdvancedSearchHeaderAdapter? {
    // The first list is expected to hold a ConcatAdapter; this picks the first
    // AdvancedSearchHeaderAdapter among its children and returns null if the adapter is not a
    // ConcatAdapter or contains none.
    return (binding.firstRecyclerView.adapter as? ConcatAdapter)
        ?.adapters
        ?.filterIsInstance<AdvancedSearchHeaderAdapter>()
        ?.firstOrNull()

}

fun AdvancedSearchFragment.mailListAdapter(): MailListAdapter? {
    // Same lookup as headerAdapter, but for the MailListAdapter inside the first list's
    // ConcatAdapter.
    return (binding.firstRecyclerView.adapter as? ConcatAdapter)?.adapters?.filterIsInstance<MailListAdapter>()?.firstOrNull()
}

private fun AdvancedSearchFragment.navigateTo(directions: NavDirections) {
    // The filter and search helpers route through here, so each of those navigations passes the
    // advanced search destination id to navigateSafe together with the directions.
    findNavController().navigateSafe(ViewIds.advancedSearchFragment, directions)
}

/**
 * Opens the person filter with PersonType.FROM and carries the current query state along.
 */
private fun AdvancedSearchFragment.navigateToPersonFilterFrom(args: AdvancedSearchQueryStateArgs) {
    navigateTo(
        AdvancedSearchFragmentDirections.toPersonFilter(
            AdvancedSearchPersonFilterFragment.PersonType.FROM, args
        )
    )
}

/**
 * Same as the FROM variant, but opens the person filter with PersonType.TO.
 */
private fun AdvancedSearchFragment.navigateToPersonFilterTo(args: AdvancedSearchQueryStateArgs) {
    navigateTo(
        AdvancedSearchFragmentDirections.toPersonFilter(
            AdvancedSearchPersonFilterFragment.PersonType.TO, args
        )
    )
}

/**
 * Navigates with the generated toSearchResult directions and passes the query state.
 */
private fun AdvancedSearchFragment.navigateToSearchFilter(args: AdvancedSearchQueryStateArgs) {
    navigateTo(AdvancedSearchFragmentDirections.toSearchResult(args))
}

private fun AdvancedSearchFragment.navigateToSearchResults(args: AdvancedSearchQueryStateArgs) {
    // Builds NavDirections by hand: the action id leads to the date filter destination, and the
    // bundle comes from AdvancedSearchDateFilterFragmentArgs wrapping the query state.
    navigateTo(object : NavDirections {
        override val actionId: Int = ViewIds.action_advancedSearchFragment_to_advancedSearchDateFilterFragment

        override val arguments: Bundle = AdvancedSearchDateFilterFragmentArgs(args).toBundle()
    })
}

private fun AdvancedSearchFragment.openDraftInComposer(item: MailEntity) {
    // The action string and extra keys must match what EmailComposerActivity reads to reopen a
    // draft; the remote id, local id and folder id are all sent.
    val intent = Intent(requireContext(), EmailComposerActivity::class.java).apply {
        action = "composerActionEditDraft"
        putExtra("composerExistingMessageId", item.remoteId)
        putExtra("composerExistingMessageLocalId", item.localId)
        putExtra("composerExistingFolderId", item.folderId)
    }
    intentLauncher.launch(intent)
}

private fun AdvancedSearchFragment.navigateToMessageDetail(item: MailEntity) {
    val args = MailDetailFragmentArgs(
        messageId = item.remoteId,
        loadedFolderId = item.folderId,
        shouldPerformPermanentDelete = false
    )
    // Navigates by destination id with the args bundle directly instead of going through
    // navigateTo.
    findNavController().navigate(
        ViewIds.mailDetailFragment,
        args.toBundle()
    )
}

private fun AdvancedSearchFragment.showSnackbar() {
    // Resolves the message text and wraps it in a SnackbarEvent, then shows it on this fragment's
    // view; requireContext and requireView throw if the fragment is not attached or has no view.
    val snackBarMessage = getString(StringResources.advanced_search_snackbar_message)
    val snackbarEvent = SnackbarEvent(snackBarMessage)
    requireContext().showSnackbar(requireView(), snackbarEvent)
}

fun AdvancedSearchFragment.handleEvent(event: SearchEffect) {
    // Pairs each effect with one action: NavigateToResults and NavigateToPreview open the person
    // filter for FROM and TO, NavigateToFilters goes to the date filter, NavigateToSearch uses
    // toSearchResult, NavigateBack shows the snackbar, PreviewMail opens message detail, OpenMail
    // opens the draft in the composer and Dismiss shows a long toast.
    when (event) {
        is SearchEffect.NavigateToResults -> navigateToPersonFilterFrom(event.queryState)
        is SearchEffect.NavigateToPreview -> navigateToPersonFilterTo(event.queryState)
        is SearchEffect.NavigateToFilters -> navigateToSearchResults(event.queryState)
        is SearchEffect.NavigateToSearch -> navigateToSearchFilter(event.queryState)
        is SearchEffect.NavigateBack -> showSnackbar()
        is SearchEffect.PreviewMail -> navigateToMessageDetail(event.item)
        is SearchEffect.OpenMail -> openDraftInComposer(event.item)
        is SearchEffect.Dismiss -> showLongToast(StringResources.advanced_search_toast_message)
    }
}
