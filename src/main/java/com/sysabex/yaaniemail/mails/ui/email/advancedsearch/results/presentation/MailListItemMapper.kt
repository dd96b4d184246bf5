/*
 * Converts one search result into a list item view state through the view model's viewDataMapper.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchResultItem
import app.ui.InteractivityViewState
import maillist.MailListItemViewState

/**
 * Passes onAction as the callback, so actions on the mapped item are routed back to this view
 * model.
 */
suspend fun AdvancedSearchResultViewModel.toMailListItem(
    messagePreviewLineCount: Int,
    item: SearchResultItem,
    interactivityViewState: InteractivityViewState
): MailListItemViewState = viewDataMapper.mapItem(
    previewLines = messagePreviewLineCount,
    interactivityViewState = interactivityViewState,
    item = item,
    onActionPerformed = ::onAction
)
