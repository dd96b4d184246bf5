/*
 * Lists the one-off effects the search results presentation layer emits for the UI to carry out,
 * including navigation, opening filter or query screens, acting on mails, selection changes and
 * confirmations. Query-related effects carry an AdvancedSearchQueryStateArgs so the receiving
 * screen starts from the current search. Mail effects carry either the full MailEntity or a remote
 * id with its folder id. Confirmation effects carry a callback that runs the confirmed operation.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs

sealed interface SearchResultEffect {
    object NavigateBack : SearchResultEffect

    class OpenFilters(val queryState: AdvancedSearchQueryStateArgs) : SearchResultEffect
    class ShowQuery(val queryState: AdvancedSearchQueryStateArgs) : SearchResultEffect
    class ViewQuery (val queryState: AdvancedSearchQueryStateArgs) : SearchResultEffect
    class SaveQuery(val queryState: AdvancedSearchQueryStateArgs) : SearchResultEffect
    class DeleteMails(val ids: List<String>) : SearchResultEffect
    class SenderMails(
        val fromAddress: String,
        val remoteId: String
    ) : SearchResultEffect

    class OpenMail(val remoteId: String,val folderId: String) : SearchResultEffect
    class ShareMail(val item: MailEntity) : SearchResultEffect
    class OpenFolder(val remoteId: String, val folderId: String) : SearchResultEffect
    class DeselectVisibility(val isDeselectVisible: Boolean) : SearchResultEffect
    class ViewMail(val item: MailEntity) : SearchResultEffect
    class EditMail(val item: MailEntity) : SearchResultEffect

    object CloseScreen: SearchResultEffect
    /**
     * Unlike ConfirmAction, the callback is a lateinit var assigned after construction, so reading
     * onConfirm before it is set throws UninitializedPropertyAccessException.
     */
    class PendingConfirm : SearchResultEffect {
        lateinit var onConfirm: () -> Unit
    }
    /**
     * The callback is fixed at construction, so this effect can be built and emitted in one step.
     */
    class ConfirmAction(val onConfirm: () -> Unit): SearchResultEffect
    object Sync: SearchResultEffect
    object Exit: SearchResultEffect
    object RefreshList: SearchResultEffect
    // Effects of AdvancedSearchResultViewModel (written from its calls).
    class OpenSearchQuery(val queryState: AdvancedSearchQueryStateArgs) : SearchResultEffect
    class OpenRecipientFilter(val queryState: AdvancedSearchQueryStateArgs) : SearchResultEffect
    class OpenDateFilter(val queryState: AdvancedSearchQueryStateArgs) : SearchResultEffect
    class OpenSenderFilter(val queryState: AdvancedSearchQueryStateArgs) : SearchResultEffect
    class OpenSender(val address: String, val remoteId: String) : SearchResultEffect
    class SelectionChanged(val shouldClear: Boolean) : SearchResultEffect
    class OpenMove(val ids: List<String>) : SearchResultEffect
    class ForwardMail(val remoteId: String, val folderId: String) : SearchResultEffect
    class ReplyAllMail(val remoteId: String, val folderId: String) : SearchResultEffect
    class BlockSenders(val onConfirm: () -> Unit) : SearchResultEffect
    object OpenSelectionMoreActions : SearchResultEffect
    object Close : SearchResultEffect
    object Refresh : SearchResultEffect
    /**
     * An effect that asks the UI to do nothing, usable where a branch must still yield some
     * effect.
     */
    object NoOp : SearchResultEffect
}
