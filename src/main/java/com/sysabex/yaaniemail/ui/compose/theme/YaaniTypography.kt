/*
 * Holds one shared Compose text style; its getter builds a fresh default-font, normal-weight 18sp
 * style with 22sp line height on every read.
 */
package com.sysabex.yaaniemail.ui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object YaaniTypography {
    val roboto18: TextStyle
        /**
         * Readable only from composable code.
         */
        @Composable
        get() = TextStyle(
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight.Normal,
            fontSize = 18.sp,
            lineHeight = 22.sp,
        )
}
