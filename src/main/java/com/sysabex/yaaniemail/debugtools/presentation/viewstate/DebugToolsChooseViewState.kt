/*
 * Holds a prompt message and the choice rows shown beneath it.
 */
package com.sysabex.yaaniemail.debugtools.presentation.viewstate

data class DebugToolsChooseViewState(
    val message: String,
    val optionList: List<DebugToolsChooseViewData>
)
