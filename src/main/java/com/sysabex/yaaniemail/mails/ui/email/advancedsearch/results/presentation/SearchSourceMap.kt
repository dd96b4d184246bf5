/*
 * Maps each emitted list of label refs to a FolderState through the view model's
 * buildSearchParams, giving one output per input in upstream order.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mail.LabelRef
import searchfilter.FolderState

class SearchSourceMap(
    private val upstream: Flow<List<LabelRef>>,
    private val model: AdvancedSearchResultViewModel
) : Flow<FolderState> {

    override suspend fun collect(collector: FlowCollector<FolderState>) {
        upstream.collect {
            collector.emit(model.buildSearchParams(it))
        }
    }
}
