/*
 * Gives static, suspending access to the view model's combinePair, which pairs a search source
 * with the current interactivity state.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import app.ui.InteractivityViewState

private object CombinePairFunction {

    @JvmStatic
    suspend operator fun invoke(
        searchSource: SearchSource,
        interactivityViewState:InteractivityViewState
    ): Pair<SearchSource, InteractivityViewState> {
       return AdvancedSearchResultViewModel.combinePair(searchSource,interactivityViewState)
    }
}
