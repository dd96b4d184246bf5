/*
 * Builds a fixed sample DebugToolsViewState and renders DebugToolsScreen with it inside
 * displayPreview, so the screen can be shown without live data. Every callback in the sample,
 * including each option's handlers, is an empty lambda, so interacting with the preview changes
 * nothing.
 */
package com.sysabex.yaaniemail.debugtools.presentation.ui

import androidx.compose.runtime.Composable
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsOption
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsViewState
import com.sysabex.yaaniemail.ui.compose.theme.displayPreview

@Composable
@Suppress("MagicNumber", "StringLiteralDuplication")
fun DebugToolsScreenPreview() {
    displayPreview {
        DebugToolsScreen(viewState = createViewState())
    }
}

/**
 * Creates the view state for preview purposes.
 */
internal fun createViewState(): DebugToolsViewState {
    return DebugToolsViewState(createOptionList(), null) {}
}

private fun createOptionList(): List<DebugToolsOption> {
    // Holds five entries covering four DebugToolsOption kinds: two Toggleable rows, one PageLimit,
    // one TokenPeriod and one Info row. The Info row has isEnabled set to false, so the preview
    // also shows a disabled state.
    return listOf(
        DebugToolsOption.Toggleable(
            description = "Activate Box Description",
            isEnabled = true,
            onToggle = {}
        ),
        DebugToolsOption.PageLimit(
            isDefault = true,
            value = 50,
            onSave = {},
            onReset = {}
        ),
        DebugToolsOption.TokenPeriod(
            valueHint = "this is token period hint",
            isDefault = true,
            value = 50000,
            remaining = "2000 days",
            onSave = {},
            onReset = {}
        ),
        DebugToolsOption.Toggleable(
            description = "Use device time zone",
            isEnabled = true,
            onToggle = {}
        ),
        DebugToolsOption.Info(
            value = "Europe/Istanbul",
            description = "Account timezone",
            isEnabled = false,
            onAction = {}
        )
    )
}
