package com.sysabex.yaaniemail.ui.compose.widget

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The app's text composable, written from its callers (YaaniButton, the debug tools screen): a
 * Material Text with an optional color and style.
 */
@Composable
fun YaaniText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textStyle: TextStyle = TextStyle.Default,
) = Text(text = text, modifier = modifier, color = color, style = textStyle)
