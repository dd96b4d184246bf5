/*
 * Screen state: the listed options, an optional choose state that is null when absent, and one
 * action callback.
 */
package com.sysabex.yaaniemail.debugtools.presentation.viewstate

internal data class DebugToolsViewState(
    val options: List<DebugToolsOption> = emptyList(),
    val choose: DebugToolsChooseViewState? = null,
    val onAction: (DebugToolsAction) -> Unit
)
