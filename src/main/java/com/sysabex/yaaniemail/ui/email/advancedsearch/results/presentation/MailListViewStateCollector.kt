/*
 * Maps each MailSearchItem in incoming paged results to a view item through the view model's
 * viewDataMapper. It uses one fixed interactivity state and the view model's onAction handler,
 * then passes the mapped PagingData on.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import androidx.paging.PagingData
import androidx.paging.map
import app.ui.InteractivityViewState
import app.ui.MailItemViewItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import kotlinx.coroutines.flow.FlowCollector

internal class MailListViewStateCollector<T>(
    private val collector: FlowCollector<PagingData<MailItemViewItem>>,
    private val viewModel: AdvancedSearchResultViewModel,
    private val interactivityViewState: InteractivityViewState
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the PagingData type is checked at runtime, because the element type is erased.
        value as PagingData<MailSearchItem>

        val data = value.map {
            viewModel.viewDataMapper.map(mailItem = it,
                interactivityViewState = interactivityViewState,
                onAction = viewModel::onAction)
        }

        collector.emit(data)
    }
}
