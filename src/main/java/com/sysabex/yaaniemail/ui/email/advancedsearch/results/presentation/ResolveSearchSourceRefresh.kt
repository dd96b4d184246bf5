/*
 * A no-argument callback that forwards each call to the view model's onRefresh.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

private class ResolveSearchSourceRefresh(
    private val viewModel: AdvancedSearchResultViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onRefresh()
    }
}
