/*
 * Exposes selected MaterialTheme colours as composable getters, so each read gives the colour of
 * whatever theme encloses the caller, such as YaaniTheme.
 */
package com.sysabex.yaaniemail.ui.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object YaaniColors {

    val background: Color
        @Composable get() = MaterialTheme.colors.background

    val onBackground: Color
        @Composable get() = MaterialTheme.colors.onBackground

    val onPrimary: Color
        @Composable get() = MaterialTheme.colors.onPrimary

    val surface: Color
        @Composable get() = MaterialTheme.colors.surface
}
