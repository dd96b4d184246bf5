package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem
import com.sysabex.yaaniemail.ui.email.messages.enums.MoreActionsEnum

/** What the advanced search results screen asks of AdvancedSearchResultViewModel.onAction (written from its callers). */
sealed interface AdvancedSearchResultAction {
    object Refresh : AdvancedSearchResultAction
    object EditQuery : AdvancedSearchResultAction
    object ClearQuery : AdvancedSearchResultAction
    object Back : AdvancedSearchResultAction
    object LoadingStarted : AdvancedSearchResultAction
    object LoadingFinished : AdvancedSearchResultAction
    data class Filter(val filter: FilterItem) : AdvancedSearchResultAction
    data class Move(val ids: List<String>, val destinationFolderId: String) : AdvancedSearchResultAction

    /** An action on one mail of the list. */
    sealed interface Item : AdvancedSearchResultAction {
        data class Click(val entity: MailEntity) : Item
        data class SelectToggle(val entity: MailEntity) : Item
        data class ToggleRead(val entity: MailEntity) : Item
        data class Share(val entity: MailEntity) : Item
        data class ToggleFlag(val entity: MailEntity) : Item
        data class Delete(val entity: MailEntity) : Item
        data class SenderClick(val entity: MailEntity) : Item
        data class More(val action: MoreActionsEnum, val id: String) : Item
        data class NotSpam(val entity: MailEntity) : Item
    }

    /** An action on the selected mails. */
    sealed interface Selection : AdvancedSearchResultAction {
        object Cancel : Selection
        object SelectAllToggle : Selection
        object ShowMore : Selection
        object DeleteSelected : Selection
        data class MoreAction(val action: MoreActionsEnum) : Selection
    }
}

/** Changes to the selection of the results list, folded by the view model into its InteractivitySourceState. */
sealed interface AdvancedSearchInteractivityAction {
    object Clear : AdvancedSearchInteractivityAction
    object SelectAllVisible : AdvancedSearchInteractivityAction
    data class SelectAll(val ids: List<String>) : AdvancedSearchInteractivityAction
    data class Remove(val ids: List<String>) : AdvancedSearchInteractivityAction
    data class ToggleItem(val id: String) : AdvancedSearchInteractivityAction
}

/** The selection state of the results list: the list views' own interactivity state. */
typealias InteractivitySourceState = app.ui.InteractivityViewState
