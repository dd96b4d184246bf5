/*
 * Holds a composable lambda showing YaaniButton with sample text and a click handler that does
 * nothing.
 */
package com.sysabex.yaaniemail.ui.compose.widget

import androidx.compose.runtime.Composable

object ComposableSingletonsYaaniButtonKt {
    @JvmField
    var lambda1: @Composable () -> Unit = {
        YaaniButton(text = "Button text", onClick = {})
    }
}
