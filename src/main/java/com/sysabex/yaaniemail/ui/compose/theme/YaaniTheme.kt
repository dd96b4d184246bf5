/*
 * Builds a MaterialTheme from the MDC theme of the current Android context, and lets a ComposeView
 * host content inside it.
 */
package com.sysabex.yaaniemail.ui.compose.theme

import android.view.View
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import com.google.accompanist.themeadapter.material.createMdcTheme

@Composable
fun YaaniTheme(content: @Composable () -> Unit) {
    val mdcTheme = createMdcTheme(
        context = LocalContext.current,
        layoutDirection = LocalLayoutDirection.current
    )
    // Each part the MDC theme cannot supply falls back to the MaterialTheme value already in
    // scope.
    val colors = mdcTheme.colors ?: MaterialTheme.colors
    val typography = mdcTheme.typography ?: MaterialTheme.typography
    val shapes = mdcTheme.shapes ?: MaterialTheme.shapes

    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content
    )
}

fun ComposeView.setYaaniContent(content: @Composable () -> Unit): View {
    setContent {
        YaaniTheme(content = content)
    }

    // Returns the view itself so callers such as createComposeView can return it directly.
    return this
}
