/*
 * Wraps a paging flow of mail items and, for every item of every page, replaces its view state
 * with the one the view model computes from that state and the interactivity state fixed at
 * construction. It is itself the mapped flow, so collecting it collects upstream.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import androidx.paging.PagingData
import androidx.paging.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.ui.InteractivityViewState
import app.ui.MailItemViewItem

class MailListViewStateFlow(
    private val upstream: Flow<PagingData<MailItemViewItem>>,
    private val viewModel: AdvancedSearchResultViewModel,
    private val interactivityState: InteractivityViewState
) : Flow<PagingData<MailItemViewItem>> by upstream.map(
        transform = { pagingData ->
            pagingData.map { mailItem ->
                val mailListItemViewState =
                    viewModel.getMailItemViewState(
                        mailListItemViewState = mailItem.mailListItemViewState,
                        interactivityState = interactivityState
                    )
                mailItem.copy(
                    mailListItemViewState = mailListItemViewState
                )
            }
        }
    )
