/*
 * Row models for the debug tools list, each holding its display data and the callbacks the screen
 * calls on user input.
 */
package com.sysabex.yaaniemail.debugtools.presentation.viewstate

sealed interface DebugToolsOption {
    data class Info(
        val value: String,
        val description: String,
        val isEnabled: Boolean,
        val onAction: () -> Unit
    ) : DebugToolsOption

    data class Toggleable(
        val description: String,
        val isEnabled: Boolean,
        val onToggle: () -> Unit
    ) : DebugToolsOption

    /**
     * onSave receives the entered Int, while onReset takes no argument.
     */
    data class TokenPeriod(
        val valueHint: String,
        val isDefault: Boolean,
        val value: Int,
        val remaining: String,
        val onSave: (Int) -> Unit,
        val onReset: () -> Unit
    ) : DebugToolsOption

    /**
     * Same save and reset pair as TokenPeriod, but without hint or remaining text.
     */
    data class PageLimit(
        val isDefault: Boolean,
        val value: Int,
        val onSave: (Int) -> Unit,
        val onReset: () -> Unit
    ) : DebugToolsOption
}
