/*
 * Pairs a Paging flow of search result items with whether the source runs in offline mode.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import androidx.paging.PagingData
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import kotlinx.coroutines.flow.Flow

data class SearchSource(
    val pagingData: Flow<PagingData<MailSearchItem>>,
    val isOfflineMode: Boolean
)
