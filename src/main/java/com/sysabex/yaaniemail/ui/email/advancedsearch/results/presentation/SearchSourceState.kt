/*
 * Loading state of the result source; OfflineRefresh carries the callback that triggers a refresh.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

sealed interface SearchSourceState {
    object Loading : SearchSourceState
    object Idle : SearchSourceState
    data class OfflineRefresh(val onRefresh: () -> Unit) : SearchSourceState
}
