package com.sysabex.yaaniemail.ui.compose.theme

import androidx.compose.runtime.Composable

/**
 * Preview wrapper its callers use (YaaniButton's preview, the debug tools preview): the content in
 * the app theme, inside YaaniPreview's surface.
 */
@Composable
fun displayPreview(content: @Composable () -> Unit) {
    YaaniTheme {
        YaaniPreview(content)
    }
}
