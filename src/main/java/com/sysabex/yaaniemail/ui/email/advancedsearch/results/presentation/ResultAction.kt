/*
 * Models the user intents of the search results screen as a sealed hierarchy, so an exhaustive
 * when over ResultAction must handle each case. Screen-wide actions sit at the top level,
 * MoreActionEvent groups the open, close, cancel, response and reload steps of the more-actions
 * menu, and MailItemAction groups gestures on a single mail row.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem
import com.sysabex.yaaniemail.ui.email.messages.enums.MoreActionsEnum

sealed interface ResultAction {
    sealed interface MoreActionEvent : ResultAction {
        object Open : MoreActionEvent
        object Close : MoreActionEvent
        object Cancel : MoreActionEvent
        data class MoreResponse(val action: MoreActionsEnum) : MoreActionEvent
        object Reload : MoreActionEvent
    }
    object Back: ResultAction
    object SelectAll: ResultAction
    object DeselectAll: ResultAction
    object Dismiss: ResultAction
    object RefreshList: ResultAction
    data class OnFilter(val filter: FilterItem): ResultAction
    /**
     * Target folder id plus the ids of the mails to move into it.
     */
    data class MoveFolderResponse(val folderId: String, val ids: List<String>): ResultAction
    object Retry: ResultAction

    sealed interface MailItemAction : ResultAction {

        data class Action(val item: MailEntity) : MailItemAction
        data class ActionLong(val item: MailEntity) : MailItemAction
        data class Delete(val item: MailEntity) : MailItemAction
        data class Read(val item: MailEntity) : MailItemAction
        data class Flag(val item: MailEntity) : MailItemAction
        data class Reply(val item: MailEntity) : MailItemAction
        data class MoreRequest(val item: MailEntity) : MailItemAction
        /**
         * Unlike the other item actions, this carries only the chosen menu action and the mail's
         * remote id, not the whole MailEntity.
         */
        data class MoreResponse(val action: MoreActionsEnum, val remoteId: String) : MailItemAction
        data class UnMarkAsSpam(val item: MailEntity) : MailItemAction
    }
}
