/*
 * Wraps preview content in a Material Surface and centres it in a Box, without applying
 * YaaniTheme.
 */
package com.sysabex.yaaniemail.ui.compose.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

@Composable
fun YaaniPreview(
    content: @Composable () -> Unit
) {
    Surface {
        Box(contentAlignment = Alignment.Center) {
            content()
        }
    }
}
