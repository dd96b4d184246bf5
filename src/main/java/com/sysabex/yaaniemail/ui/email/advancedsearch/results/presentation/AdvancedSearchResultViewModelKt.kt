package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import androidx.paging.filter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Drops the items marked as filtered from every page of each emitted source.
fun Flow<SearchSource>.hideFiltered() = map({ searchSource ->
    searchSource.copy(
        pagingData = searchSource.pagingData.map { item ->
            item.filter {
                // Items flagged as filtered are removed here rather than hidden in the view, so
                // the pages hold fewer items than the source emitted.
                !it.isFiltered
            }
        }
    )
})
