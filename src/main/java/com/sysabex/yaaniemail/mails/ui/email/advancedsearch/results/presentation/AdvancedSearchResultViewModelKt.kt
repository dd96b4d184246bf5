package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import androidx.paging.filter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Removes the items flagged as filtered from every emitted page.
private fun hideFiltered(
    source: Flow<SearchResultsSource>
): Flow<SearchResultsSource> = source.map { results ->
    results.copy(pagingData = results.pagingData.map { data ->
        data.filter { !it.isFiltered }
    })
}
