/*
 * Holds a composable lambda showing YaaniToolbar with a sample string and an empty lambda.
 */
package com.sysabex.yaaniemail.ui.compose.widget

import androidx.compose.runtime.Composable

object ComposableSingletonsYaaniToolbarKt {
    @JvmField
    var lambda1: @Composable () -> Unit = {
        YaaniToolbar("Yaani app", {})
    }
}
