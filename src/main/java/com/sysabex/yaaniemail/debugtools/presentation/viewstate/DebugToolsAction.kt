/*
 * Actions the debug tools screen sends: choose, cancel choosing, and exit.
 */
package com.sysabex.yaaniemail.debugtools.presentation.viewstate

sealed interface DebugToolsAction {
    data object OnChoose : DebugToolsAction
    data object OnCancelChoose : DebugToolsAction
    data object OnExit : DebugToolsAction
}
