package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import android.content.Context
import app.ui.InteractivityViewState
import app.ui.MailItemViewItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

class AdvancedSearchResultViewDataMapper(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider,
) {

    fun map(
        mailItem: MailSearchItem,
        interactivityViewState: InteractivityViewState,
        onAction: (ResultAction) -> Unit,
    ): MailItemViewItem {
        // Delegates to the shared top-level createViewData, so search results render with the same
        // row layout and interactions as other mail lists.
        return createViewData(
            mailItem,
            context,
            dateTimeProvider,
            interactivityViewState,
            onAction
        )
    }
}
