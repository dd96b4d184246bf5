/*
 * Holds the label, selected flag and tap callback for one choice row.
 */
package com.sysabex.yaaniemail.debugtools.presentation.viewstate

data class DebugToolsChooseViewData(
    val text: String,
    val isSelected: Boolean,
    val onAction: () -> Unit
)
